/*
 * Connects RegistMobileNextActivity's view fields and its three click targets to views under the
 * given source, and clears them again in unbind. The next button, the invite-code toggle and the
 * cancel button each forward taps through a debouncing listener to actionClick, which dispatches
 * on the view id. These three views are kept in fields so unbind can detach their listeners. Once
 * unbind has run, the target is null and a second call throws IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class RegistMobileNextActivity_ViewBinding<T extends RegistMobileNextActivity> implements Unbinder {
  protected T target;

  private View view2131298329;

  private View view2131298595;

  private View view2131297577;

  @UiThread
  public RegistMobileNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that message.
    target.mCodeExt = Utils.findRequiredViewAsType(source, R.id.code_ext, "field 'mCodeExt'", EditText.class);
    target.mPwdExt = Utils.findRequiredViewAsType(source, R.id.pwd_ext, "field 'mPwdExt'", EditText.class);
    target.mInviteExt = Utils.findRequiredViewAsType(source, R.id.invite_code_ext, "field 'mInviteExt'", EditText.class);
    target.registRg = Utils.findRequiredViewAsType(source, R.id.regist_rg, "field 'registRg'", RadioGroup.class);
    // The next button serves as both the regist field and a click target, so one lookup supplies
    // the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.next_action, "field 'regist' and method 'actionClick'");
    target.regist = Utils.castView(view, R.id.next_action, "field 'regist'", Button.class);
    view2131298329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    target.mSmsSend = Utils.findRequiredViewAsType(source, R.id.sms_send, "field 'mSmsSend'", TextView.class);
    target.regNextView = Utils.findRequiredViewAsType(source, R.id.reg_next_view, "field 'regNextView'", RelativeLayout.class);
    // ihavecode is handled the same way: it is bound as a TextView field and also forwards taps to
    // actionClick.
    view = Utils.findRequiredView(source, R.id.ihavecode, "field 'ihavecode' and method 'actionClick'");
    target.ihavecode = Utils.castView(view, R.id.ihavecode, "field 'ihavecode'", TextView.class);
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    target.invite_code_ll = Utils.findRequiredViewAsType(source, R.id.invite_code_ll, "field 'invite_code_ll'", LinearLayout.class);
    // linebt stays a plain View because the activity only changes its visibility, so no cast is
    // requested.
    target.linebt = Utils.findRequiredView(source, R.id.linebt, "field 'linebt'");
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
    // A null target means the bindings were already cleared, so repeated unbinding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the bound fields leaves the activity with no references to the views after unbind.
    target.mCodeExt = null;
    target.mPwdExt = null;
    target.mInviteExt = null;
    target.registRg = null;
    target.regist = null;
    target.mSmsSend = null;
    target.regNextView = null;
    target.ihavecode = null;
    target.invite_code_ll = null;
    target.linebt = null;

    // Each listener is detached before its field is cleared, dropping the view's reference back to
    // the activity.
    view2131298329.setOnClickListener(null);
    view2131298329 = null;
    view2131298595.setOnClickListener(null);
    view2131298595 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;

    this.target = null;
  }
}
