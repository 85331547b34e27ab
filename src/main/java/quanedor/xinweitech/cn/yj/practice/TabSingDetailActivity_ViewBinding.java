/*
 * Binds eight views of a TabSingDetailActivity's layout into its fields and also reads three voice
 * strings into it. The constructor must run on the UI thread once the layout exists. unbind clears
 * only the view fields and leaves the three strings set. A second unbind throws because the target
 * has been dropped.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.content.res.Resources;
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

public class TabSingDetailActivity_ViewBinding<T extends TabSingDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  @UiThread
  public TabSingDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.question_detail_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mProcessTxt = Utils.findRequiredViewAsType(source, R.id.lock_progress_txt, "field 'mProcessTxt'", TextView.class);
    target.mLockProgressBar = Utils.findRequiredViewAsType(source, R.id.lock_progress, "field 'mLockProgressBar'", ProgressBar.class);
    target.mLockProgressLayout = Utils.findRequiredViewAsType(source, R.id.lock_progress_layout, "field 'mLockProgressLayout'", RelativeLayout.class);
    target.mFilterAction = Utils.findRequiredViewAsType(source, R.id.question_detail_title_filter, "field 'mFilterAction'", ImageView.class);
    target.mTitleBack = Utils.findRequiredViewAsType(source, R.id.question_detail_title_back, "field 'mTitleBack'", ImageView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", RelativeLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
    // The strings are read from the source view's resources, so they follow that view's current
    // configuration, such as its locale.
    Resources res = source.getResources();
    target.womanStr = res.getString(R.string.voice_woman);
    target.manStr = res.getString(R.string.voice_man);
    target.kidsStr = res.getString(R.string.voice_kids);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the eight view fields are cleared; womanStr, manStr and kidsStr keep their values.
    target.mTitleTxt = null;
    target.mProcessTxt = null;
    target.mLockProgressBar = null;
    target.mLockProgressLayout = null;
    target.mFilterAction = null;
    target.mTitleBack = null;
    target.fragmentLayout = null;
    target.mRootLayout = null;

    this.target = null;
  }
}
