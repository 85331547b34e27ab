/*
 * Covers live courses reached from the course tab: the sales page before purchase, signing up for
 * a free course, paying with and without a coupon, paying through WeChat, and watching as a signed
 * user. Each test opens a course by its card title, waits for the outline or the loaded mLive,
 * then acts on the activity's views and fields. It checks toasts, started activities, the players'
 * sources and the server's orders table. No payment ever completes, so paid flows end with the
 * order at payStatus 3 and the course still unsigned.
 */
package quanedor.xinweitech.cn.yj.course;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live courses: the sales page, free sign-up, buying with coupons, watching as a signed user. */
public class LiveCourseTest extends CourseCase {

    @Test
    public void liveCourseBeforeBuyingShowsOutlineIntroAndPreview() {
        // No user is logged in here, so the apply button leads to the login screen.
        LiveActivity_ live = openCard(openCourseTab(), "考级视唱冲刺直播课", LiveActivity_.class);
        until("outline", () -> view(live, "2.节奏与音准") != null);
        String page = shown(live.getWindow().getDecorView());
        assertTrue(page, page.contains("考级视唱冲刺直播课") && page.contains("￥99") && page.contains("限时特惠"));
        assertEquals(View.VISIBLE, live.mLiveApply.getVisibility());
        live.mLiveApply.performClick();
        started(quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity.class);
        // Lesson 2 only gives the live_not_sign toast, while lesson 1 plays its own video; the
        // play icon then switches the player to the course preview.
        tap(live.getWindow().getDecorView(), "2.节奏与音准");
        assertEquals(live.getString(R.string.live_not_sign), toast().trim());
        tap(live.getWindow().getDecorView(), "1.视唱的基本方法");
        assertEquals(base() + "media/live-1-11.mp4", playing(live.mSuperVideoPlayer));
        live.mPlayIcon.performClick();
        assertEquals(base() + "media/live-1-preview.mp4", playing(live.mSuperVideoPlayer));
        live.findViewById(R.id.live_tab_introduction_layout).performClick();
        LiveIntroductionFragment intro = screen(live, LiveIntroductionFragment.class);
        // The introduction tab loads its HTML page into a WebView, so the wait compares against
        // the shadow's last loaded URL.
        until("intro page", () -> (base() + "intro/live-1.html").equals(shadowOf(intro.mWebView).getLastLoadedUrl()));
    }

    @Test
    public void aLessonVideoKeepsTheDiscussionOnTheCourseImGroup() {
        LiveActivity_ live = openCard(openCourseTab(), "考级视唱冲刺直播课", LiveActivity_.class);
        until("outline", () -> live.mLive != null && view(live, "1.视唱的基本方法") != null);
        tap(live.getWindow().getDecorView(), "1.视唱的基本方法");
        // Playing a lesson must leave the page adapter's chat group set to the course's imGroupId.
        assertEquals(live.mLive.imGroupId, live.mPageAdaper.mGroupId);
    }

    @Test
    public void signUpForAFreeLiveCourseAndWatchItsLessonOnAir() {
        String user = freshUser();
        IndexActivity_ index = openCourseTab();
        LiveActivity_ live = openCard(index, "练耳公开课", LiveActivity_.class);
        until("outline", () -> view(live, "1.大三度与小三度") != null);
        // For this free course, apply signs the user up directly: the status image appears, apply
        // hides, and no order is created for the user.
        live.mLiveApply.performClick();
        LiveClassFragment outline = find(live, LiveClassFragment.class);
        until("signed", () -> outline.mStatusImg.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, live.mLiveApply.getVisibility());
        assertTrue(table("orders").stream().noneMatch(o -> o.get("_owner").getAsString().equals(user)));
        tap(live.getWindow().getDecorView(), "2.纯四度与纯五度");
        // On the sales page, lesson 2 only points the user to My courses.
        assertEquals("Go to My courses to watch it", toast().trim());
        close(live);
        // Page 2 of the course tab's pager holds MyCourseFragment.
        screen(index, CourseTabFragment.class).mViewPager.setCurrentItem(2);
        MyCourseFragment mine = screen(index, MyCourseFragment.class);
        until("my course", () -> view(mine.getView(), "练耳公开课") != null);
        assertTrue(texts(mine.getView()).toString(), texts(mine.getView()).contains("2/3 lessons given")); // one lesson still to come
        tap(mine.getView(), "练耳公开课");
        // Opening the course from My courses starts LiveActivity_ again; this time the live
        // lesson's stream URL is set and the live VideoView shows.
        LiveActivity_ watch = open(LiveActivity_.class);
        until("live stream", () -> watch.mPlayUrl != null);
        assertEquals(base() + "media/stream-2.flv", watch.mPlayUrl);
        assertEquals(View.VISIBLE, watch.mVideoView.getVisibility());
    }

    @Test
    public void buyALiveCourseWithACouponStaysUnpaid() {
        login();
        LiveActivity_ live = openCard(openCourseTab(), "考级视唱冲刺直播课", LiveActivity_.class);
        until("outline", () -> live.mLive != null);
        live.mLiveApply.performClick();
        // The pay dialog shows price 99 and the not_select_coupon text formatted with 1 and 1.
        until("price", () -> dialog() != null && view(dialog(), live.getString(R.string.pay_action, "99")) != null);
        assertTrue(shown(dialog()).contains(live.getString(R.string.not_select_coupon, 1, 1)));
        dialog().findViewById(R.id.course_pay_dialog_select_coupon_action).performClick();
        SelectCouponFragment coupons = screen(live, SelectCouponFragment.class);
        until("coupons", () -> view(coupons.getView(), "直播课 10 元券") != null);
        tap(coupons.getView(), "直播课 10 元券");
        coupons.mConfirmIcon.performClick();
        // After the coupon is confirmed, the action price drops from 99 to 89, 99 less the
        // coupon's 10, and the order is saved with payPrice 89.
        until("price less the coupon", () -> dialog() != null && view(dialog(), live.getString(R.string.pay_action, "89")) != null);
        assertTrue(shown(dialog()).contains(live.getString(R.string.has_select_coupon, 1, "10")));
        dialog().findViewById(R.id.course_pay_dialog_zfb).performClick();
        int before = table("orders").size();
        dialog().findViewById(R.id.course_pay_dialog_action).performClick();
        until("order", () -> table("orders").size() > before);
        JsonObject order = table("orders").get(table("orders").size() - 1);
        assertEquals(89f, order.get("payPrice").getAsFloat(), 0.001);
        assertEquals(3, order.get("payStatus").getAsInt());
        // Half a second later the course must still be unsigned: apply stays visible and isSign is
        // 0.
        advance(500);
        assertEquals(View.VISIBLE, live.mLiveApply.getVisibility());
        assertEquals(0, live.mLive.isSign);
    }

    @Test
    public void buyALiveCourseWithWechatStaysUnpaid() {
        // WeChat is on the device (its pay entry named in its metadata), but nothing answers the request.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new android.os.Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login();
        IndexActivity_ index = openCourseTab();
        // The wait holds until WrapWechat's mActivity is the index activity, before the course is
        // opened.
        until("wechat registered", () -> field(quanedor.xinweitech.cn.yj.share.WrapWechat.getInstance(), "mActivity") == index);
        LiveActivity_ live = openCard(index, "考级视唱冲刺直播课", LiveActivity_.class);
        until("outline", () -> live.mLive != null);
        live.mLiveApply.performClick();
        until("price", () -> dialog() != null && view(dialog(), live.getString(R.string.pay_action, "99")) != null);
        // With WeChat installed, the pay dialog has the WeChat option selected from the start.
        assertTrue(dialog().findViewById(R.id.course_pay_dialog_wechat).isSelected());
        int before = table("orders").size();
        dialog().findViewById(R.id.course_pay_dialog_action).performClick();
        // The started intent carries the order's prepayId under _wxapi_payreq_prepayid, and the
        // order is saved with payType 2.
        android.content.Intent pay = started("com.tencent.mm.PayEntry");
        JsonObject order = table("orders").get(before);
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals(order.get("prepayId").getAsString(), pay.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals(3, order.get("payStatus").getAsInt());
        advance(500);
        assertEquals(View.VISIBLE, live.mLiveApply.getVisibility());
        assertEquals(0, live.mLive.isSign);
    }

    @Test
    public void watchALiveClassAndAReplayAsASignedUser() {
        freshUser(1);
        IndexActivity_ index = openCourseTab();
        screen(index, CourseTabFragment.class).mViewPager.setCurrentItem(2);
        until("my course", () -> find(index, MyCourseFragment.class) != null && view(find(index, MyCourseFragment.class).getView(), "考级视唱冲刺直播课") != null);
        // On My courses the card shows the live_status_ing_action text.
        assertTrue(texts(find(index, MyCourseFragment.class).getView()).contains(index.getString(R.string.live_status_ing_action)));
        tap(find(index, MyCourseFragment.class).getView(), "考级视唱冲刺直播课");
        LiveActivity_ live = open(LiveActivity_.class);
        until("live stream", () -> live.mPlayUrl != null);
        // The live stream plays in the VideoView, and apply stays hidden for this user.
        assertEquals(base() + "media/stream-1.flv", live.mPlayUrl);
        assertEquals(View.VISIBLE, live.mVideoView.getVisibility());
        assertEquals(View.GONE, live.mLiveApply.getVisibility());
        until("replay row", () -> view(live, "1.视唱的基本方法") != null);
        // Tapping a past lesson plays its recording and sets mIsLiving to false; the user is still
        // logged in afterwards.
        tap(live.getWindow().getDecorView(), "1.视唱的基本方法");
        assertEquals(base() + "media/live-1-11.mp4", playing(live.mSuperVideoPlayer));
        assertFalse(live.mIsLiving);
        assertNotNull(BaseApplication.getInstance().getUser());
    }
}
