/*
 * Binds nine views of a TabRhythmDetailActivity's layout into its fields and releases them in
 * unbind. The constructor must run on the UI thread against a layout that contains every id it
 * asks for. unbind nulls each field and then the target, so a second unbind throws. No listeners
 * or resources are attached, so the view fields are all there is to undo.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class TabRhythmDetailActivity_ViewBinding<T extends TabRhythmDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  @UiThread
  public TabRhythmDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, naming the field, so a layout change
    // shows up on the first binding.
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.question_detail_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mFilterAction = Utils.findRequiredViewAsType(source, R.id.question_detail_title_filter, "field 'mFilterAction'", ImageView.class);
    target.mProcessTxt = Utils.findRequiredViewAsType(source, R.id.lock_progress_txt, "field 'mProcessTxt'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.lock_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mLockProgressLayout = Utils.findRequiredViewAsType(source, R.id.lock_progress_layout, "field 'mLockProgressLayout'", RelativeLayout.class);
    target.mTitleBack = Utils.findRequiredViewAsType(source, R.id.question_detail_title_back, "field 'mTitleBack'", ImageView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", RelativeLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.question_detail_progress, "field 'mProgressLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the activity must not read these
    // fields after unbind.
    target.mTitleTxt = null;
    target.mFilterAction = null;
    target.mProcessTxt = null;
    target.mProgressBar = null;
    target.mLockProgressLayout = null;
    target.mTitleBack = null;
    target.fragmentLayout = null;
    target.mRootLayout = null;
    target.mProgressLayout = null;

    this.target = null;
  }
}
