/*
 * Binds the injected view fields and the back-button click once the fragment's view exists, then
 * calls initView. It inflates the level_rank layout whenever the parent returns no view. A
 * notifier is swapped in during onCreate so that this instance registers with its own notifier.
 * onViewCreated fires that notifier, and onDestroyView clears the bound views, so the next view
 * counts as a first load.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class LevelRankFragment_
  extends LevelRankFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration made in init_ goes to this instance's notifier, and the previous notifier
    // is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before a content view exists or after it is cleared.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.level_rank, container, false);
    }
    return contentView_;
  }

  /**
   * With the view fields null again, the next onCreateView sees no root and reloads the data.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    mRootLayout = null;
    mEmptyLayout = null;
    mTitleLayout = null;
    mUltimateRecyclerView = null;
    mProgressLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which binds the fields and calls initView.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LevelRankFragment_.FragmentBuilder_ builder() {
    return new LevelRankFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.level_rank_root));
    mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.level_rank_empty_layout));
    mTitleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.level_rank_title_layout));
    mUltimateRecyclerView = ((UltimateRecyclerView) hasViews.internalFindViewById(R.id.level_rank_list));
    mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.level_rank_progress));
    View view_Back = hasViews.internalFindViewById(R.id.level_rank_title_back);
    if (view_Back != null) {
      view_Back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LevelRankFragment_.this.actionClick();
        }
      }
      );
    }
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<LevelRankFragment_.FragmentBuilder_, LevelRankFragment>
  {


    @Override
    public LevelRankFragment build() {
      LevelRankFragment_ fragment_ = new LevelRankFragment_();
      // Copies the builder's arguments onto the new fragment.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
