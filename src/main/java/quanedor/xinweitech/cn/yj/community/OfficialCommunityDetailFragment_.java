/*
 * Extends OfficialCommunityDetailFragment with view lookup, resource strings, click wiring and a
 * builder. onCreate registers this object as a view-change listener while init_ runs; onCreateView
 * keeps the superclass view or inflates the comment list layout. onViewCreated then notifies the
 * listener, and onViewChanged assigns the view fields, attaches the click handlers and calls
 * initView. onDestroyView clears every field it assigned.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"InflateParams", "CutPasteId"})
@SuppressWarnings("all")
public final class OfficialCommunityDetailFragment_ extends OfficialCommunityDetailFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in so registerOnViewChangedListener in init_ lands on this
    // fragment's own notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when no content view is held.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The superclass view takes priority; the layout is inflated only when it returns none.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.comment_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Dropped so the fragment holds no views from the destroyed hierarchy until the next
    // onViewChanged assigns them again.
    mRootLayout = null;
    mProgressLayout = null;
    mPullToRefreshListView = null;
    mEmojiLayout = null;
    mEmojiAction = null;
    mSendAction = null;
    mCommentExt = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Uses the attached activity, which onCreate has available.
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mDefaultShareStr = resources_.getString(R.string.community_detail_title);
    mSelectAllStr = resources_.getString(R.string.select_all);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_root);
    mProgressLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_progress);
    mPullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.comment_list_list);
    mEmojiLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.comment_list_emoji_layout);
    mEmojiAction = (ImageView) hasViews.internalFindViewById(R.id.comment_list_comment_emoji);
    mSendAction = (TextView) hasViews.internalFindViewById(R.id.comment_list_comment_action);
    mCommentExt = (EditText) hasViews.internalFindViewById(R.id.comment_list_comment_ext);
    View view_left = hasViews.internalFindViewById(R.id.comment_list_back);
    // Each handler is attached only if its view exists in the layout; the send action calls serach
    // and the emoji icon calls showEmojiLayout.
    if (view_left != null) {
      view_left.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OfficialCommunityDetailFragment_.this.back();
        }
      });
    }
    if (mSendAction != null) {
      mSendAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OfficialCommunityDetailFragment_.this.serach();
        }
      });
    }
    if (mEmojiAction != null) {
      mEmojiAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          OfficialCommunityDetailFragment_.this.showEmojiLayout();
        }
      });
    }
    // Runs after every view field above is assigned, so initView can use them.
    initView();
  }

  // Builds this subclass with the collected arguments, so the lookups and click wiring above take
  // effect.
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OfficialCommunityDetailFragment> {

    @Override
    public OfficialCommunityDetailFragment build() {
      OfficialCommunityDetailFragment_ fragment_ = new OfficialCommunityDetailFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
