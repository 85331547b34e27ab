/*
 * Runtime subclass of LevelTraceFragment that inflates the level_trace layout and binds the root,
 * empty, progress and list views by id. onCreate installs this instance's OnViewChangedNotifier
 * while registering itself, then restores the previous one. onViewCreated triggers onViewChanged,
 * which assigns the view fields and then calls initView. onDestroyView clears them all, including
 * mRootLayout, which the superclass checks in onCreateView.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelTraceFragment_
  extends LevelTraceFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  private void init_(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * Returns null while no content view exists, which leaves the bound fields null.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }
  
  public void onCreate(Bundle bundle)
  {
    // The listener registered in init_ goes to this instance's notifier, and the previous notifier
    // is restored so no other component sees this registration.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    // LevelTraceFragment.onCreateView returns mRootLayout, which stays null until onViewChanged
    // assigns it, so a new view is normally inflated here.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.level_trace, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    this.contentView_ = null;
    // Clearing mRootLayout affects the mIsFirstLoad check the next time the view is created.
    this.mRootLayout = null;
    this.mEmptyLayout = null;
    this.mProgressLayout = null;
    this.mPullToRefreshListView = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.mRootLayout = ((RelativeLayout)views.internalFindViewById(R.id.level_trace_root));
    this.mEmptyLayout = ((RelativeLayout)views.internalFindViewById(R.id.level_trace_empty_layout));
    this.mProgressLayout = ((RelativeLayout)views.internalFindViewById(R.id.level_trace_progress));
    this.mPullToRefreshListView = ((PullToRefreshListView)views.internalFindViewById(R.id.level_trace_list));
    // initView runs after all four fields are set, and it relies on mPullToRefreshListView being
    // non-null.
    initView();
  }
  
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Binding happens only once the view exists, so the lookups by id can succeed.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, LevelTraceFragment>
  {
    public LevelTraceFragment build()
    {
      LevelTraceFragment_ fragment = new LevelTraceFragment_();
      // The builder's arguments become the fragment arguments, which is where initArgs can read
      // fragment_id.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
