/*
 * Binds the three view fields of SplashActivity by id, each required and cast to its field type.
 * unbind nulls them and drops the target, so releasing the binding twice throws.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.splashView = Utils.findRequiredViewAsType(source, R.id.splash_view, "field 'splashView'", ImageView.class);
    target.advertCloseTxt = Utils.findRequiredViewAsType(source, R.id.splash_advert_close, "field 'advertCloseTxt'", TextView.class);
    target.huaweiLogo = Utils.findRequiredViewAsType(source, R.id.huawei_logo, "field 'huaweiLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target that is already null means unbind ran before, so this call fails instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashView = null;
    target.advertCloseTxt = null;
    target.huaweiLogo = null;

    this.target = null;
  }
}
