/*
 * Binds CourseTheoryFragment's fields to views in the fragment's root layout. Clicks on the back
 * view call backClick and then onClick. unbind nulls every field, removes the listener and drops
 * the target, and a second call throws IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class CourseTheoryFragment_ViewBinding<T extends CourseTheoryFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public CourseTheoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both methods, which is why the description names all three.
    view = Utils.findRequiredView(source, R.id.back, "field 'llBack', method 'backClick', and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.back, "field 'llBack'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // backClick runs first, then onClick receives the clicked view.
        target.backClick();
        target.onClick(p0);
      }
    });
    // The layout must contain each id with a matching view type, or the lookup throws.
    target.recyclerView_list = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView_list'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.home_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.noNetstatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetstatus'", RelativeLayout.class);
    target.noDatastatus = Utils.findRequiredViewAsType(source, R.id.frame_no_datastatus, "field 'noDatastatus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so this check detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.recyclerView_list = null;
    target.mProgressLayout = null;
    target.mTitleLayout = null;
    target.noNetstatus = null;
    target.noDatastatus = null;

    // Removing the listener releases its reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
