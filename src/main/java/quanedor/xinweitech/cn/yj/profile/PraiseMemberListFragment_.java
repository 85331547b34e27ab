/*
 * Extends PraiseMemberListFragment with view inflation, view binding and click wiring for the
 * praise_member_list layout. onCreate registers this instance on its own notifier; onCreateView
 * inflates the layout when the parent returns no view; onViewCreated fires the notifier, and
 * onViewChanged then looks up every view field, attaches the back-button click and calls initView.
 * onDestroyView nulls the bound fields so the parent's null checks see a destroyed view, and its
 * next onCreateView starts setup again.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PraiseMemberListFragment_ extends PraiseMemberListFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public PraiseMemberListFragment_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier that is installed at that moment, so this
        // fragment's notifier is swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view is created or after it is destroyed, every lookup returns null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; otherwise the layout is inflated here
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.praise_member_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With mRootLayout null again, the next onCreateView makes the parent treat the view as
        // new.
        contentView_ = null;
        mRootLayout = null;
        mTitleTxt = null;
        mRefreshListView = null;
        mProgress = null;
        noDataStatus = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.praise_member_list_root);
        mTitleTxt = (TextView) hasViews.internalFindViewById(R.id.praise_member_list_title);
        mRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.praise_member_list_lv);
        mProgress = (RelativeLayout) hasViews.internalFindViewById(R.id.praise_member_list_progress);
        noDataStatus = (RelativeLayout) hasViews.internalFindViewById(R.id.frame_no_datastatus);
        View view_praise_member_list_title_back = (View) hasViews.internalFindViewById(R.id.praise_member_list_title_back);
        // The back button gets a listener only if the layout contains it.
        if (view_praise_member_list_title_back != null) {
            view_praise_member_list_title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
        // initView is called last, so every field it uses is already bound.
        initView();
    }

    public static PraiseMemberListFragment_.FragmentBuilder_ builder() {
        return new PraiseMemberListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PraiseMemberListFragment> {


        @Override
        public PraiseMemberListFragment build() {
            PraiseMemberListFragment_ fragment_ = new PraiseMemberListFragment_();
            // The builder's collected arguments become the fragment's arguments, which initArgs
            // reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
