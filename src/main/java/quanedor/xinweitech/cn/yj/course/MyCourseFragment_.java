/*
 * Subclass that performs the view binding and resource loading for the annotated fragment.
 * onCreate installs its own notifier while init_ registers the fragment as a listener and reads
 * the string resource. onCreateView inflates the layout if the parent returned none, and
 * onViewCreated fires onViewChanged, which looks up each view, attaches the click handler and then
 * calls initView. onDestroyView drops every bound view, and builder() creates instances carrying
 * an argument bundle.
 */
package quanedor.xinweitech.cn.yj.course;

import android.annotation.SuppressLint;
import android.content.res.Resources;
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

@SuppressLint("InflateParams")
public final class MyCourseFragment_ extends MyCourseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment as a listener during onCreate and is fired from onViewCreated to bind
     * views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root used by internalFindViewById; null before onCreateView and after onDestroyView, when
     * lookups return null.
     */
    private View contentView_;

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.my_course, container, false);
        }
        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets registerOnViewChangedListener in init_ register on it;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling mRootLayout makes the next onCreateView treat the new view as a first load, so
        // initView repeats its setup.
        mRootLayout = null;
        mEmptyLayout = null;
        mEmptyAction = null;
        mProgressLayout = null;
        mPullToRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity to reach resources.
        Resources resource = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        applyCountStr = resource.getString(R.string.header_apply_count);
    }

    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.my_course_root));
        mEmptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.my_course_empty_layout));
        mEmptyAction = ((TextView) hasViews.internalFindViewById(R.id.my_course_empty_action));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.my_course_progress));
        mPullToRefreshListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.my_course_list));
        // The handler is attached only when the layout contains the action view.
        if (mEmptyAction!= null) {
            mEmptyAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        // Runs after every field is assigned, which is what the @AfterViews contract on initView
        // relies on.
        initView();
    }

    public static MyCourseFragment_.FragmentBuilder_ builder() {
        return new MyCourseFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyCourseFragment_.FragmentBuilder_, MyCourseFragment>
    {


        @Override
        public MyCourseFragment build() {
            // The bundle gathered by the builder becomes the fragment's arguments, which initArgs
            // later reads.
            MyCourseFragment_ fragment_ = new MyCourseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
