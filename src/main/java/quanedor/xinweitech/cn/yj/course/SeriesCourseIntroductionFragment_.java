/*
 * Binds the views of SeriesCourseIntroductionFragment through an AndroidAnnotations notifier.
 * onCreate registers the fragment on its own notifier, and onCreateView supplies the content view.
 * onViewCreated then fires the notifier, so onViewChanged fills the four view fields and calls
 * initView. onDestroyView drops the content view and those fields.
 */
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

public final class SeriesCourseIntroductionFragment_
        extends SeriesCourseIntroductionFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only while init_ registers this fragment; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass returns mRootLayout, which is null on a fresh view, so the layout is
        // inflated here without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.live_introduction, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets the superclass treat the next onCreateView as a first load and
        // makes late HTTP callbacks skip the view.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_introduction_root));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        mProgressBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.live_introduction_progress));
        noNetStatus = ((RelativeLayout) hasViews.internalFindViewById(R.id.frame_no_netstatus));
        // initView runs only after all four fields are bound.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SeriesCourseIntroductionFragment_.FragmentBuilder_, SeriesCourseIntroductionFragment> {


        @Override
        public SeriesCourseIntroductionFragment build() {
            // Copies the builder's argument bundle into a new instance.
            SeriesCourseIntroductionFragment_ fragment_ = new SeriesCourseIntroductionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
