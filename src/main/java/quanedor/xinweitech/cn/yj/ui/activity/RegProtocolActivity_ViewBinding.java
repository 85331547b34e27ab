/*
 * Binds five views of a RegProtocolActivity layout into its fields and clears them again on
 * unbind. Each lookup throws through Utils if the id is missing or the view has another class. No
 * click listeners are attached here, so unbind only nulls the fields and target; a second unbind
 * throws because target is already null.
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

public class RegProtocolActivity_ViewBinding<T extends RegProtocolActivity> implements Unbinder {
  protected T target;

  /**
   * Unlike the other bindings, target need not be final here, because no listener closes over it.
   */
  @UiThread
  public RegProtocolActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webViewProtocol = Utils.findRequiredViewAsType(source, R.id.web_view_protocol, "field 'webViewProtocol'", WebView.class);
    target.protocoCustomBar = Utils.findRequiredViewAsType(source, R.id.protoco_custom_bar, "field 'protocoCustomBar'", CustomToolBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.protocol_progress, "field 'mProgressBar'", RelativeLayout.class);
    target.noNetStatus = Utils.findRequiredViewAsType(source, R.id.frame_no_netstatus, "field 'noNetStatus'", RelativeLayout.class);
    target.protocalView = Utils.findRequiredViewAsType(source, R.id.protocal_view, "field 'protocalView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webViewProtocol = null;
    target.protocoCustomBar = null;
    target.mProgressBar = null;
    target.noNetStatus = null;
    target.protocalView = null;

    this.target = null;
  }
}
