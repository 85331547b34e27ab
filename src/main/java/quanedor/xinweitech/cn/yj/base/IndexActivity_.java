/*
 * Extends IndexActivity with view binding. onCreate loads the selected and unselected tab colours,
 * runs the base onCreate, then sets the index layout. Setting the layout fires the view-changed
 * notifier, whose callback looks up every view field, wires each tab's click to its goto method
 * and finally calls afterView. A private notifier is swapped in around init_ and the base onCreate
 * so the registration in init_ lands on this activity's own notifier, and the previous notifier is
 * restored afterwards.
 */
package quanedor.xinweitech.cn.yj.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.CircleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that loads the tab colours, sets the index layout, binds the views and tab clicks, and
 * then calls afterView.
 */
public final class IndexActivity_
    extends IndexActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; each setContentView overload fires it once the
     * new content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, kept so it can be put back after
        // the base onCreate; registrations made in between go to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The colours are loaded before the base onCreate runs initArgs to initData.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // After super.onCreate, so EventBus is registered before afterView runs.
        setContentView(R.layout.index);
    }

    /**
     * Lookup used by onViewChanged; the unchecked generic cast means a view of the wrong type only
     * fails at the caller's explicit cast.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Registers on whichever notifier is current, which here is onViewChangedNotifier_ because
     * onCreate swapped it in; without this, onViewChanged would never run.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        selectTabTextColor = ContextCompat.getColor(this, R.color.text_blue);
        unSelectTabTextColor = ContextCompat.getColor(this, R.color.text_color_content);
    }

    /**
     * Every overload calls the framework first and then notifies, so onViewChanged finds the new
     * views; setting content again re-binds all fields, attaches fresh click listeners and runs
     * afterView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A field comes back null when its id is missing from the current layout; each cast assumes
     * the layout uses that widget type, otherwise a ClassCastException is thrown here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_root));
        mFragmentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_fragment_root));
        mIndexTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.index_tab_layout));
        indextabbottom = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_tabs_bottom));
        mCenterIcon = ((ImageView) hasViews.internalFindViewById(R.id.index_tab_center_icon));
        mTabPracticeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_tab_practice_layout));
        mTabCourseLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_tab_course_layout));
        mTabHonorLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_tab_honor_layout));
        mTabCommunityLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_tab_community_layout));
        mTabProfileLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.index_tab_profile_layout));
        mNewMessageIcon = ((CircleView) hasViews.internalFindViewById(R.id.index_tab_community_message_icon));
        // Listeners are attached only when the view exists in the current layout.
        if (mTabPracticeLayout != null) {
            mTabPracticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.gotoPractise();
                }
            });
        }
        if (mCenterIcon != null) {
            mCenterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.gotoCenter();
                }
            });
        }
        if (mTabCourseLayout != null) {
            mTabCourseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.gotoCourse();
                }
            });
        }
        if (mTabCommunityLayout != null) {
            mTabCommunityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.gotoCommunity();
                }
            });
        }
        if (mTabHonorLayout != null) {
            mTabHonorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.gotoHonor();
                }
            });
        }
        if (mTabProfileLayout != null) {
            mTabProfileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexActivity_.this.gotoProfile();
                }
            });
        }
        // Called last, so every view field is bound before afterView uses it.
        afterView();
    }
}
