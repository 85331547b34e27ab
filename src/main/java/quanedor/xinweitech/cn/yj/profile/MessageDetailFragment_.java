/*
 * Subclass of MessageDetailFragment that looks up its views and wires up the back button. onCreate
 * registers this fragment with its own OnViewChangedNotifier. After the view is created, the
 * notifier calls onViewChanged, which fills the view fields and then runs initView. onDestroyView
 * drops those references again, and builder creates an instance from an arguments bundle.
 */
package quanedor.xinweitech.cn.yj.profile;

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

public final class MessageDetailFragment_
    extends MessageDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and fires them once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ and the parent onCreate run, so
        // registration lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent returns no root view, the message_detail layout is inflated here
        // instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.message_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references so the fragment does not hold on to destroyed views.
        contentView_ = null;
        mRootLayout = null;
        mWebView = null;
        mProgressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageDetailFragment_ .FragmentBuilder_ builder() {
        return new MessageDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.message_detail_root));
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.message_detail_webview));
        mProgressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.message_detail_progress));
        View view_message_detail_back = hasViews.internalFindViewById(R.id.message_detail_back);
        // The back button is optional; without it no click handler is set.
        if (view_message_detail_back!= null) {
            view_message_detail_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageDetailFragment_.this.actionClick(view);
                }

            }
            );
        }
        // initView runs only after every view field has been assigned.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageDetailFragment_.FragmentBuilder_ , MessageDetailFragment >
    {


        @Override
        public MessageDetailFragment build() {
            // The instance built here receives the arguments but no ReadCallBack.
            MessageDetailFragment_ fragment_ = new MessageDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
