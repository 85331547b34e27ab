/*
 * Binds the views, string resources and back click that RankShareFragment declares through
 * annotations, then runs its initView. Creation loads the three format strings and registers this
 * fragment with its own notifier. Once the view exists, onViewCreated fires that notifier, and
 * onViewChanged looks up each view, hooks the back button to actionClick and calls initView.
 * onDestroyView drops the view references, and the nested builder creates instances carrying an
 * argument bundle.
 */
package quanedor.xinweitech.cn.yj.honor;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RankShareFragment_ extends RankShareFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own notifier while init_ registers
        // the listener, then restored. This way the registration lands only here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Resources are read through the host activity, so onCreate requires the fragment to be
        // attached. The three format strings are loaded before any view exists, and initView reads
        // them later.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        keepStudyStr = resources_.getString(R.string.keep_study_value);
        rankLevelStr = resources_.getString(R.string.rank_level_value);
        todayPracticeStr = resources_.getString(R.string.today_practice_value);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so the id lookups can find their
        // targets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rank_share_root);
        mShareLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rank_share_layout);
        mKeepStudy = (TextView) hasViews.internalFindViewById(R.id.keep_study_value);
        mLevelRank = (TextView) hasViews.internalFindViewById(R.id.level_rank_value);
        mTodayPractice = (TextView) hasViews.internalFindViewById(R.id.today_practice_value);
        nNiciTxt = (TextView) hasViews.internalFindViewById(R.id.rank_share_user_name);
        mAvatarImg = (CircleImageView) hasViews.internalFindViewById(R.id.rank_share_header);
        View view_back = hasViews.internalFindViewById(R.id.rank_share_title_back);
        // The back button gets a listener only if the layout contains it.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RankShareFragment_.this.actionClick(view);
                }
            });
        }
        // Called last, after every field is bound, because initView writes into the stat and
        // header views.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null until views are bound, so the layout is
        // inflated here without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.rank_share, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops the destroyed view tree from being held. They are bound
        // again on the next onViewChanged.
        contentView_ = null;
        mRootLayout = null;
        mShareLayout = null;
        mKeepStudy = null;
        mLevelRank = null;
        mTodayPractice = null;
        nNiciTxt = null;
        mAvatarImg = null;
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RankShareFragment> {
        @Override
        public RankShareFragment build() {
            // Puts the bundle collected by the FragmentBuilder base onto a new instance. The
            // builder leaves mHonor as it is.
            RankShareFragment_ fragment_ = new RankShareFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
