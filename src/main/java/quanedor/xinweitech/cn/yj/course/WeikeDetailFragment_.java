/*
 * Extends WeikeDetailFragment with its view binding, click routing and resource loading, driven by
 * an AndroidAnnotations OnViewChangedNotifier. builder() creates this subclass and gives it the
 * builder's arguments. onCreate makes the fragment's own notifier current while init_ loads a
 * string and two colours and registers the fragment as a listener. onCreateView keeps the parent's
 * view or inflates R.layout.live, and onViewCreated fires the notifier, which calls onViewChanged
 * to look up views, attach click listeners and finally call initView. onDestroyView drops each
 * bound view reference, so the cycle can repeat when the view is created again.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class WeikeDetailFragment_
  extends WeikeDetailFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view between onCreateView and onDestroyView; internalFindViewById searches only inside
   * it.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    // Outside that window lookups return null, which makes each null check in onViewChanged skip
    // its wiring.
    if (this.contentView_ == null) {
      return null;
    }
    return (T)this.contentView_.findViewById(id);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Making this notifier current lets the registration inside init_ attach to it; the previous
    // one is restored after super.onCreate so other components keep theirs. init_ runs before
    // super.onCreate, so the colours and string are already set when the parent's onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The parent's view wins; only when it returns null is R.layout.live inflated, with
    // attachToRoot false because the fragment framework adds the returned view itself.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.live, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // super runs first, while the fields still point at the views; clearing them afterwards lets
    // the old view tree be released while the fragment instance stays alive.
    this.contentView_ = null;
    this.mRootLayout = null;
    this.mViewPager = null;
    this.mTabLayout = null;
    this.mTabDiscuss = null;
    this.mLiveCover = null;
    this.mLivePlay = null;
    this.mLiveApply = null;
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // An id missing from the layout yields null, so each listener below is set only when its view
    // was found.
    this.mRootLayout = ((RelativeLayout)hasViews.internalFindViewById(R.id.live_root));
    this.mViewPager = ((ViewPager)hasViews.internalFindViewById(R.id.live_pager));
    this.mTabLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.live_tab_layout));
    this.mTabDiscuss = ((RelativeLayout)hasViews.internalFindViewById(R.id.live_tab_discuss_layout));
    this.mLiveCover = ((ImageView)hasViews.internalFindViewById(R.id.live_cover));
    this.mLivePlay = ((ImageView)hasViews.internalFindViewById(R.id.live_play_icon));
    this.mLiveApply = ((TextView)hasViews.internalFindViewById(R.id.live_apply));
    // These four views are needed only for click wiring and are not kept in fields.
    Object classTab = hasViews.internalFindViewById(R.id.live_tab_class_layout);
    Object introductionTab = hasViews.internalFindViewById(R.id.live_tab_introduction_layout);
    Object backView = hasViews.internalFindViewById(R.id.live_title_back);
    Object communityView = hasViews.internalFindViewById(R.id.live_community);
    // The class, introduction and discussion tabs all go to typeClickAction, each passing the
    // tapped view.
    if (classTab != null) {
      ((View)classTab).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WeikeDetailFragment_.this.typeClickAction(view);
        }
      });
    }
    if (introductionTab != null) {
      ((View)introductionTab).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WeikeDetailFragment_.this.typeClickAction(view);
        }
      });
    }
    if (this.mTabDiscuss != null) {
      this.mTabDiscuss.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WeikeDetailFragment_.this.typeClickAction(view);
        }
      });
    }
    // Back, apply and community all go to actionClick with the tapped view.
    if (backView != null) {
      ((View)backView).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WeikeDetailFragment_.this.actionClick(view);
        }
      });
    }
    if (this.mLiveApply != null) {
      this.mLiveApply.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WeikeDetailFragment_.this.actionClick(view);
        }
      });
    }
    if (communityView != null) {
      ((View)communityView).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WeikeDetailFragment_.this.actionClick(view);
        }
      });
    }
    // Called last, after every field above has been bound.
    initView();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires after super.onViewCreated, when contentView_ is already set, so the lookups in
    // onViewChanged find the views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    // getActivity is used here, so init_ depends on the fragment being attached, as it is during
    // onCreate.
    Resources resources = getActivity().getResources();
    // Registers with whichever notifier is current, which is this fragment's own because onCreate
    // swapped it in before calling init_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.rmbStr = resources.getString(R.string.coupon_price);
    this.selectedTextColor = ContextCompat.getColor(getActivity(), R.color.text_blue);
    this.unSelectedTextColor = ContextCompat.getColor(getActivity(), R.color.text_color_title);
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, WeikeDetailFragment>
  {
    public WeikeDetailFragment build()
    {
      // Builds this subclass rather than the parent, so the wiring above runs, and hands it the
      // arguments collected by the builder.
      WeikeDetailFragment_ fragment = new WeikeDetailFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
