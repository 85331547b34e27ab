/*
 * Connects a FeedbackActivity's fields to views in its layout through ButterKnife's Unbinder
 * contract. The constructor looks up five views in source by id, casts each to the field's type
 * and assigns it to the target. unbind later clears those fields and the stored target. It may run
 * only once per binding: the target reference is nulled at the end, so a second call hits the
 * check and throws IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name is what ButterKnife reports if the id is
    // absent from source or has another view type.
    target.feedbackCustomBar = Utils.findRequiredViewAsType(source, R.id.feedback_custom_bar, "field 'feedbackCustomBar'", CustomToolBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.feedback_progress, "field 'mProgressBar'", RelativeLayout.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedbackCustomBar = null;
    target.webView = null;
    target.mProgressBar = null;
    target.noNetStatus = null;
    target.mRootLayout = null;

    this.target = null;
  }
}
