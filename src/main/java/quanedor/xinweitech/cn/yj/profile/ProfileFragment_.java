/*
 * Extends ProfileFragment with view inflation and view binding for the index_profile layout.
 * onCreate installs this fragment's own notifier while registering itself as its listener, then
 * restores the previous notifier. onCreateView keeps the parent's view if it returns one and
 * otherwise inflates the layout; onViewCreated then fires the notifier, and onViewChanged looks up
 * each view field by id and finally calls initView. onDestroyView sets every bound field back to
 * null, so any code still holding this fragment after its view is gone sees null instead of a
 * detached view.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.custom.CircleView;
import quanedor.xinweitech.cn.yj.custom.ObservableScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; it calls onViewChanged on the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy; all lookups in internalFindViewById search under it.
     */
    private View contentView_;

    public ProfileFragment_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier in place at this moment receives the registration made in init_, so
        // it is swapped for this fragment's own and restored after onCreate completes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, so onViewChanged must not run before onCreateView
        // has set contentView_.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; only a null result leads to inflating
        // index_profile without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.index_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared only after the parent's onDestroyView has run, so the parent can
        // still use them there.
        super.onDestroyView();
        // Clearing the root makes every later lookup return null until a new view is created.
        contentView_ = null;
        mRootLayout = null;
        mScrollView = null;
        signInLayout = null;
        communityLayout = null;
        collectionLayout = null;
        coinLayout = null;
        couponLayout = null;
        vipLayout = null;
        rankLayout = null;
        taskLayout = null;
        inviteLayout = null;
        inviteCodeLayout = null;
        teacherLayout = null;
        checkEmailLayout = null;
        orderLayout = null;
        userInfoLayout = null;
        feedbackLayout = null;
        settingLayout = null;
        honorLayout = null;
        qqgrouptitle = null;
        qqgroupvalue = null;
        nameTxt = null;
        teacherStatusTxt = null;
        profileRankTxt = null;
        // qqContact is cleared here as well, since it points at the same view as qqgroupvalue.
        avatar = null;
        qqContact = null;
        mMessageIcon = null;
        emailArrow = null;
        emailStatus = null;
        emailVerifyGo = null;
        vipIcon = null;
        vipTxt = null;
        couponNewIcon = null;
        signInTxt = null;
        communityCount = null;
        collectCount = null;
        coinCount = null;
        couponCount = null;
        rankTxt = null;
        taskTxt = null;
        mTitleLayout = null;
        mInviteStatus = null;
        mInviteCodeMore = null;
        mNewMessageIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier onCreate installed, which is this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the hierarchy exists, which runs the lookups in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches under contentView_; an id missing from the layout leaves its field
        // null, and a view of another type makes the cast throw.
        mRootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.profile_root);
        mScrollView = (ObservableScrollView) hasViews.internalFindViewById(R.id.profile_scrollview);
        signInLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.profile_sign_in_layout);
        communityLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.community_layout);
        collectionLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.collection_layout);
        coinLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.coin_layout);
        couponLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.coupon_layout);
        vipLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.vip_layout);
        rankLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rank_layout);
        taskLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.task_layout);
        inviteLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.invite_layout);
        inviteCodeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.invite_code_layout);
        teacherLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.teacher_layout);
        checkEmailLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.check_email_layout);
        orderLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.order_list_layout);
        userInfoLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.user_info_layout);
        feedbackLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.feedbak_layout);
        settingLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.setting_layout);
        honorLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.honor_layout);
        qqgrouptitle = (TextView) hasViews.internalFindViewById(R.id.qq_contact_title);
        qqgroupvalue = (TextView) hasViews.internalFindViewById(R.id.qq_contact_value);
        nameTxt = (TextView) hasViews.internalFindViewById(R.id.profile_name);
        teacherStatusTxt = (TextView) hasViews.internalFindViewById(R.id.teacher_status);
        profileRankTxt = (TextView) hasViews.internalFindViewById(R.id.profile_rank);
        // The avatar is bound as a CircleImageView from the circleimageview library.
        avatar = (CircleImageView) hasViews.internalFindViewById(R.id.profile_avatar);
        mMessageIcon = (ImageView) hasViews.internalFindViewById(R.id.message_icon);
        emailArrow = (ImageView) hasViews.internalFindViewById(R.id.email_arrow);
        emailStatus = (TextView) hasViews.internalFindViewById(R.id.email_status);
        emailVerifyGo = (TextView) hasViews.internalFindViewById(R.id.email_verify_go);
        vipIcon = (ImageView) hasViews.internalFindViewById(R.id.profile_vip_icon);
        vipTxt = (TextView) hasViews.internalFindViewById(R.id.vip_txt);
        couponNewIcon = (TextView) hasViews.internalFindViewById(R.id.coupon_new_icon);
        signInTxt = (TextView) hasViews.internalFindViewById(R.id.profile_sign_in_txt);
        communityCount = (TextView) hasViews.internalFindViewById(R.id.community_value_txt);
        collectCount = (TextView) hasViews.internalFindViewById(R.id.collection_value_txt);
        coinCount = (TextView) hasViews.internalFindViewById(R.id.coin_value_txt);
        couponCount = (TextView) hasViews.internalFindViewById(R.id.coupon_value_txt);
        rankTxt = (TextView) hasViews.internalFindViewById(R.id.rank_value);
        taskTxt = (TextView) hasViews.internalFindViewById(R.id.task_value);
        mTitleLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.profile_title_layout);
        mInviteStatus = (TextView) hasViews.internalFindViewById(R.id.invite_code_status);
        mInviteCodeMore = (ImageView) hasViews.internalFindViewById(R.id.invite_code_more);
        // The new-message indicator is bound as the app's own CircleView.
        mNewMessageIcon = (CircleView) hasViews.internalFindViewById(R.id.message_count);
        // qqContact is not looked up on its own; it is the same TextView as qqgroupvalue, so a
        // change through either field shows on one view.
        qqContact = qqgroupvalue;
        // initView runs only after every field above has been assigned.
        initView();
    }

    /**
     * Returns a new builder whose build() produces this subclass rather than the parent class.
     */
    public static ProfileFragment_.FragmentBuilder_ builder() {
        return new ProfileFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProfileFragment> {


        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
