/*
 * ButterKnife bindings for CollectSingFragment. The constructor fills tabFavorite and viewPager
 * from the source view. unbind clears both fields and forgets the target, after which a second
 * unbind throws.
 */
package quanedor.xinweitech.cn.yj.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;

/**
 * ButterKnife binding for the tab strip and the pager of CollectSingFragment. Both views are
 * required, and a missing id throws.
 */
public class CollectSingFragment_ViewBinding<T extends CollectSingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectSingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabFavorite = Utils.findRequiredViewAsType(source, R.id.tab_favorite, "field 'tabFavorite'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its old views once its layout is gone, so they are
    // not used after unbinding.
    target.tabFavorite = null;
    target.viewPager = null;

    this.target = null;
  }
}
