/*
 * Binds LoginEmailActivity's six view fields to its layout, routes clicks on four views to
 * onClick, and reverses both in unbind. The constructor finds each view by id and keeps the
 * clickable ones in private fields. unbind clears their listeners before dropping target, and
 * after that a second unbind throws.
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

public class LoginEmailActivity_ViewBinding<T extends LoginEmailActivity> implements Unbinder {
  protected T target;

  private View view2131298065;

  private View view2131299170;

  private View view2131298071;

  private View view2131298066;

  /**
   * Utils.findRequiredView throws when an id is missing from source, so every bound id must exist
   * in the layout set before ButterKnife.bind runs.
   */
  @UiThread
  public LoginEmailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    View view;
    // login and tv_forget_pwd are both fields and click targets. Each is found once, type-checked
    // by castView and then given a listener.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    view2131298065 = view;
    // Every listener calls the same onClick with the clicked view. The debouncing base ignores
    // clicks that arrive before it re-enables on the next main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    view2131299170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'loginView'", RelativeLayout.class);
    // login_regist and login_cancel have no fields, so their views are kept only so unbind can
    // clear their listeners.
    view = Utils.findRequiredView(source, R.id.login_regist, "method 'onClick'");
    view2131298071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_cancel, "method 'onClick'");
    view2131298066 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEmail = null;
    target.etPwd = null;
    target.progressBar = null;
    target.login = null;
    target.tvForgetPwd = null;
    target.loginView = null;

    // Clearing the listeners removes the anonymous classes' reference to target, so the views stop
    // holding the activity.
    view2131298065.setOnClickListener(null);
    view2131298065 = null;
    view2131299170.setOnClickListener(null);
    view2131299170 = null;
    view2131298071.setOnClickListener(null);
    view2131298071 = null;
    view2131298066.setOnClickListener(null);
    view2131298066 = null;

    this.target = null;
  }
}
