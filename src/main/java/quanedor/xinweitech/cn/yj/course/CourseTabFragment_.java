/*
 * Subclass of CourseTabFragment that binds the annotated views, color resources and click handler,
 * and builds instances. onCreate installs this instance's notifier while init_ registers the
 * listener and loads both tab colors. onCreateView reuses the root returned by the parent or
 * inflates R.layout.index_course. onViewCreated fires the notifier, and onViewChanged fills the
 * five view fields, attaches the organization click handler and then calls initView. onDestroyView
 * nulls the root and every bound field, so the parent's next onCreateView finds no root and sets
 * isFirstLoad.
 */
package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseTabFragment_ extends CourseTabFragment implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this instance's
        // registration goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search the stored root, so they return null before onCreateView and after
        // onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns its existing root or null; only null leads to inflating the layout,
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.index_course, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling mRootLayout makes the parent treat the next view as a first load. Nulling
        // mViewPager makes the event handler ignore events until views are bound again.
        mRootLayout = null;
        mViewPager = null;
        mTypeLayout = null;
        mOrganizationLayout = null;
        mRoleSelectTxt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colors are resolved from the activity, so this needs the fragment to be attached;
        // both fields are set before any view is created.
        selectedTextColor = ContextCompat.getColor(getActivity(), R.color.text_blue);
        unSelectedTextColor = ContextCompat.getColor(getActivity(), R.color.tab_unselected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.course_root);
        mViewPager = (ViewPager) hasViews.internalFindViewById(R.id.course_viewpager);
        mTypeLayout = (TabLayout) hasViews.internalFindViewById(R.id.course_tab_layout);
        mOrganizationLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.organization_layout);
        mRoleSelectTxt = (TextView) hasViews.internalFindViewById(R.id.index_course_role_select);

        {
            View view = hasViews.internalFindViewById(R.id.organization_layout);
            // The click handler is attached only if the layout contains this id; clicks go to
            // typeClickAction.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CourseTabFragment_.this.typeClickAction(view);
                    }
                });
            }
        }
        // initView runs last, after every field it uses has been assigned.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CourseTabFragment> {

        @Override
        public CourseTabFragment build() {
            CourseTabFragment_ fragment_ = new CourseTabFragment_();
            // args set on the builder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
