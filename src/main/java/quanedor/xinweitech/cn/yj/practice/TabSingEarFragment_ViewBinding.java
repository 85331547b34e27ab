/*
 * Connects TabSingEarFragment's layout views and three string resources to its fields when
 * constructed, and clears the view fields again in unbind.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import quanedor.xinweitech.cn.yj.R;

public class TabSingEarFragment_ViewBinding<T extends TabSingEarFragment> implements Unbinder {
  /**
   * Held until unbind clears it; a null value marks the binding as already released.
   */
  protected T target;

  @UiThread
  public TabSingEarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or has another view type, and the
    // quoted field name appears in the message.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.tab_sing_ear_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.tab_sing_ear_empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mPopView = Utils.findRequiredViewAsType(source, R.id.tab_sing_ear_pop, "field 'mPopView'", RelativeLayout.class);
    target.mPopTitleTxt = Utils.findRequiredViewAsType(source, R.id.last_practice_title, "field 'mPopTitleTxt'", TextView.class);
    target.mPopTitleClose = Utils.findRequiredViewAsType(source, R.id.last_practice_close, "field 'mPopTitleClose'", ImageView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.tab_sing_ear_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.tab_sing_ear_list, "field 'mPullToRefreshListView'", PullToRefreshExpandableListView.class);

    // The strings are read once here and stay set after unbind, which nulls only the view fields.
    Resources res = source.getResources();
    target.rmbStr = res.getString(R.string.coupon_price);
    target.unlockDescStr = res.getString(R.string.unlock_desc);
    target.payTitleStr = res.getString(R.string.unlock_pay_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.mEmptyLayout = null;
    target.mPopView = null;
    target.mPopTitleTxt = null;
    target.mPopTitleClose = null;
    target.mProgressLayout = null;
    target.mPullToRefreshListView = null;

    this.target = null;
  }
}
