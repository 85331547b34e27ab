package quanedor.xinweitech.cn.yj.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveIntroductionFragment_
    extends LiveIntroductionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier while init_ registers the listener, then restore the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class returns its cached root, or null when none exists; null means inflate the
        // layout here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.live_introduction, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets late callbacks see null. It also makes the next
        // onCreateView treat the view as new.
        contentView_ = null;
        mRootLayout = null;
        mWebView = null;
        mProgressBar = null;
        noNetStatus = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view is attached to the fragment, and ends by calling
        // initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LiveIntroductionFragment_.FragmentBuilder_ builder() {
        return new LiveIntroductionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_introduction_root));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        mProgressBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_introduction_progress));
        noNetStatus = ((RelativeLayout) hasViews.internalFindViewById(R.id.frame_no_netstatus));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LiveIntroductionFragment_.FragmentBuilder_, LiveIntroductionFragment>
    {


        @Override
        public LiveIntroductionFragment build() {
            LiveIntroductionFragment_ fragment_ = new LiveIntroductionFragment_();
            // args is whatever was put on the builder; initArgs reads "fragment_id" and "bid" from
            // it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
