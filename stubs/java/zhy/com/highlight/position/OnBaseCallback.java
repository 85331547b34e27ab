// Stand-in for the zhy HighLight guide library's tip placement; written from the app's calls. A
// subclass puts the tip beside the highlighted rect (moved by offset pixels), then the caller's
// posOffset may change the margins.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /** rightMargin and bottomMargin are the rect's distances from the overlay's right and bottom edges. */
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
        posOffset(rightMargin, bottomMargin, rectF, marginInfo);
    }

    protected abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);

    public abstract void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
