/*
 * Adds view binding and click wiring to VipPrivilegeFragment for the layout
 * R.layout.vip_privilege. onCreate registers the fragment on its own notifier. onCreateView keeps
 * the parent's view or inflates the layout. onViewCreated then triggers onViewChanged, which binds
 * the root layout and WebView, routes the back and bottom-action clicks to actionClick, and
 * finally calls initView.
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

public final class VipPrivilegeFragment_
        extends VipPrivilegeFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Swapping in onViewChangedNotifier_ makes the registration in init_ land on this instance.
     * The previous notifier is restored after super.onCreate, which also creates mHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Gives null while contentView_ is unset, so onViewChanged and its null checks work before a
     * view exists and after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * VipPrivilegeFragment returns mRootLayout, which is null on first creation; that null is what
     * triggers inflation here, with attachToRoot false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.vip_privilege, container, false);
        }
        return contentView_;
    }

    /**
     * Clears contentView_, mRootLayout and mWebView after the parent's teardown, so no reference
     * into the old view hierarchy survives.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A convenience builder for creating VipPrivilegeFragment_ instances.
     *
     * <br/>
     * Usage :
     *
     * <pre>
     * VipPrivilegeFragment_.builder()
     *                  .build();
     * </pre>
     *
     * @see VipPrivilegeFragment
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * build() always returns the binding subclass with the builder's args set, matching what add()
     * creates through Fragment.instantiate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VipPrivilegeFragment> {
        @Override
        public VipPrivilegeFragment build() {
            VipPrivilegeFragment_ fragment_ =
                    new VipPrivilegeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Both click targets call one actionClick, which switches on the view id. Listeners are
     * attached only when the id exists in the layout, and initView runs after mWebView and
     * mRootLayout are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = hasViews.internalFindViewById(R.id.vip_privilege_root);
        mWebView = hasViews.internalFindViewById(R.id.vip_privilege_webview);
        View view_back = hasViews.internalFindViewById(R.id.vip_privilege_title_back);
        View textview = hasViews.internalFindViewById(R.id.vip_privilege_botttm_action);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivilegeFragment_.this.actionClick(view);
                }
            });
        }
        if (textview != null) {
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivilegeFragment_.this.actionClick(view);
                }
            });
        }
        initView();
    }

}
