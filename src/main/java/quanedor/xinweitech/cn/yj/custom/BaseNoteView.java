/*
 * Abstract View base whose three constructors only pass through to View. Subclasses supply the
 * note, dot, width, margin and selection behaviour declared here, so callers can handle every
 * subclass through this one type.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import quanedor.xinweitech.cn.yj.model.NoteBean;

public abstract class BaseNoteView
    extends View
{
    public boolean mIsAnswer;

    public BaseNoteView(Context context)
    {
        super(context);
    }

    public BaseNoteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseNoteView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public abstract void addDot(NoteBean note, int position);

    public abstract void deleteDot(NoteBean note);

    public abstract NoteBean getNote();

    public abstract int getViewWidth();

    public abstract void setMarginLeft(int marginLeft);

    /**
     * Redeclaring View's setSelected as abstract forces every concrete subclass to override it.
     */
    public abstract void setSelected(boolean selected);

    public abstract void setViewWidth(int width);
}
