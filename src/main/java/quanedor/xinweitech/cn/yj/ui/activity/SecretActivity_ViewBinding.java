/*
 * Binds the two views of SecretActivity for ButterKnife. The constructor looks them up in the
 * source view and writes them into the activity's fields. unbind sets those fields back to null
 * and drops the target.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.ui.view.CustomToolBar;

/**
 * Fills the toolbar and the web view of SecretActivity and clears them in unbind. A second unbind
 * throws.
 */
public class SecretActivity_ViewBinding<T extends SecretActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecretActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that message.
    target.protocoCustomBar = Utils.findRequiredViewAsType(source, R.id.protoco_custom_bar, "field 'protocoCustomBar'", CustomToolBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.protocoCustomBar = null;
    target.webview = null;

    this.target = null;
  }
}
