/*
 * Binds an EarQuestionFragment to its views and two strings. The constructor looks up the pager
 * and the no-network and empty layouts, and loads the up and down symbol strings from the root
 * view's resources. unbind resets only the view fields and the fragment reference, leaving upStr
 * and downStr in place. It works once per binding.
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

public class EarQuestionFragment_ViewBinding<T extends EarQuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EarQuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view has another type, so a layout
    // mismatch surfaces during construction.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mViewPager'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    // Resources are taken from source, so the strings match the configuration that inflated this
    // layout.
    Resources res = source.getResources();
    target.upStr = res.getString(R.string.symbol_up);
    target.downStr = res.getString(R.string.symbol_down);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mViewPager = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
