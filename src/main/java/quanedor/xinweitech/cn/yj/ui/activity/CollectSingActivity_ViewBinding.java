/*
 * Assigns the four view fields of CollectSingActivity from views found by id under a source view,
 * and sets them back to null on unbind. Utils.findRequiredViewAsType throws if an id is missing or
 * the view has the wrong type, so construction fails as a whole.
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

public class CollectSingActivity_ViewBinding<T extends CollectSingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CollectSingActivity_ViewBinding(T target, View source) {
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
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.favoriteToolBar = null;
    target.fragmentLayout = null;
    target.mRootLayout = null;
    target.mProgressLayout = null;

    this.target = null;
  }
}
