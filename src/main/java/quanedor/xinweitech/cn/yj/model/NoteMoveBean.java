/*
 * Mutable record of where a note or rest was drawn: the note it belongs to, a layout y offset and
 * a point's x and y. Callers fill each field through its setter, and nothing is computed here.
 */
package quanedor.xinweitech.cn.yj.model;

/**
 * Screen position of a drawn note or rest ("note" / "rest" in tag).
 */
public class NoteMoveBean {

    public String tag;
    public NoteBean mNoteBean;
    public float linearLayouty;
    public float pointx;
    public float pointy;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setmNoteBean(NoteBean mNoteBean) {
        this.mNoteBean = mNoteBean;
    }

    public void setLinearLayouty(float linearLayouty) {
        this.linearLayouty = linearLayouty;
    }

    public void setPointx(float pointx) {
        this.pointx = pointx;
    }

    public void setPointy(float pointy) {
        this.pointy = pointy;
    }
}
