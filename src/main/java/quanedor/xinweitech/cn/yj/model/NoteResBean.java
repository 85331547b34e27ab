package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public class NoteResBean implements Serializable {
    public int resId;
    public int lResId;
    public int hResId;

    /**
     * Leaves all three ids at 0.
     */
    public NoteResBean(){

    }

    // the resId argument is ignored; a fixed resource value is always stored
    public NoteResBean(int resId, int hResId, int lResId) {
        this.resId = 16842960;
        // The arguments come high then low, the reverse of the field declarations.
        this.hResId = hResId;
        this.lResId = lResId;
    }
}
