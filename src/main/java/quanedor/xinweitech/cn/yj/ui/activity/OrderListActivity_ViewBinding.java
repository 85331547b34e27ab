/*
 * Binds six views of an OrderListActivity layout into its fields and makes the back view call the
 * activity's no-argument onClick. The constructor fails fast through Utils if a required id is
 * missing or has the wrong class. It stores the back view so unbind can detach its listener.
 * unbind nulls the fields, removes that listener and clears target, after which a second unbind
 * throws.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view only between binding and unbind, so its listener can be removed.
   */
  private View view2131558616;

  @UiThread
  public OrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'recyclerView'", UltimateRecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.order_list_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.noDataStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_datastatus, "field 'noDataStatus'", RelativeLayout.class);
    target.noDataDesc = Utils.findRequiredViewAsType(source, R.id.no_data_desc, "field 'noDataDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_list_back, "method 'onClick'");
    view2131558616 = view;
    // The debouncing listener drops rapid repeat taps, so a burst of clicks on back reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.recyclerView = null;
    target.mProgressLayout = null;
    target.noNetStatus = null;
    target.noDataStatus = null;
    target.noDataDesc = null;

    // The anonymous listener captures target, so removing it breaks the view's link to the
    // activity.
    view2131558616.setOnClickListener(null);
    view2131558616 = null;

    this.target = null;
  }
}
