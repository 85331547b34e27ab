/*
 * Connects TaskReportActivity to its inflated layout. The constructor looks up seven required
 * views by id, casts them into the activity's fields, and wires the back button to backAction
 * through a debouncing listener. unbind reverses this and can run only once per binding.
 */
package quanedor.xinweitech.cn.yj.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class TaskReportActivity_ViewBinding<T extends TaskReportActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  @UiThread
  public TaskReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view has another type, so the
    // layout and the field types must stay in step.
    target.mSubLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.task_report_sub_layout, "field 'mSubLayout'", RelativeLayout.class);
    target.mUploadTimeTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.task_report_upload_time, "field 'mUploadTimeTxt'", TextView.class);
    target.countTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.task_report_preview_count_value, "field 'countTxt'", TextView.class);
    target.rateTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.task_report_preview_rate_value, "field 'rateTxt'", TextView.class);
    target.rankTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.task_report_preview_rank_value, "field 'rankTxt'", TextView.class);
    target.mCategoryTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.task_report_category, "field 'mCategoryTxt'", TextView.class);
    target.mSubCategoryTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.task_report_sub_category, "field 'mSubCategoryTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_report_title_back, "method 'backAction'");
    titleBackView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // doesn't call backAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubLayout = null;
    target.mUploadTimeTxt = null;
    target.countTxt = null;
    target.rateTxt = null;
    target.rankTxt = null;
    target.mCategoryTxt = null;
    target.mSubCategoryTxt = null;

    // The anonymous listener holds target, so removing it drops that reference along with the view
    // field.
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
