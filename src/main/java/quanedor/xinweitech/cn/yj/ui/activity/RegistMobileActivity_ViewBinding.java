/*
 * Binds RegistMobileActivity's view fields and click handlers to views found under the given
 * source view, and removes them again in unbind. Each of the five clickable views gets a
 * debouncing listener that forwards to actionClick, whose switch on the view id picks the action.
 * Those views are kept in fields so unbind can detach their listeners. After the first unbind the
 * target is null, and a second call throws IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class RegistMobileActivity_ViewBinding<T extends RegistMobileActivity> implements Unbinder {
  protected T target;

  private View view2131298178;

  private View view2131298177;

  private View view2131298179;

  private View view2131299087;

  private View view2131299086;

  @UiThread
  public RegistMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.mMobileExt = Utils.findRequiredViewAsType(source, R.id.mobile_regist_ext, "field 'mMobileExt'", EditText.class);
    // The next button is both a bound field and a click target, so it is looked up once, cast, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.mobile_regist_next, "field 'mNextBut' and method 'actionClick'");
    target.mNextBut = Utils.castView(view, R.id.mobile_regist_next, "field 'mNextBut'", Button.class);
    view2131298178 = view;
    // The debouncing listener suppresses rapid repeated taps, which limits duplicate code requests
    // from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    target.regView = Utils.findRequiredViewAsType(source, R.id.reg_view, "field 'regView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mobile_regist_login_action, "method 'actionClick'");
    view2131298177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_regist_title_cancel, "method 'actionClick'");
    view2131298179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView4, "method 'actionClick'");
    view2131299086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView5, "method 'actionClick'");
    view2131299087 = view;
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
    // A null target means unbind already ran, so the second call fails here instead of
    // dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobileExt = null;
    target.mNextBut = null;
    target.regView = null;

    // Removing each listener drops the view's reference back to the activity before the field is
    // cleared.
    view2131298178.setOnClickListener(null);
    view2131298178 = null;
    view2131298177.setOnClickListener(null);
    view2131298177 = null;
    view2131298179.setOnClickListener(null);
    view2131298179 = null;
    view2131299087.setOnClickListener(null);
    view2131299087 = null;
    view2131299086.setOnClickListener(null);
    view2131299086 = null;

    this.target = null;
  }
}
