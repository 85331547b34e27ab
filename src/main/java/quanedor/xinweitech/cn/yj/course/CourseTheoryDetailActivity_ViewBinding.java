/*
 * Binds the views of a CourseTheoryDetailActivity layout into the activity's fields and sends
 * clicks on the back row to the activity's onClick. The constructor runs on the UI thread with the
 * inflated layout as source. unbind reverses every binding exactly once, and calling it a second
 * time throws.
 */
package quanedor.xinweitech.cn.yj.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class CourseTheoryDetailActivity_ViewBinding<T extends CourseTheoryDetailActivity> implements Unbinder {
  /**
   * Held until unbind, where it is set to null; the null value is what marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from this same view.
   */
  private View llBackView;

  @UiThread
  public CourseTheoryDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener filters rapid repeat clicks before they are forwarded to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each view is looked up and cast in one step, so a missing id or a view of the wrong type
    // throws here rather than later.
    target.homeDetailTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_title, "field 'homeDetailTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyle_view, "field 'recyclerView'", RecyclerView.class);
    target.noNetstatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetstatus'", RelativeLayout.class);
    target.noDatastatus = Utils.findRequiredViewAsType(source, R.id.frame_no_datastatus, "field 'noDatastatus'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.mQuestionAction = Utils.findRequiredViewAsType(source, R.id.home_detail_question, "field 'mQuestionAction'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.homeDetailTitle = null;
    target.recyclerView = null;
    target.noNetstatus = null;
    target.noDatastatus = null;
    target.mProgressLayout = null;
    target.mQuestionAction = null;
    target.mRootLayout = null;

    // Removing the listener drops the anonymous listener's reference to target, so the activity is
    // no longer reachable from the view.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
