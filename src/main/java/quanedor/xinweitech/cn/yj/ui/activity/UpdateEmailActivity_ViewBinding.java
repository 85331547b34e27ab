/*
 * Binds UpdateEmailActivity's views. The constructor looks up the root layout and the email field
 * by id and assigns them to the activity. It then attaches debouncing click listeners to the back
 * and save views, and both listeners forward to the activity's onClick. References to those two
 * views are kept so that unbind can detach the listeners and clear the bound fields; a second
 * unbind throws.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class UpdateEmailActivity_ViewBinding<T extends UpdateEmailActivity> implements Unbinder {
  protected T target;

  private View view2131299126;

  private View view2131299130;

  @UiThread
  public UpdateEmailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, fails here with the field name in the message.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
    target.emailExt = Utils.findRequiredViewAsType(source, R.id.email_ext, "field 'emailExt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131299126 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on save starts one
    // request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_save, "method 'onClick'");
    view2131299130 = view;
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
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.emailExt = null;

    // Removing the listeners matters because they capture target, and this drops the views'
    // references back to the activity.
    view2131299126.setOnClickListener(null);
    view2131299126 = null;
    view2131299130.setOnClickListener(null);
    view2131299130 = null;

    this.target = null;
  }
}
