/*
 * Holds one exam question's identifiers, score, type and answer state. Its fields are public and
 * also have getter and setter pairs, so either path reads or writes the same value. Fill-in
 * answers go in tkAnswer as a list, and listening answers go in loAnswer as a single object.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.NewQuestion;
import quanedor.xinweitech.cn.yj.model.common.TaskQuestion;

/**
 * It implements plain Serializable rather than BaseModel, so it has none of the DicMap hooks.
 */
public class ExamQuestion implements Serializable {
    public int scene;
    public String code;
    /**
     * 题库题
     */
    public int epcqId;
    /**
     * 试卷id
     */
    public int epId;
    /**
     * 题id
     */
    public String quId;
    /**
     * 质控目录id
     */
    public int qccId;
    /**
     * 质控id
     */
    public int qcsId;

    /**
     * 试卷类型 教学：1(原试卷) 考试：2(原试卷) 质控：3(原试卷,质控目录,质控ID )    4:练习(数字题目)
     */
    public int source;
    /**
     * epc_ex_paper_cls类型id
     */
    public int epcId;
    /**
     * 分数
     */
    public int score;

    /**
     * 题目类型
     */
    public int quType;
    /**
     * kcmType has an accessor pair further down, next to rdm.
     */
    public int kcmType;

    /**
     * 填空题位置
     */
    public int tkQuLocation;

    /**
     * 随机数
     */
    public int rdm;

    /**
     * 判断对错状态
     */
    public int isAnswer = 0;


    /**
     * 填空题答案用
     */
    public List<NewQuestion.TKAnswer> tkAnswer;

    /**
     * 听力题答案使用
     */
    public TaskQuestion.Answer loAnswer;

    /**
     * Each accessor reads or writes its field directly, with no checks, copying or defaults beyond
     * the field's own initial value.
     */
    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEpcqId() {
        return epcqId;
    }

    public void setEpcqId(int epcqId) {
        this.epcqId = epcqId;
    }

    public int getEpId() {
        return epId;
    }

    public void setEpId(int epId) {
        this.epId = epId;
    }

    public String getQuId() {
        return quId;
    }

    public void setQuId(String quId) {
        this.quId = quId;
    }

    public int getQccId() {
        return qccId;
    }

    public void setQccId(int qccId) {
        this.qccId = qccId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getEpcId() {
        return epcId;
    }

    public void setEpcId(int epcId) {
        this.epcId = epcId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getQuType() {
        return quType;
    }

    public void setQuType(int quType) {
        this.quType = quType;
    }

    /**
     * speType is declared between the accessors and has no getter or setter, so it can only be
     * reached through the public field.
     */
    public int speType;

    public int getTkQuLocation() {
        return tkQuLocation;
    }

    public void setTkQuLocation(int tkQuLocation) {
        this.tkQuLocation = tkQuLocation;
    }

    public int getRdm() {
        return rdm;
    }

    public void setRdm(int rdm) {
        this.rdm = rdm;
    }

    public int getKcmType() {
        return kcmType;
    }

    public void setKcmType(int kcmType) {
        this.kcmType = kcmType;
    }

    /**
     * isAnswer starts at 0 unless a caller sets it, so a fresh question reports 0 here.
     */
    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getQcsId() {
        return qcsId;
    }

    public void setQcsId(int qcsId) {
        this.qcsId = qcsId;
    }

    /**
     * tkAnswer and loAnswer stay null until they are set, so callers must check for null before
     * using them.
     */
    public List<NewQuestion.TKAnswer> getTkAnswer() {
        return tkAnswer;
    }

    public void setTkAnswer(List<NewQuestion.TKAnswer> tkAnswer) {
        this.tkAnswer = tkAnswer;
    }

    public TaskQuestion.Answer getLoAnswer() {
        return loAnswer;
    }

    public void setLoAnswer(TaskQuestion.Answer loAnswer) {
        this.loAnswer = loAnswer;
    }
}
