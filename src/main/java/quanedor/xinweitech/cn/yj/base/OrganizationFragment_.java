/*
 * Adds view binding to OrganizationFragment. onCreate registers the fragment on its own notifier.
 * onCreateView supplies the webview_fragment layout unless the superclass already built a view.
 * onViewCreated then fires the notifier, so onViewChanged fills the web view fields, wires the
 * back button and calls initView. onDestroyView drops contentView_ and every bound field, so
 * nothing still points at views after they are torn down.
 */
package quanedor.xinweitech.cn.yj.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates webview_fragment when OrganizationFragment returns no view, binds the
 * views and the back click, and then calls initView.
 */
public final class OrganizationFragment_
        extends OrganizationFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only contentView_, so lookups before onCreateView or after onDestroyView return
        // null instead of throwing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.webview_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the superclass can still reach its views while
        // tearing down; the next onCreateView and onViewCreated pair binds fresh ones.
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mTitleTxt = null;
        mWebView = null;
        mTitleLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, by which time contentView_ has been set in
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Types come from the field declarations; a layout view of a different type throws
        // ClassCastException here.
        mRootLayout = hasViews.internalFindViewById(R.id.webview_fragment_root);
        mProgressLayout = hasViews.internalFindViewById(R.id.webview_progress);
        mTitleTxt = hasViews.internalFindViewById(R.id.webview_fragment_title);
        mWebView = hasViews.internalFindViewById(R.id.webview_fragment_view);
        mTitleLayout = hasViews.internalFindViewById(R.id.webview_fragment_title_layout);
        View view_back = hasViews.internalFindViewById(R.id.webview_fragment_back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrganizationFragment_.this.back();
                }
            });
        }
        // Called last, so every view field is bound before initView uses it.
        initView();
    }
}
