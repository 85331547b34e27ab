/*
 * Holds seven values for one note record: noteNum as a String, unlike the int in NoteObj, a width
 * and a time length as floats, and type, state and the right and wrong note ids as ints. The
 * constructor copies each argument into its field, and each field has a getter and setter with no
 * checks.
 */
package quanedor.xinweitech.cn.yj.ui.xmlmodle;

public class NoteRecordObj {
    private String noteNum;
    private float noteWidth;
    private float noteTimelong;
    private int type;
    private int state;
    private int rightNote_id;
    private int wrongNote_id;

    /**
     * Arguments are positional; rightNote_id and wrongNote_id are adjacent ints, so passing them
     * in swapped order compiles and stores each id in the other field.
     */
    public NoteRecordObj(String noteNum, float noteWidth, float noteTimelong, int type, int state, int rightNote_id, int wrongNote_id) {
        this.noteNum = noteNum;
        this.noteWidth = noteWidth;
        this.noteTimelong = noteTimelong;
        this.type = type;
        this.state = state;
        this.rightNote_id = rightNote_id;
        this.wrongNote_id = wrongNote_id;
    }

    public String getNoteNum() {
        return noteNum;
    }

    public void setNoteNum(String noteNum) {
        this.noteNum = noteNum;
    }

    public float getNoteWidth() {
        return noteWidth;
    }

    public void setNoteWidth(float noteWidth) {
        this.noteWidth = noteWidth;
    }


    public float getNoteTimelong() {
        return noteTimelong;
    }

    public void setNoteTimelong(float noteTimelong) {
        this.noteTimelong = noteTimelong;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRightNote_id() {
        return rightNote_id;
    }

    public void setRightNote_id(int rightNote_id) {
        this.rightNote_id = rightNote_id;
    }

    public int getWrongNote_id() {
        return wrongNote_id;
    }

    public void setWrongNote_id(int wrongNote_id) {
        this.wrongNote_id = wrongNote_id;
    }
}
