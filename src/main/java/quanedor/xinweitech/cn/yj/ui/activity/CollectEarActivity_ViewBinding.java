/*
 * ButterKnife view binding for CollectEarActivity. The constructor looks up four required views in
 * source by id and assigns them to the activity's fields; a missing view or one of the wrong type
 * makes that lookup throw. unbind nulls those fields and drops the target, so calling it a second
 * time throws IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;

public class CollectEarActivity_ViewBinding<T extends CollectEarActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CollectEarActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.favoriteToolBar = Utils.findRequiredViewAsType(source, R.id.favorite_toolBar, "field 'favoriteToolBar'", CustomToolBar.class);
        target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", RelativeLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.collect_progress, "field 'mProgressLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.favoriteToolBar = null;
        target.fragmentLayout = null;
        target.mRootLayout = null;
        target.mProgressLayout = null;

        this.target = null;
    }
}
