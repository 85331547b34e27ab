/*
 * ButterKnife bindings for CollectTheoryFragment. The constructor writes four views from the
 * source view into the fragment's fields: the list, the loading layout, the no-data layout and its
 * text. unbind nulls all four and forgets the target, so calling it again throws
 * IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

/**
 * ButterKnife binding for the four views of CollectTheoryFragment. Each view is required, and a
 * missing id throws.
 */
public class CollectTheoryFragment_ViewBinding<T extends CollectTheoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectTheoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, with an exception naming the field, when its id is missing from
    // the layout or belongs to a different view type.
    target.mUltimateRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_theory_list, "field 'mUltimateRecyclerView'", UltimateRecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.noDataStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_datastatus, "field 'noDataStatus'", RelativeLayout.class);
    target.noDataDesc = Utils.findRequiredViewAsType(source, R.id.no_data_desc, "field 'noDataDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared in the same order as bound; a field left out here would keep its view alive after
    // unbinding.
    target.mUltimateRecyclerView = null;
    target.mProgressLayout = null;
    target.noDataStatus = null;
    target.noDataDesc = null;

    this.target = null;
  }
}
