/*
 * Attaches an EarMelodyFragment to its views. The constructor finds the pager and the no-network
 * and empty layouts in the root view and sets them on the fragment. unbind nulls those fields and
 * releases the fragment, and a second call is rejected.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class EarMelodyFragment_ViewBinding<T extends EarMelodyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EarMelodyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view's type differs, so a broken layout is
    // caught while binding.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mViewPager'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mViewPager = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
