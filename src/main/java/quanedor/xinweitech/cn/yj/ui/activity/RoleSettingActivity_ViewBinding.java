/*
 * Connects RoleSettingActivity's seven annotated fields to views found under source and makes six
 * of them click targets. The four role images call roleSelect, while the close and begin views
 * call action, which tells them apart by id. Each clickable view is also kept in a private field,
 * only so that unbind can remove its listener. unbind clears all fields and listeners, and throws
 * if it is called again.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class RoleSettingActivity_ViewBinding<T extends RoleSettingActivity> implements Unbinder {
  protected T target;

  private View view2131298678;

  private View view2131298668;

  private View view2131298669;

  private View view2131298670;

  private View view2131298671;

  private View view2131298677;

  @UiThread
  public RoleSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mRoleLayout is bound but gets no click listener; changeSelect reads its children by
    // position.
    target.mRoleLayout = Utils.findRequiredViewAsType(source, R.id.role_layout, "field 'mRoleLayout'", LinearLayout.class);
    // findRequiredView throws when the id is absent from the layout, so every bound id must exist
    // there.
    view = Utils.findRequiredView(source, R.id.role_close, "field 'mRoleClose' and method 'action'");
    // castView checks that the found view is an ImageView before it is assigned to the field.
    target.mRoleClose = Utils.castView(view, R.id.role_close, "field 'mRoleClose'", ImageView.class);
    view2131298678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    // All four role images share roleSelect, which reads the tapped view's tag to get the role
    // number.
    view = Utils.findRequiredView(source, R.id.role_01, "field 'mRole1' and method 'roleSelect'");
    target.mRole1 = Utils.castView(view, R.id.role_01, "field 'mRole1'", ImageView.class);
    view2131298668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_02, "field 'mRole2' and method 'roleSelect'");
    target.mRole2 = Utils.castView(view, R.id.role_02, "field 'mRole2'", ImageView.class);
    view2131298669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_03, "field 'mRole3' and method 'roleSelect'");
    target.mRole3 = Utils.castView(view, R.id.role_03, "field 'mRole3'", ImageView.class);
    view2131298670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_04, "field 'mRole4' and method 'roleSelect'");
    target.mRole4 = Utils.castView(view, R.id.role_04, "field 'mRole4'", ImageView.class);
    view2131298671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleSelect(p0);
      }
    });
    // The begin view shares action with the close button, and action switches on the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.role_begin_action, "field 'mBeginAction' and method 'action'");
    target.mBeginAction = Utils.castView(view, R.id.role_begin_action, "field 'mBeginAction'", TextView.class);
    view2131298677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of unbind, so a second call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoleLayout = null;
    target.mRoleClose = null;
    target.mRole1 = null;
    target.mRole2 = null;
    target.mRole3 = null;
    target.mRole4 = null;
    target.mBeginAction = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131298678.setOnClickListener(null);
    view2131298678 = null;
    view2131298668.setOnClickListener(null);
    view2131298668 = null;
    view2131298669.setOnClickListener(null);
    view2131298669 = null;
    view2131298670.setOnClickListener(null);
    view2131298670 = null;
    view2131298671.setOnClickListener(null);
    view2131298671 = null;
    view2131298677.setOnClickListener(null);
    view2131298677 = null;

    this.target = null;
  }
}
