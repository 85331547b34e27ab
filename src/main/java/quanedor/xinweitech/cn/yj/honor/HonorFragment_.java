/*
 * Supplies the honor screen's layout, string resources and view references to HonorFragment, and
 * routes its clicks to actionClick. onCreate makes this instance's notifier current while init_
 * loads the strings and registers the fragment as a listener, then restores the previous notifier.
 * onCreateView keeps the superclass view or inflates index_honor, and onViewCreated fires the
 * notifier. That calls onViewChanged, which fills the view fields, attaches click listeners and
 * finally calls initView. onDestroyView clears every view reference, and the nested builder
 * creates instances carrying its arguments.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HonorFragment_ extends HonorFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; the listener registered during onCreate lands here and is fired once
     * per view creation from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before creation and after onDestroyView, which is when
     * internalFindViewById returns null.
     */
    private View contentView_;

    public HonorFragment_()
    {
    }

    /**
     * Needs an attached activity because it calls getActivity(); onCreate runs it before
     * super.onCreate so the string fields are set before the superclass sees them.
     */
    private void init_(Bundle savedInstanceState)
    {
        Resources resources = getActivity().getResources();
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        totalRankStr = resources.getString(R.string.total_rank_value);
        todayRankStr = resources.getString(R.string.today_rank_value);
        todayRankDegreeStr = resources.getString(R.string.today_rank_degree_value);
        keepStudyStr = resources.getString(R.string.keep_study_value);
        rankLevelStr = resources.getString(R.string.rank_level_value);
        todayPracticeStr = resources.getString(R.string.today_practice_value);
        medalStr = resources.getString(R.string.honor_medal);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(i);
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this fragment's notifier for the duration of init_ and super.onCreate, then
        // puts the previous one back so other components' registrations are not mixed into this
        // one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
    {
        // A view from the superclass takes precedence; index_honor is inflated only when super
        // returns null, with attachToRoot false because the fragment framework attaches the
        // returned view itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.index_honor, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the references keeps the destroyed view hierarchy from staying reachable
        // through the fragment; onViewChanged binds them again when a new view is created.
        contentView_ = null;
        mRootLayout = null;
        mViewPager = null;
        mLoginLayout = null;
        mLoginAction = null;
        mViewPagerHeader = null;
        mHeaderAvatar = null;
        mLevelTxt = null;
        mVipImg = null;
        mTotalRank = null;
        mTodayRank = null;
        mRankLevel = null;
        mKeepStudy = null;
        mTodayPractice = null;
        mMedal = null;
        mMedalList = null;
        mHonorLayout = null;
    }

    /**
     * Each lookup yields null when the id is absent from the current view, which is why every
     * listener below is guarded. All five click targets call actionClick with the clicked view, so
     * that method must tell them apart by the view it gets. initView runs last, after every field
     * is bound.
     */
    public void onViewChanged(HasViews hasviews)
    {
        mRootLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.honor_root);
        mViewPager = (ViewPager)hasviews.internalFindViewById(R.id.honor_viewpager);
        mLoginLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.honor_login_layout);
        mLoginAction = (TextView)hasviews.internalFindViewById(R.id.honor_login_action);
        mViewPagerHeader = (LinearLayout)hasviews.internalFindViewById(R.id.honor_select_layout);
        mHeaderAvatar = (CircleImageView)hasviews.internalFindViewById(R.id.honor_header);
        mLevelTxt = (TextView)hasviews.internalFindViewById(R.id.honor_level);
        mVipImg = (ImageView)hasviews.internalFindViewById(R.id.honor_vip);
        mTotalRank = (TextView)hasviews.internalFindViewById(R.id.total_rank_value);
        mTodayRank = (TextView)hasviews.internalFindViewById(R.id.today_rank_value);
        mRankLevel = (TextView)hasviews.internalFindViewById(R.id.level_rank_value);
        mKeepStudy = (TextView)hasviews.internalFindViewById(R.id.keep_study_value);
        mTodayPractice = (TextView)hasviews.internalFindViewById(R.id.today_practice_value);
        mMedal = (TextView)hasviews.internalFindViewById(R.id.honor_medal);
        mMedalList = (LinearLayout)hasviews.internalFindViewById(R.id.honor_medal_list);
        mHonorLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.honor_medal_layout);
        // These four views only receive click listeners and are not kept in fields.
        View view = hasviews.internalFindViewById(R.id.title_back);
        View view1 = hasviews.internalFindViewById(R.id.honor_share_img);
        View view2 = hasviews.internalFindViewById(R.id.total_rank_layout);
        View view3 = hasviews.internalFindViewById(R.id.today_rank_layout);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    actionClick(view);
                }
            });
        }
        if (mHonorLayout != null)
        {
            mHonorLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    actionClick(view);
                }
            });
        }
        if (view1 != null)
        {
            view1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    actionClick(view);
                }
            });
        }
        if (view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    actionClick(view);
                }
            });
        }
        if (view3 != null)
        {
            view3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    actionClick(view);
                }
            });
        }
        initView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so contentView_, set in onCreateView, is in place when onViewChanged
        // does its lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HonorFragment>
    {

        public HonorFragment build()
        {
            // Builds HonorFragment_ rather than the base class so view binding and string loading
            // run; args holds whatever was set on the builder.
            HonorFragment_ honorfragment_ = new HonorFragment_();
            honorfragment_.setArguments(args);
            return honorfragment_;
        }
    }

}
