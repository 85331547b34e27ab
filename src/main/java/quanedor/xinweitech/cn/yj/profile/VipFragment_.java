/*
 * Adds view binding and click wiring to VipFragment for the layout R.layout.vip. During onCreate
 * it loads the vip_title and vip_subtitle string arrays and registers itself as a view-change
 * listener. Once the view exists, onViewCreated fires that listener, and onViewChanged looks up
 * every view field, attaches click handlers that forward to actionClick, and then calls initView.
 * So initView only runs after onCreateView has set contentView_, and the lookups return null
 * outside the span from onCreateView to onDestroyView.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipFragment_
        extends VipFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The fragment's own notifier is swapped in around init_ and super.onCreate, so the
     * registration in init_ lands on onViewChangedNotifier_ and not on some other fragment's
     * notifier. The previous one is restored afterwards, which leaves any surrounding registration
     * untouched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because contentView_ is only set
     * between them; onViewChanged relies on this when it checks views for null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    /**
     * A non-null view from VipFragment wins; otherwise R.layout.vip is inflated with attachToRoot
     * false, so the container only supplies layout parameters and the fragment manager attaches
     * the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.vip, container, false);
        }
        return contentView_;
    }

    /**
     * Drops every bound view reference together with contentView_, so no field points into the
     * destroyed hierarchy; onViewChanged fills them again when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRootLayout = null;
        mProgressLayout = null;
        mBannerLayout = null;
        mOpenedLayout = null;
        mTaocanTxt = null;
        mVipStatus = null;
        mHeaderAvatar = null;
        mHeaderName = null;
        mDayiDescTxt = null;
        mVipPrivilege = null;
        mHeaderRole = null;
        mHeaderTime = null;
        mHeaderAction = null;
        mTaocanLayout = null;
        mPrivilegeLayout = null;
    }

    /**
     * Runs before super.onCreate and calls getActivity(), so the fragment must already be
     * attached. Both string arrays are read here, so they are ready before initView uses the
     * views.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titleArr = resources_.getStringArray(R.array.vip_title);
        subTitleArr = resources_.getStringArray(R.array.vip_subtitle);
    }

    /**
     * This is the single point where onViewChanged fires, so the view fields are bound only after
     * the view hierarchy has been returned from onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A convenience builder for creating VipFragment_ instances.
     *
     * <br/>
     * Usage :
     *
     * <pre>
     * VipFragment_.builder()
     *                  .build();
     * </pre>
     *
     * @see VipFragment
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * build() creates the VipFragment_ subclass, not the base class, because only it binds views;
     * args is the bundle collected by the FragmentBuilder base.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VipFragment> {
        @Override
        public VipFragment build() {
            VipFragment_ fragment_ =
                    new VipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Fields whose ids are missing from the layout are set to null. The back button and the
     * service agreement view only get listeners when they are found, and both forward to the same
     * actionClick, which tells them apart by id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootLayout = hasViews.internalFindViewById(R.id.vip_root);
        mProgressLayout = hasViews.internalFindViewById(R.id.vip_progress);
        mBannerLayout = hasViews.internalFindViewById(R.id.vip_banner_layout);
        mOpenedLayout = hasViews.internalFindViewById(R.id.vip_opened_layout);
        mTaocanTxt = hasViews.internalFindViewById(R.id.vip_taocan);
        mVipStatus = hasViews.internalFindViewById(R.id.vip_header_status);
        mHeaderAvatar = hasViews.internalFindViewById(R.id.vip_header_avatar);
        mHeaderName = hasViews.internalFindViewById(R.id.vip_header_name);
        mDayiDescTxt = hasViews.internalFindViewById(R.id.vip_dayi_desc);
        mVipPrivilege = hasViews.internalFindViewById(R.id.vip_privilege);
        mHeaderRole = hasViews.internalFindViewById(R.id.vip_header_role);
        mHeaderTime = hasViews.internalFindViewById(R.id.vip_header_endtime);
        mHeaderAction = hasViews.internalFindViewById(R.id.vip_header_goon);
        mTaocanLayout = hasViews.internalFindViewById(R.id.vip_taocan_layout);
        mPrivilegeLayout = hasViews.internalFindViewById(R.id.vip_privilege_layout);
        View view_back = hasViews.internalFindViewById(R.id.vip_title_back);
        View serviceLayout = hasViews.internalFindViewById(R.id.vip_service_agreement);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipFragment_.this.actionClick(view);
                }
            });
        }
        if (serviceLayout != null) {
            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipFragment_.this.actionClick(view);
                }
            });
        }
        // Called last, so initView sees every field above already bound.
        initView();
    }

}
