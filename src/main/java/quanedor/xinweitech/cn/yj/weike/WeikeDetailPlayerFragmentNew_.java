/*
 * Adds view wiring to WeikeDetailPlayerFragmentNew. During onCreate it registers itself with a
 * per-instance OnViewChangedNotifier. If the parent class returns no view, it inflates
 * weike_detail_player. After onViewCreated it looks up the parent's view fields by id, attaches
 * click listeners that forward to actionClick, and then calls initView. onDestroyView drops the
 * root and every bound field. Instances are created through builder(), which hands the builder's
 * argument bundle to setArguments.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeikeDetailPlayerFragmentNew_
    extends WeikeDetailPlayerFragmentNew
    implements HasViews, OnViewChangedListener {

    /**
     * Root of this fragment's views. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById returns null during those times.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current notifier and returns the previous one. init_ therefore
        // registers with this instance's notifier, and restoring the previous notifier afterwards
        // leaves other components unaffected. init_ and super.onCreate must stay between the two
        // swaps.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A caller expecting the wrong view type gets a ClassCastException
        // where it uses the result.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the parent class takes precedence. The fallback inflates with
        // attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.weike_detail_player, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound field stops the fragment from holding the destroyed
        // view hierarchy after its views are gone.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mVideoView = null;
        mVideoLayout = null;
        mWeikeTitle = null;
        mViewCount = null;
        mLoveCount = null;
        mLoveIcon = null;
        mCollectIcon = null;
        mVideoIcon = null;
        mContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, when contentView_ is already set, so
        // every lookup in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null. Each cast must match the view's real type in
        // the layout.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_detail_player_root));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_detail_player_progress));
        mVideoView = ((SurfaceView) hasViews.internalFindViewById(R.id.weike_detail_player_video_view));
        mVideoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.weike_detail_player_layout));
        mWeikeTitle = ((TextView) hasViews.internalFindViewById(R.id.weike_detail_player_weike_title));
        mViewCount = ((TextView) hasViews.internalFindViewById(R.id.weike_detail_player_view_count));
        mLoveCount = ((TextView) hasViews.internalFindViewById(R.id.weike_detail_player_love_count));
        mLoveIcon = ((ImageView) hasViews.internalFindViewById(R.id.weike_detail_player_love_icon));
        mCollectIcon = ((ImageView) hasViews.internalFindViewById(R.id.weike_detail_player_collect_icon));
        mVideoIcon = ((ImageView) hasViews.internalFindViewById(R.id.weike_detail_player_video_icon));
        mContent = ((WebView) hasViews.internalFindViewById(R.id.weike_detail_player_content));
        // The back and share views are not stored in fields; they only receive click listeners.
        View view_ = hasViews.internalFindViewById(R.id.weike_detail_player_back);
        View view_1 = hasViews.internalFindViewById(R.id.weike_detail_player_share);
        // Each listener is attached only if its view exists, so a layout without that view just
        // skips it.
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        if (view_1 != null) {
            view_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        // mVideoIcon is bound above but gets no click listener in this class.
        if (mLoveIcon != null) {
            mLoveIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        if (mCollectIcon != null) {
            mCollectIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            }
            );
        }
        // initView runs last, so it sees every field and listener already in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WeikeDetailPlayerFragmentNew> {


        @Override
        public WeikeDetailPlayerFragmentNew build() {
            WeikeDetailPlayerFragmentNew_ fragment_ = new WeikeDetailPlayerFragmentNew_();
            // args is the bundle filled in through the FragmentBuilder, handed over before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
