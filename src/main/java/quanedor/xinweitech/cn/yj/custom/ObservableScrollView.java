/*
 * Forwards each scroll position change of a platform ScrollView to a single listener, which can be
 * set or replaced at any time; without one, the view scrolls as usual.
 */
package quanedor.xinweitech.cn.yj.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to one ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollViewListener mScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The parent's own handling runs before the listener is told.
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollViewListener != null) {
            // Passing this lets one listener serve several scroll views.
            mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
