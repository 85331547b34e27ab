/*
 * Binds the detail screen's views to the LibraryDetailFragment fields and routes its clicks to
 * actionClick. onCreate briefly installs this fragment's own notifier so that init_ registers the
 * fragment as its listener. onCreateView supplies the root view, either from the superclass or by
 * inflating library_detail. onViewCreated fires the notifier, and onViewChanged then looks up each
 * view, attaches click listeners and calls initView. onDestroyView drops every view reference, and
 * builder() creates instances that carry a Bundle of arguments.
 */
package quanedor.xinweitech.cn.yj.weike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryDetailFragment_
    extends LibraryDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ goes to
        // this fragment's own notifier; it must come before init_ and be restored afterwards so
        // later registrations reach the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields null
        // and the null checks in onViewChanged skip attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; the fallback inflates with attachToRoot false
        // because the fragment container attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.library_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these references lets the old view hierarchy be freed while the fragment
        // instance lives on; onViewChanged fills them again when a new view is created.
        contentView_ = null;
        mRootLayout = null;
        mTitle = null;
        mReadCount = null;
        mLoveCount = null;
        mSize = null;
        mType = null;
        mTime = null;
        mDes = null;
        mProgress = null;
        mLoveIcon = null;
        mCollectIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running this after super.onViewCreated means the superclass sees the view before fields
        // are bound, and onViewChanged (and so initView) runs once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LibraryDetailFragment_ .FragmentBuilder_ builder() {
        return new LibraryDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the current layout, so fields may be
        // null.
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.library_detail_root));
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.library_detail_title));
        mReadCount = ((TextView) hasViews.internalFindViewById(R.id.library_detail_read_count));
        mLoveCount = ((TextView) hasViews.internalFindViewById(R.id.library_detail_love_count));
        mSize = ((TextView) hasViews.internalFindViewById(R.id.library_detail_size));
        mType = ((ImageView) hasViews.internalFindViewById(R.id.library_detail_type));
        mTime = ((TextView) hasViews.internalFindViewById(R.id.library_detail_time));
        mDes = ((TextView) hasViews.internalFindViewById(R.id.library_detail_des));
        mProgress = ((RelativeLayout) hasViews.internalFindViewById(R.id.library_detail_progress));
        mLoveIcon = ((ImageView) hasViews.internalFindViewById(R.id.library_detail_love_icon));
        mCollectIcon = ((ImageView) hasViews.internalFindViewById(R.id.library_detail_collect_icon));
        View view_title_back = hasViews.internalFindViewById(R.id.library_detail_title_back);
        View view_title_share = hasViews.internalFindViewById(R.id.library_detail_title_share);
        View view_open = hasViews.internalFindViewById(R.id.library_detail_open);
        // Every click target calls the same actionClick, which must tell the buttons apart by the
        // view passed in.
        if (view_title_back!= null) {
            view_title_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        if (view_title_share!= null) {
            view_title_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        if (mLoveIcon!= null) {
            mLoveIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        if (mCollectIcon!= null) {
            mCollectIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        if (view_open!= null) {
            view_open.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionClick(view);
                }

            });
        }
        // Called last, so initView can rely on every field and click listener being in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LibraryDetailFragment_ .FragmentBuilder_, LibraryDetailFragment>
    {


        @Override
        public LibraryDetailFragment build() {
            LibraryDetailFragment_ fragment_ = new LibraryDetailFragment_();
            // args is the Bundle filled through the builder, so it reaches initArgs-style handling
            // via getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
