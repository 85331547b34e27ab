/*
 * Bundles one rhythm-training question: its id, question id, type, sound file name and answer XML,
 * all set at construction and changed only through plain getters and setters.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public class RhythmTrainBean implements Serializable {
    private int id;
    private int quId;
    private int type;//题目类型
    private String soundFileName;
    private String answerXML;

    /**
     * This is the only constructor, so an instance cannot be made without all five values, and the
     * answer XML is kept as a raw string with no parsing.
     */
    public RhythmTrainBean(int id, int quId, int type, String soundFileName, String answerXML) {
        this.id = id;
        this.quId = quId;
        this.type = type;
        this.soundFileName = soundFileName;
        this.answerXML = answerXML;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuId() {
        return quId;
    }

    public void setQuId(int quId) {
        this.quId = quId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    public String getAnswerXML() {
        return answerXML;
    }

    public void setAnswerXML(String answerXML) {
        this.answerXML = answerXML;
    }
}
