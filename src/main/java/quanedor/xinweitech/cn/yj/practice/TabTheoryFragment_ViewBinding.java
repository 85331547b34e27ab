/*
 * Binds the view fields and three string fields of a TabTheoryFragment from its root view on
 * construction, and clears the view fields again on unbind. Each lookup by id requires the view to
 * exist and to be of the given type, and the quoted field name identifies the field in any
 * resulting error.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

public class TabTheoryFragment_ViewBinding<T extends TabTheoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TabTheoryFragment_ViewBinding(T target, View source) {
    // Kept so unbind can reach the fragment; unbind sets it to null to mark the bindings cleared.
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.tab_theory_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.tab_theory_empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.tab_theory_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.tab_theory_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mPopView = Utils.findRequiredViewAsType(source, R.id.tab_sing_pop, "field 'mPopView'", RelativeLayout.class);
    target.mPopTitleTxt = Utils.findRequiredViewAsType(source, R.id.last_practice_title, "field 'mPopTitleTxt'", TextView.class);
    target.mPopTitleClose = Utils.findRequiredViewAsType(source, R.id.last_practice_close, "field 'mPopTitleClose'", ImageView.class);
    // The strings are read once at bind time from the source view's resources, and unbind leaves
    // them in place.
    Resources res = source.getResources();
    target.rmbStr = res.getString(R.string.coupon_price);
    target.unlockDescStr = res.getString(R.string.unlock_desc);
    target.payTitleStr = res.getString(R.string.unlock_pay_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields drops the fragment's references to the view hierarchy.
    target.mRootLayout = null;
    target.mEmptyLayout = null;
    target.mProgressLayout = null;
    target.mPullToRefreshListView = null;
    target.mPopView = null;
    target.mPopTitleTxt = null;
    target.mPopTitleClose = null;

    this.target = null;
  }
}
