/*
 * Hooks an EarRhythmFragment up to its views. The constructor locates the pager and the no-network
 * and empty layouts under the root view and assigns them to the fragment. unbind nulls these
 * fields and drops the fragment, and it works once per binding.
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

public class EarRhythmFragment_ViewBinding<T extends EarRhythmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EarRhythmFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails fast with an exception if the id is missing or the view type differs, before the
    // fragment can use the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.sightsing_pager, "field 'mViewPager'", RecyclerViewPager.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind ends here, with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mViewPager = null;
    target.noNetStatus = null;
    target.emptyView = null;

    this.target = null;
  }
}
