/*
 * Binds the ten view fields of SettingsActivity that ButterKnife's bind call fills. Each view is
 * looked up by id in the source view and cast to its field type. unbind nulls the same fields and
 * drops the target, so the binding can be released only once.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
    target.rlmultiLang = Utils.findRequiredViewAsType(source, R.id.rlmulti_lang, "field 'rlmultiLang'", RelativeLayout.class);
    target.changgePwd = Utils.findRequiredViewAsType(source, R.id.changge_pwd, "field 'changgePwd'", RelativeLayout.class);
    target.rlUsers = Utils.findRequiredViewAsType(source, R.id.rl_users, "field 'rlUsers'", RelativeLayout.class);
    target.rlUpdate = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'versionTxt'", TextView.class);
    target.ratingLayout = Utils.findRequiredViewAsType(source, R.id.rl_rating, "field 'ratingLayout'", RelativeLayout.class);
    target.rlClearLayout = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearLayout'", RelativeLayout.class);
    target.rlSecret = Utils.findRequiredViewAsType(source, R.id.rl_secret, "field 'rlSecret'", RelativeLayout.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_logout, "field 'btLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.rlmultiLang = null;
    target.changgePwd = null;
    target.rlUsers = null;
    target.rlUpdate = null;
    target.versionTxt = null;
    target.ratingLayout = null;
    target.rlClearLayout = null;
    target.rlSecret = null;
    target.btLogout = null;

    // Dropping the target releases the activity and arms the guard above.
    this.target = null;
  }
}
