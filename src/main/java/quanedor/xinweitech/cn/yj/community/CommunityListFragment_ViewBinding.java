/*
 * Connects CommunityListFragment's view fields and click handlers to the views under a given root,
 * in the form Butter Knife generates. The constructor looks up each required view by id, casts it
 * into a field, routes clicks on the publish and title-back views to target.actionClick, and loads
 * the select_all string. unbind undoes this by clearing the fields, removing both listeners and
 * dropping the target, so a second call throws IllegalStateException.
 */
package quanedor.xinweitech.cn.yj.community;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

public class CommunityListFragment_ViewBinding<T extends CommunityListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener later.
   */
  private View publishView;

  private View titleBackView;

  @UiThread
  public CommunityListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.community_list_root, "field 'mRootLayout'", RelativeLayout.class);
    target.mMessageLayout = Utils.findRequiredViewAsType(source, R.id.community_list_new_message_layout, "field 'mMessageLayout'", RelativeLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.community_list_empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.community_list_title, "field 'mTitleTxt'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.community_list_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mTitleSp = Utils.findRequiredViewAsType(source, R.id.community_list_title_sp, "field 'mTitleSp'", ImageView.class);
    target.mMessageAvatar = Utils.findRequiredViewAsType(source, R.id.community_list_new_message_avatar, "field 'mMessageAvatar'", ImageView.class);
    target.mMessageTxt = Utils.findRequiredViewAsType(source, R.id.community_list_new_message_txt, "field 'mMessageTxt'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.community_list_progress, "field 'mProgressLayout'", RelativeLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.community_list_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.community_list_publish, "method 'actionClick'");
    publishView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls actionClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.actionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_list_title_back, "method 'actionClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.actionClick(p0);
      }
    });

    // Resources are taken from the source view, so the string follows that view's configuration.
    Resources res = source.getResources();
    target.mSelectAllStr = res.getString(R.string.select_all);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootLayout = null;
    target.mMessageLayout = null;
    target.mEmptyLayout = null;
    target.mTitleTxt = null;
    target.mTitleLayout = null;
    target.mTitleSp = null;
    target.mMessageAvatar = null;
    target.mMessageTxt = null;
    target.mProgressLayout = null;
    target.mPullToRefreshListView = null;

    publishView.setOnClickListener(null);
    publishView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    // The target is cleared last, which makes the check above reject a repeated unbind.
    this.target = null;
  }
}
