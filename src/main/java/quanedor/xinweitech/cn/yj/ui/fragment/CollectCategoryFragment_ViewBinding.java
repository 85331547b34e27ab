/*
 * Connects the five view fields of CollectCategoryFragment to views found by id in the fragment's
 * inflated view, and clears them again. Each lookup fails with an error naming the field if the id
 * is missing or the view has another type. unbind nulls every field and then target, so calling it
 * twice throws IllegalStateException. After unbind, the fragment's view fields are null.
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

public class CollectCategoryFragment_ViewBinding<T extends CollectCategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reg_view_all, "field 'recyclerView'", UltimateRecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.collect_list_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.noDataStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_datastatus, "field 'noDataStatus'", RelativeLayout.class);
    target.noDataDesc = Utils.findRequiredViewAsType(source, R.id.no_data_desc, "field 'noDataDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mProgressLayout = null;
    target.noNetStatus = null;
    target.noDataStatus = null;
    target.noDataDesc = null;

    this.target = null;
  }
}
