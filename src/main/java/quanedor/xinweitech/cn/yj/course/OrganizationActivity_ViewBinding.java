/*
 * Binds OrganizationActivity's annotated fields to views found under a source view and routes
 * clicks on the back icon to back(). unbind reverses this by clearing every field and the
 * listener.
 */
package quanedor.xinweitech.cn.yj.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

// Generated code from Butter Knife. Do not modify!
public class OrganizationActivity_ViewBinding<T extends OrganizationActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backView;

  @UiThread
  public OrganizationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type, naming the field in the message.
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.webview_fragment_title, "field 'mTitleTxt'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_fragment_view, "field 'webView'", WebView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.webview_fragment_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.webview_fragment_root, "field 'mRootLayout'", RelativeLayout.class);
    // The back icon is looked up once as a plain View, cast for the field, and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.webview_fragment_back, "field 'mBackIcon' and method 'back'");
    target.mBackIcon = Utils.castView(view, R.id.webview_fragment_back, "field 'mBackIcon'", ImageView.class);
    backView = view;
    // The debouncing listener ignores rapid repeat clicks, so back() is not run twice for one tap.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTxt = null;
    target.webView = null;
    target.mTitleLayout = null;
    target.mRootLayout = null;
    target.mBackIcon = null;

    // Removing the listener drops the reference from the view back to the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
