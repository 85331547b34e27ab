/*
 * Wires the views of a LoginMobileActivity layout into its fields and routes clicks on five views
 * to the activity's single onClick(View), which must tell them apart by view id. The constructor
 * looks each view up under the given source view and casts the typed ones. It keeps each clickable
 * view in a private field so unbind can detach its listener later. unbind nulls the activity's
 * view fields, clears each stored listener and drops the target, so a second call throws because
 * target is then null.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

/**
 * Generic in T so that a subclass of LoginMobileActivity is bound by the same code.
 */
public class LoginMobileActivity_ViewBinding<T extends LoginMobileActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the five View fields holds a clickable view only between construction and unbind, so
   * its listener can be removed later.
   */
  private View view2131559667;

  private View view2131559673;

  private View view2131559675;

  private View view2131559671;

  private View view2131559676;

  @UiThread
  public LoginMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // class; the quoted text names the field in that error.
    target.mMobileEXt = Utils.findRequiredViewAsType(source, R.id.login_mobile_ext, "field 'mMobileEXt'", EditText.class);
    target.mPwdExt = Utils.findRequiredViewAsType(source, R.id.login_pwd_ext, "field 'mPwdExt'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // login is both a field and a click source, so it is fetched once as a View, then cast for the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    view2131559667 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on login reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    view2131559673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'loginView'", RelativeLayout.class);
    // login_regist, login_cancel and other_login have no field in the activity; they are looked up
    // only to attach the listener.
    view = Utils.findRequiredView(source, R.id.login_regist, "method 'onClick'");
    view2131559675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_cancel, "method 'onClick'");
    view2131559671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "method 'onClick'");
    view2131559676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so the bindings can be cleared just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobileEXt = null;
    target.mPwdExt = null;
    target.progressBar = null;
    target.login = null;
    target.tvForgetPwd = null;
    target.loginView = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    view2131559667.setOnClickListener(null);
    view2131559667 = null;
    view2131559673.setOnClickListener(null);
    view2131559673 = null;
    view2131559675.setOnClickListener(null);
    view2131559675 = null;
    view2131559671.setOnClickListener(null);
    view2131559671 = null;
    view2131559676.setOnClickListener(null);
    view2131559676 = null;

    this.target = null;
  }
}
