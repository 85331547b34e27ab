/*
 * Binds UpdateNickActivity's views. The constructor assigns the root layout and the nickname field
 * by id, then gives the back and save views debouncing click listeners that forward to onClick.
 * Those two views are kept so that unbind can remove their listeners, clear the activity's fields
 * and null target; a second unbind throws.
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

public class UpdateNickActivity_ViewBinding<T extends UpdateNickActivity> implements Unbinder {
  protected T target;

  private View view2131299126;

  private View view2131299130;

  @UiThread
  public UpdateNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
    // The nickname field is looked up under email_ext; a missing id or a non-EditText view fails
    // here, naming nickExt.
    target.nickExt = Utils.findRequiredViewAsType(source, R.id.email_ext, "field 'nickExt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131299126 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on save reaches
    // onClick once.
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.nickExt = null;

    // The listeners capture target, so removing them drops the views' references back to the
    // activity.
    view2131299126.setOnClickListener(null);
    view2131299126 = null;
    view2131299130.setOnClickListener(null);
    view2131299130 = null;

    this.target = null;
  }
}
