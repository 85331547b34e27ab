package quanedor.xinweitech.cn.yj.model;

/**
 * A row of the rhythmXML table: an id, a piece of score XML, or a whole row.
 */
public class RhythmBean {

    public int id;
    public int quId;
    public int mClsType;
    public String content;
    public int isLock;
    public String soundFileName;

    public RhythmBean(int id) {
        this.id = id;
    }

    public RhythmBean(String content) {
        this.content = content;
    }

    public RhythmBean(int id, int quId, int mClsType, String content, int isLock, String soundFileName) {
        this.id = id;
        this.quId = quId;
        this.mClsType = mClsType;
        this.content = content;
        this.isLock = isLock;
        this.soundFileName = soundFileName;
    }
}
