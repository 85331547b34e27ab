/*
 * Assigns CollectTabActivity's root, header row and pager fields from views found by id, and wires
 * four click targets. The back view calls back(). The ear, theory and sing headers all call
 * typeClickAction with the clicked view, so that view's tag, not the listener, decides the tab.
 * Every listener is a ButterKnife DebouncingOnClickListener, which suppresses rapid repeat clicks.
 */
package quanedor.xinweitech.cn.yj.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;

public class CollectTabActivity_ViewBinding<T extends CollectTabActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept in fields so unbind can detach their listeners later.
   */
  private View backView;

  private View earLayoutView;

  private View theoryLayoutView;

  private View singLayoutView;

  @UiThread
  public CollectTabActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.collect_tab_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.collect_tab_layout, "field 'mTypeLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.collect_tab_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    View view;
    // Throws if the layout lacks this id, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.collect_tab_title_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tab_ear_layout, "method 'typeClickAction'");
    earLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked header view itself, whose tag typeClickAction parses.
        target.typeClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tab_theory_layout, "method 'typeClickAction'");
    theoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tab_sing_layout, "method 'typeClickAction'");
    singLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClickAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.mTypeLayout = null;
    target.mViewPager = null;

    // Removing the listeners lets the views stop referring to the activity through the captured
    // target.
    backView.setOnClickListener(null);
    backView = null;
    earLayoutView.setOnClickListener(null);
    earLayoutView = null;
    theoryLayoutView.setOnClickListener(null);
    theoryLayoutView = null;
    singLayoutView.setOnClickListener(null);
    singLayoutView = null;

    this.target = null;
  }
}
