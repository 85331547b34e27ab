package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * On devices with an on-screen navigation bar, keeps the activity's content above it: the content
 * view is sized to the visible part of the window whenever the layout changes.
 */
public class AndroidWorkaround {

    private final View mChild;
    private int mUsedHeight;

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** content is the activity's content frame (the parent of its layout). */
    public static void assistActivity(View content) {
        View child = ((ViewGroup) content).getChildAt(0);
        if (child != null) {
            new AndroidWorkaround(child);
        }
    }

    private AndroidWorkaround(View child) {
        mChild = child;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        mChild.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom;
        if (height > 0 && height != mUsedHeight) {
            mChild.getLayoutParams().height = height;
            mChild.requestLayout();
            mUsedHeight = height;
        }
    }
}
