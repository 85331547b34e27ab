/*
 * Groups three int resource ids in one serializable object.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public class NoteResBean implements Serializable {
    public int resId;
    public int lResId;
    public int hResId;

    public NoteResBean(){

    }

    // stores the given resource ids
    public NoteResBean(int resId, int hResId, int lResId) {
        // The constructor takes resId, hResId, lResId in that order, which differs from the order
        // the fields are declared.
        this.resId = resId;
        this.hResId = hResId;
        this.lResId = lResId;
    }
}
