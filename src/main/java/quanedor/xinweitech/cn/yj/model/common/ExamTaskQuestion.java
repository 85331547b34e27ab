package quanedor.xinweitech.cn.yj.model.common;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 一张考卷上的考试题目（所有类型
 */
public class ExamTaskQuestion implements BaseModel, Serializable {

    public int epcqId;

    public int order; //题目序号

    public String quId; //题目id

    public int type;// 题目类型 1 单选 2 复选 3 填空 4 视唱题 5 听音题

    public int qcsId; //对应分类id

    public int epId; //考试列表id

    public int epcId; //考试列表分类id（对应班级考试单id，端上无此字标段，用来判断是班级考试单还是个人考试单,大于0班级的）

    public List<String> choices; //题目选项

    public EarQuestion earQuestion; //视唱听音选项

    public List<String> answers; //题目答案

    public Question question; //题目

    public NewQuestion tkQuestion; //录音题目

    public int kcmType;//课程分类 kcmType>0 属于课程任务题库题目

    public int qccId;//知识点分类

    public int clsId;//课程id

    public String code;//课程跳转code
    public int quType; //题目类型，1英语，2乐理

    public String categoryStr; //视唱听音类型

    public String subCategoryStr;//视唱听音子类型

    /**
     * Capitalised SubType is separate from subCategoryStr; both describe the sub-type, one as a
     * number and one as text.
     */
    public int SubType;//视唱听音子类型

    public String sceneStr; //视唱听音情景
    public int speType; //专题id 0 表示非专题答案

    public ExamTaskQuestion() {
    }

    /**
     * Sets only order and quId; every other field keeps its default, e.g. type 0, which matches
     * none of the listed types.
     */
    public ExamTaskQuestion(int order, String quId) {
        this.order = order;
        this.quId = quId;
    }

    public int report;//1是 0否

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
