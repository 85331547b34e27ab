/*
 * Finds CommunityTabFragment's required views in a source view, assigns them to its fields and
 * routes both clickable views to actionClick; unbind undoes all of it.
 */
package quanedor.xinweitech.cn.yj.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.NoScrollViewPager;

public class CommunityTabFragment_ViewBinding<T extends CommunityTabFragment> implements Unbinder {
  protected T target;

  private View indexRoleLevelSelectView;

  private View communityTabPublishView;

  /**
   * Each required lookup throws an exception naming the field or method when the view is missing
   * or has the wrong type. The role label is both a field and a click target, so one lookup serves
   * both. The debouncing listeners drop rapid repeat clicks.
   */
  @UiThread
  public CommunityTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTypeLayout = Utils.findRequiredViewAsType(source, R.id.index_community_tab_layout, "field 'mTypeLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.index_community_tab_viwepager, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.index_role_level_select, "field 'mRoleSelectTxt' and method 'actionClick'");
    target.mRoleSelectTxt = Utils.castView(view, R.id.index_role_level_select, "field 'mRoleSelectTxt'", TextView.class);
    indexRoleLevelSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_tab_publish, "method 'actionClick'");
    communityTabPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  /**
   * Can run only once: a second call finds target null and throws. It clears the fragment's fields
   * and detaches both click listeners so the views no longer refer back to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeLayout = null;
    target.mViewPager = null;
    target.mRoleSelectTxt = null;

    indexRoleLevelSelectView.setOnClickListener(null);
    indexRoleLevelSelectView = null;
    communityTabPublishView.setOnClickListener(null);
    communityTabPublishView = null;

    this.target = null;
  }
}
