/*
 * Connects the three view fields of WebViewActivity to views found by id in a source view, and
 * clears them again. The constructor fills aboutCustomBar, webView and mRootLayout, and fails if
 * an id is absent or the view has another type. unbind nulls those fields and then target, so a
 * second unbind throws IllegalStateException.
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

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.aboutCustomBar = Utils.findRequiredViewAsType(source, R.id.about_custom_bar, "field 'aboutCustomBar'", CustomToolBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aboutCustomBar = null;
    target.webView = null;
    target.mRootLayout = null;

    this.target = null;
  }
}
