/*
 * Wires InviteActivity's view fields and click handlers to a layout and tears them down again. The
 * constructor looks up each required view in source by id and assigns it to the target's field.
 * For five clickable views it installs a listener that forwards to target.actionClick, keeping
 * those views in private fields. unbind undoes this: it nulls the target fields, clears the kept
 * listeners and finally drops target, so it can run only once per instance.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.ObservableScrollView;

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and nulled at the end of unbind, so a
   * null value means the bindings were already cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; views without
   * listeners need no handle.
   */
  private View view2131297642;

  private View view2131297645;

  private View view2131297680;

  private View view2131297638;

  private View view2131297635;

  /**
   * Utils.findRequiredView throws when an id is missing from source, which stops the bind at the
   * first missing view, so the layout must already be in place.
   */
  @UiThread
  public InviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", RelativeLayout.class);
    View view;
    // invite_code_value is both a field and a click target. It is found once as a plain View, then
    // castView checks it against TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.invite_code_value, "field 'inviteCode' and method 'actionClick'");
    target.inviteCode = Utils.castView(view, R.id.invite_code_value, "field 'inviteCode'", TextView.class);
    view2131297642 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables on the next
    // main-loop pass, so a fast double tap reaches actionClick once. All five listeners call the
    // same actionClick and hand it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    target.inviteRegistTxt = Utils.findRequiredViewAsType(source, R.id.invite_user_regist, "field 'inviteRegistTxt'", TextView.class);
    target.mSubLayout = Utils.findRequiredViewAsType(source, R.id.invite_condition_sub_layout, "field 'mSubLayout'", LinearLayout.class);
    target.inviteVipTxt = Utils.findRequiredViewAsType(source, R.id.invite_user_vip, "field 'inviteVipTxt'", TextView.class);
    target.inviteRewardTxt = Utils.findRequiredViewAsType(source, R.id.invite_result_reward, "field 'inviteRewardTxt'", TextView.class);
    target.inviteUserLayout = Utils.findRequiredViewAsType(source, R.id.invite_userlist_layout, "field 'inviteUserLayout'", RelativeLayout.class);
    target.inviteUserEmpty = Utils.findRequiredViewAsType(source, R.id.invite_userlist_empty, "field 'inviteUserEmpty'", TextView.class);
    target.inviteConditionLayout = Utils.findRequiredViewAsType(source, R.id.invite_condition_layout, "field 'inviteConditionLayout'", RelativeLayout.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.invite_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.invite_scrollview, "field 'mScrollView'", ObservableScrollView.class);
    // invite_header_back has no matching field, so only its listener is set and the view is kept
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.invite_header_back, "method 'actionClick'");
    view2131297645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_title_back, "method 'actionClick'");
    view2131297680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_code_share_action, "method 'actionClick'");
    view2131297638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_code_link, "method 'actionClick'");
    view2131297635 = view;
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
    // A second unbind finds target null and throws here instead of dereferencing the already
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.inviteCode = null;
    target.inviteRegistTxt = null;
    target.mSubLayout = null;
    target.inviteVipTxt = null;
    target.inviteRewardTxt = null;
    target.inviteUserLayout = null;
    target.inviteUserEmpty = null;
    target.inviteConditionLayout = null;
    target.mTitleLayout = null;
    target.mScrollView = null;

    // Clearing each listener drops the anonymous listener's reference to target, so the views no
    // longer keep the activity reachable.
    view2131297642.setOnClickListener(null);
    view2131297642 = null;
    view2131297645.setOnClickListener(null);
    view2131297645 = null;
    view2131297680.setOnClickListener(null);
    view2131297680 = null;
    view2131297638.setOnClickListener(null);
    view2131297638 = null;
    view2131297635.setOnClickListener(null);
    view2131297635 = null;

    this.target = null;
  }
}
