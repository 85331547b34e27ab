/*
 * Links UserInfoActivity's annotated view fields to views found by id in a source view, and
 * releases them again. The constructor resolves each required id with its expected type, and
 * unbind clears the same fields, which works only once.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

/**
 * Keeps the bound activity until unbind clears it.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type, with an error naming the field.
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email_value, "field 'tvEmail'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile_value, "field 'tvMobile'", TextView.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.userinfo_vip_icon, "field 'mVipIcon'", ImageView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlmulti_head, "field 'rlHeader'", RelativeLayout.class);
    target.rlNick = Utils.findRequiredViewAsType(source, R.id.rl_nick, "field 'rlNick'", RelativeLayout.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
    target.rlVoice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
    target.rlRole = Utils.findRequiredViewAsType(source, R.id.rl_role, "field 'rlRole'", RelativeLayout.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVoice = null;
    target.tvNick = null;
    target.tvEmail = null;
    target.tvMobile = null;
    target.mVipIcon = null;
    target.rlHeader = null;
    target.rlNick = null;
    target.rlEmail = null;
    target.rlVoice = null;
    target.rlRole = null;
    target.tvRole = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.mRootLayout = null;

    // Clearing target marks these bindings as released.
    this.target = null;
  }
}
