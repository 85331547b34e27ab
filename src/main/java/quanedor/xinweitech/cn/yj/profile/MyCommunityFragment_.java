/*
 * Subclass that the fragment is actually instantiated as; it binds the layout's views and click
 * handlers. onCreate installs this instance's notifier while init_ registers the fragment as a
 * listener and resolves the string resource. onCreateView inflates the layout when the superclass
 * returns no view. onViewCreated then fires the notifier, which lands in onViewChanged: the fields
 * are looked up, listeners are attached, and initView runs. onDestroyView nulls the view fields,
 * so the next view creation counts as a first load again.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class MyCommunityFragment_ extends quanedor.xinweitech.cn.yj.profile.MyCommunityFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and triggers
     * view binding in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view from onCreateView. Lookups in internalFindViewById return null while it is unset.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ go to it. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass returns mRootLayout, which is still null before binding, so the layout is
        // inflated here. It is not attached because the container attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_community, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references means the next onCreateView sees mRootLayout as null and
        // reloads through initView.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mUltimateRecyclerView = null;
        mTitleTxt = null;
        mTitleMessage = null;
        mTitleLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSelectAllStr = resources_.getString(R.string.select_all);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned by id from the current root view, then each click target gets a
        // listener only if it exists in the layout.
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.my_community_root);
        mProgressLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.my_community_progress);
        mUltimateRecyclerView = (UltimateRecyclerView) hasViews.internalFindViewById(R.id.my_community_list);
        mTitleTxt = (TextView) hasViews.internalFindViewById(R.id.my_community_title);
        mTitleMessage = (ImageView) hasViews.internalFindViewById(R.id.my_community_message);
        mTitleLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.my_community_title_root);
        {
            View view = hasViews.internalFindViewById(R.id.my_community_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyCommunityFragment_.this.actionClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.my_community_message);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyCommunityFragment_.this.actionClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.my_community_header_avatar);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyCommunityFragment_.this.actionClick(view);
                    }
                });
            }
        }
        // Called last because initView uses the fields bound just above.
        initView();
    }

    /**
     * Builder that creates the subclass and sets the accumulated arguments on it.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, quanedor.xinweitech.cn.yj.profile.MyCommunityFragment> {


        @Override
        public quanedor.xinweitech.cn.yj.profile.MyCommunityFragment build() {
            quanedor.xinweitech.cn.yj.profile.MyCommunityFragment_ fragment_ = new quanedor.xinweitech.cn.yj.profile.MyCommunityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
