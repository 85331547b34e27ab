/*
 * Subclass of WeikeListFragment that binds its views and click handlers. onCreate runs init_ with
 * this fragment's own OnViewChangedNotifier installed, and init_ registers the fragment and loads
 * the select-all string. onCreateView keeps the root view, and onViewCreated fires the notifier,
 * which calls onViewChanged. onViewChanged finds the fields by id, attaches the listeners and
 * finally calls initView. onDestroyView clears every view reference, and instances come from
 * builder().
 */
package quanedor.xinweitech.cn.yj.weike;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class WeikeListFragment_
  extends WeikeListFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround init_ so that registerOnViewChangedListener reaches this fragment's
    // notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Returns null before onCreateView and after onDestroyView, since contentView_ is unset then.
   */
  public <T extends View> T internalFindViewById(int id) {
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass may supply its own view; weike_list is inflated only when it returns null,
    // with attachToRoot false because the fragment manager adds the view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.weike_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the destroyed view hierarchy. They are found again the next time
    // onViewCreated runs onViewChanged.
    contentView_ = null;
    mRootLayout = null;
    search_kinds = null;
    mEmptyLayout = null;
    mProgressLayout = null;
    mTitleTxt = null;
    mPullToRefreshListView = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Relies on getActivity() being non-null, which holds while onCreate runs on an attached
    // fragment.
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mSelectAllStr = resources_.getString(R.string.select_all);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must follow super.onViewCreated; it triggers onViewChanged, which binds the fields.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public void onViewChanged(HasViews hasViews) {
    // Any lookup returns null if the id is absent from the layout; listeners are attached only to
    // views that were found.
    mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_list_root));
    search_kinds = ((ImageView) hasViews.internalFindViewById(R.id.weike_list_kinds));
    mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_search_empty_layout));
    mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_list_progress));
    mTitleTxt = ((TextView) hasViews.internalFindViewById(R.id.weike_list_title));
    mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.weike_list_list));
    View view_back = hasViews.internalFindViewById(R.id.weike_list_title_back);
    View view_selectall = hasViews.internalFindViewById(R.id.weike_list_title_opengroup);
    View view_search = hasViews.internalFindViewById(R.id.weike_list_search);
    if (view_back!= null) {
      view_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          back();
        }

      }
      );
    }
    if (search_kinds!= null) {
      search_kinds.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          searchkinds();
        }

      }
      );
    }
    if (view_selectall!= null) {
      view_selectall.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          actionClick(view);
        }

      }
      );
    }
    if (view_search!= null) {
      view_search.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          showSearchDialog();
        }

      }
      );
    }
    // Called last, so every field and click listener is already set when it runs.
    initView();
  }

  /**
   * build() creates a fresh WeikeListFragment_ and hands it the collected args as its fragment
   * arguments.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, WeikeListFragment>
  {


    @Override
    public WeikeListFragment build() {
      WeikeListFragment_ fragment_ = new WeikeListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
