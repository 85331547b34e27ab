/*
 * Connects ResetPassWordMobileNextActivity's annotated fields to views found under source. Clicks
 * on next_action and regist_next_cancel both go to actionClick, which tells them apart by view id.
 * The two clickable views are kept in view2131298329 and view2131298595 so that unbind can detach
 * their listeners. unbind then clears every field and can run only once.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class ResetPassWordMobileNextActivity_ViewBinding<T extends ResetPassWordMobileNextActivity> implements Unbinder {
  protected T target;

  private View view2131298329;

  private View view2131298595;

  @UiThread
  public ResetPassWordMobileNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must hold all five views.
    target.mCodeExt = Utils.findRequiredViewAsType(source, R.id.code_ext, "field 'mCodeExt'", EditText.class);
    target.mPwdExt = Utils.findRequiredViewAsType(source, R.id.pwd_ext, "field 'mPwdExt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_action, "field 'regist' and method 'actionClick'");
    target.regist = Utils.castView(view, R.id.next_action, "field 'regist'", Button.class);
    view2131298329 = view;
    // DebouncingOnClickListener ignores a click that arrives again before the current one has been
    // handled, so a quick double tap on next_action calls actionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    target.mSmsSend = Utils.findRequiredViewAsType(source, R.id.sms_send, "field 'mSmsSend'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.regist_next_cancel, "method 'actionClick'");
    view2131298595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCodeExt = null;
    target.mPwdExt = null;
    target.regist = null;
    target.mSmsSend = null;
    target.rootView = null;

    view2131298329.setOnClickListener(null);
    view2131298329 = null;
    view2131298595.setOnClickListener(null);
    view2131298595 = null;

    this.target = null;
  }
}
