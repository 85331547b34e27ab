/*
 * Binds the views of a PracticeTabFragment's layout into its fields and wires two clickable views
 * to its selectLevle handler, then undoes all of it in unbind. The constructor must run on the UI
 * thread against the inflated layout. unbind must be called once, and afterwards the fragment's
 * view fields are null. The two clicked views are also kept in this object so that their listeners
 * can be removed later.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;

public class PracticeTabFragment_ViewBinding<T extends PracticeTabFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here means the bindings were already
   * released, which makes a second unbind throw.
   */
  protected T target;

  /**
   * Keeps the level-select text view so unbind can remove its click listener.
   */
  private View view2131297599;

  /**
   * Keeps the class-entry image view so unbind can remove its click listener.
   */
  private View view2131297598;

  @UiThread
  public PracticeTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing under source or the view
    // has another type.
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.practice_tab_layout, "field 'mTypeLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.practice_tab_viwepager, "field 'mViewPager'", NoScrollViewPager.class);
    // The view is found once as a plain View, so the same reference serves both the typed field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.index_practice_level_select, "field 'mLevelSelectTxt' and method 'selectLevle'");
    target.mLevelSelectTxt = Utils.castView(view, R.id.index_practice_level_select, "field 'mLevelSelectTxt'", TextView.class);
    view2131297599 = view;
    // The debouncing listener ignores a repeat tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevle(v);
      }
    });
    // Both views call selectLevle with the tapped view, so the handler has to use v to tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.index_practice_class, "field 'mClassEnter' and method 'selectLevle'");
    target.mClassEnter = Utils.castView(view, R.id.index_practice_class, "field 'mClassEnter'", ImageView.class);
    view2131297598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLevle(v);
      }
    });
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.index_practice_vip_icon, "field 'mVipIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeLayout = null;
    target.mViewPager = null;
    target.mLevelSelectTxt = null;
    target.mClassEnter = null;
    target.mVipIcon = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a released fragment.
    view2131297599.setOnClickListener(null);
    view2131297599 = null;
    view2131297598.setOnClickListener(null);
    view2131297598 = null;

    this.target = null;
  }
}
