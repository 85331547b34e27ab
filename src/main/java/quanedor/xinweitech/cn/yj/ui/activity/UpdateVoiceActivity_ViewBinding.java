/*
 * Binds UpdateVoiceActivity's views. The constructor assigns the three voice icons and the root
 * layout to the activity's fields. It then gives the three voice layouts and the back view
 * debouncing click listeners, each forwarding to onClick. Each clickable view is kept in a field
 * so that unbind can remove its listener. unbind clears the icon and layout fields, drops the four
 * views and nulls target, so a second call throws.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

public class UpdateVoiceActivity_ViewBinding<T extends UpdateVoiceActivity> implements Unbinder {
  protected T target;

  private View view2131299299;

  private View view2131299295;

  private View view2131299293;

  private View view2131299126;

  @UiThread
  public UpdateVoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The icons are looked up as ImageView and the root as LinearLayout; a missing id or a view of
    // another type fails here, naming the field.
    target.womanIcon = Utils.findRequiredViewAsType(source, R.id.voice_woman_icon, "field 'womanIcon'", ImageView.class);
    target.manIcon = Utils.findRequiredViewAsType(source, R.id.voice_man_icon, "field 'manIcon'", ImageView.class);
    target.kidsIcon = Utils.findRequiredViewAsType(source, R.id.voice_kids_icon, "field 'kidsIcon'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
    // The layouts, not the icons, receive the clicks, so a tap anywhere on a voice row reaches
    // onClick.
    view = Utils.findRequiredView(source, R.id.voice_woman_layout, "method 'onClick'");
    view2131299299 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on a voice row starts a
    // single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_man_layout, "method 'onClick'");
    view2131299295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_kids_layout, "method 'onClick'");
    view2131299293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131299126 = view;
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

    target.womanIcon = null;
    target.manIcon = null;
    target.kidsIcon = null;
    target.mRootLayout = null;

    // Each listener captures target, so removing them before the fields are cleared drops the
    // views' references back to the activity.
    view2131299299.setOnClickListener(null);
    view2131299299 = null;
    view2131299295.setOnClickListener(null);
    view2131299295 = null;
    view2131299293.setOnClickListener(null);
    view2131299293 = null;
    view2131299126.setOnClickListener(null);
    view2131299126 = null;

    this.target = null;
  }
}
