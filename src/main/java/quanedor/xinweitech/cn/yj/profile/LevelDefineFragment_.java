/*
 * Subclass of LevelDefineFragment that binds its annotated views and click handlers, and creates
 * the view when the parent supplies none. onCreate installs this instance's notifier while init_
 * registers the fragment as listener and resolves the two tab colours. onCreateView inflates
 * level_define, and onViewCreated fires the notifier, which calls onViewChanged to look up views,
 * attach click listeners and finally run initView. onDestroyView drops every view reference, so
 * the next view creation is treated as a first load.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class LevelDefineFragment_
    extends LevelDefineFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches this fragment to its own notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView has produced a view there is nothing to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns mRootLayout, which is null on first creation and again after
        // onDestroyView, so the layout is inflated here without being attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.level_define, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mRootLayout makes the parent's onCreateView record a first load next time, so
        // initView rebuilds the pager and listeners on the new view.
        contentView_ = null;
        mRootLayout = null;
        mViewPager = null;
        mTabLayout = null;
        mCurrentPoint = null;
        mLevelTxt = null;
        mAvatar = null;
        mTraceLayout = null;
        mLeftLayout = null;
        mRightLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colours are resolved in onCreate, when the fragment is already attached, so
        // getActivity() can supply the context.
        selectedTextColor = ContextCompat.getColor(getActivity(), R.color.text_blue);
        unSelectedTextColor = ContextCompat.getColor(getActivity(), R.color.text_color_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only once the view exists, so internalFindViewById has children to
        // search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LevelDefineFragment_.FragmentBuilder_ builder() {
        return new LevelDefineFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id inside contentView_; an id absent from the layout leaves
        // its field null.
        mRootLayout = hasViews.internalFindViewById(R.id.level_define_root);
        mViewPager = hasViews.internalFindViewById(R.id.level_define_pager);
        mTabLayout = hasViews.internalFindViewById(R.id.level_define_tab_layout);
        mCurrentPoint = hasViews.internalFindViewById(R.id.level_define_current_point);
        mLevelTxt = hasViews.internalFindViewById(R.id.level_define_title_level);
        mAvatar = hasViews.internalFindViewById(R.id.level_define_avatar);
        mTraceLayout = hasViews.internalFindViewById(R.id.level_define_trace_layout);
        mLeftLayout = hasViews.internalFindViewById(R.id.level_define_left_layout);
        mRightLayout = hasViews.internalFindViewById(R.id.level_define_right_layout);
        View view_trace = hasViews.internalFindViewById(R.id.level_define_tab_trace_layout);
        View view_strategy = hasViews.internalFindViewById(R.id.level_define_tab_strategy_layout);
        View view_back = hasViews.internalFindViewById(R.id.level_define_title_back);
        // A listener is attached only if its view exists; both tab views route to typeClickAction.
        if (view_trace!= null) {
            view_trace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LevelDefineFragment_.this.typeClickAction(view);
                }
            });
        }
        if (view_strategy!= null) {
            view_strategy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LevelDefineFragment_.this.typeClickAction(view);
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LevelDefineFragment_.this.actionClick(view);
                }
            });
        }
        // Called last so that initView sees every bound field.
        initView();
    }

    /**
     * Builder whose build() creates this subclass and attaches the collected arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LevelDefineFragment_.FragmentBuilder_, LevelDefineFragment>
    {


        @Override
        public LevelDefineFragment build() {
            LevelDefineFragment_ fragment_ = new LevelDefineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
