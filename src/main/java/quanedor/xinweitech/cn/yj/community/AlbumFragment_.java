/*
 * Binds the album layout to AlbumFragment. It inflates the layout when the parent returns no root
 * and resolves the finish label format. It then looks up the grid, title and button views, routes
 * clicks on finish, back and album select to actionClick, and calls initView. Registration happens
 * in onCreate against this fragment's own notifier, which onViewCreated later fires. onDestroyView
 * clears the view fields so that a new view starts as a first load.
 */
package quanedor.xinweitech.cn.yj.community;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class AlbumFragment_
        extends AlbumFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ runs, so the registration goes to this
        // fragment alone; the old one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached here; the fragment manager adds the returned view to the container.
            contentView_ = inflater.inflate(R.layout.album, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With mRootLayout cleared, the parent's next onCreateView counts as a first load and
        // initView rebuilds the grid.
        mRootLayout = null;
        mFinishAction = null;
        mSelectTxt = null;
        mGridView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The string is resolved during onCreate, before any view exists, so mFinishStr is ready
        // when initView formats it.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mFinishStr = resources_.getString(R.string.album_select_finish);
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
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.album_root);
        mFinishAction = (TextView) hasViews.internalFindViewById(R.id.album_finish);
        mSelectTxt = (TextView) hasViews.internalFindViewById(R.id.album_select);
        mGridView = (GridView) hasViews.internalFindViewById(R.id.album_grid_view);
        // The back button has no field, so it is looked up only to attach its listener.
        View view_title_back = hasViews.internalFindViewById(R.id.album_title_back);
        if (mFinishAction != null) {
            mFinishAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlbumFragment_.this.actionClick(view);
                }
            });
        }
        if (view_title_back != null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlbumFragment_.this.actionClick(view);
                }
            });
        }
        if (mSelectTxt != null) {
            mSelectTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlbumFragment_.this.actionClick(view);
                }
            });
        }
        // Called after every view and listener is in place, because initView touches the finish
        // label and grid.
        initView();
    }

    /**
     * build() creates the binding subclass and hands it the arguments gathered by the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AlbumFragment> {

        @Override
        public AlbumFragment build() {
            AlbumFragment_ fragment_ = new AlbumFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
