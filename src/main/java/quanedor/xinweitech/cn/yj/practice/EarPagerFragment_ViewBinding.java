/*
 * Binds an EarPagerFragment to its layout and resources. The constructor finds the pager and the
 * no-network and empty layouts, then reads the up and down symbol strings from the root view's
 * resources. unbind clears only the three view fields and the fragment reference; upStr and
 * downStr stay set. unbind can run once.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class EarPagerFragment_ViewBinding<T extends EarPagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EarPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Missing ids or wrong view types throw at once, so the fragment never runs with a null pager
    // from this path.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mViewPager'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    // Strings come from the source view's resources, so they follow that view's configuration and
    // locale.
    Resources res = source.getResources();
    target.upStr = res.getString(R.string.symbol_up);
    target.downStr = res.getString(R.string.symbol_down);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mViewPager = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
