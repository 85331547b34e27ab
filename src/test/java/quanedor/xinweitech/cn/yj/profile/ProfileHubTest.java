/*
 * Drives the profile tab through the app's own screens under Robolectric, against a test server
 * reached over HTTP. Most tests open the profile for a given or freshly made user, tap a row, and
 * then check one result: a screen pushed in place, the activity intent the index activity
 * recorded, a dialog, a toast or the clipboard. Some tests change server data first, such as a
 * collected question, an email or an invited student's membership, so the profile loads with that
 * state. Robolectric only records started activities, so tests that follow one start it themselves
 * from the recorded intent.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.model.common.User;
import quanedor.xinweitech.cn.yj.ui.activity.CollectTabActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.UserInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab: the hub, its rows that act in place, and the screens of this part it opens. */
public class ProfileHubTest extends ProfileCase {
    @Test
    public void profileTabShowsTheUsersLevelCountsAndSignChip() {
        ProfileFragment p = openProfile();
        View v = p.getView();
        assertEquals("测试同学", text(v, R.id.profile_name));
        User u = BaseApplication.getInstance().getUser();
        // The level text must not carry its own prefix, or a doubled "Lv." label would pass the
        // check below unnoticed.
        assertFalse(u.level.text.contains("Lv."));
        assertEquals("Lv." + u.level.key + " " + u.level.text, text(v, R.id.profile_rank));
        assertEquals(String.valueOf(BaseApplication.getInstance().getUser().kNum), text(v, R.id.coin_value_txt));
        // The chip's wording depends on the day's sign-in and task state, so any of three forms is
        // accepted: a sign-in reward such as "签到 +5", a count of coins waiting to be claimed, or
        // the unfinished-tasks string with its number matched as digits.
        assertTrue(text(v, R.id.profile_sign_in_txt).matches("签到 \\+\\d+|\\d+K币待领取|.*" + str(R.string.task_unfinished, "\\d+")));
        assertEquals(str(R.string.no_verify), text(v, R.id.email_status));
    }

    @Test
    public void loggedOutRowsAskForLoginButMessagesOpen() {
        logout();
        // After logout the index activity is started afresh so its tabs are built for a logged-out
        // user, and advance(300) lets queued work run before the tab is tapped.
        index = start(quanedor.xinweitech.cn.yj.base.IndexActivity_.class, null);
        advance(300);
        click(index.getWindow().getDecorView(), R.id.index_tab_profile_layout);
        ProfileFragment p = screen(ProfileFragment.class);
        assertEquals(str(R.string.login), text(p.getView(), R.id.profile_name));
        click(p.getView(), R.id.coin_layout);
        // The coin row needs a login, so its only effect is the login activity being recorded as
        // next to start.
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        click(p.getView(), R.id.message_icon);
        // Messages open without a login: the message list is pushed in place.
        screen(MessageListFragment.class);
    }

    @Test
    public void verifyEmailSendsTheMail() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.check_email_layout);
        // The mail request answers asynchronously, so the test waits for the success text in the
        // newest dialog's views.
        until("mail sent dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(str(R.string.send_success)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void verifyEmailWithoutAddressGoesToProfileDetails() throws Exception {
        // A fresh user has no email on record, so the verify row sends them to the profile details
        // activity instead of mailing.
        ProfileFragment p = openProfile(freshUser());
        click(p.getView(), R.id.check_email_layout);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parentsQqGroupIsCopiedAndQqLaunchReportsItMissing() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.qq_contact_value);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Confirming copies the group number and tries to launch QQ. No QQ is installed under
        // Robolectric, so the toast reports it missing, while the number still lands on the
        // clipboard and the dialog closes.
        click(d.getWindow().getDecorView(), R.id.bt_ok);
        untilToast("请检查是否安装QQ");
        ClipboardManager cm = (ClipboardManager) BaseApplication.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("100000001"));
        assertFalse(d.isShowing());
    }

    @Test
    public void collectListShowsTheCollectedTheoryQuestion() throws Exception {
        String mobile = freshUser();
        // The collect is recorded on the server before the profile opens, so the count loads as 1
        // and the collect list holds one theory question.
        post("mobile.user.my.collect.yl.qu", "{\"userNo\":\"" + lastUserNo + "\",\"yqId\":1001,\"type\":1}");
        ProfileFragment p = openProfile(mobile);
        assertEquals("1", text(p.getView(), R.id.collection_value_txt));
        click(p.getView(), R.id.collection_layout);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(CollectTabActivity.class.getName(), next.getComponent().getClassName());
        // The collect tabs are started here from the intent that was only recorded.
        CollectTabActivity tabs = start(CollectTabActivity.class, next);
        untilShown(tabs.getWindow().getDecorView(), "决定音高的是？");
    }

    @Test
    public void inviteCodeIsRecordedOnceAndProfileShowsIt() throws Exception {
        ProfileFragment p = openProfile(freshUser());
        click(p.getView(), R.id.invite_code_layout);
        InviteInputFragment in = screen(InviteInputFragment.class);
        ((EditText) in.getView().findViewById(R.id.invite_input_ext)).setText("999999");
        click(in.getView(), R.id.invite_input_action);
        untilToast("邀请码不存在");
        ((EditText) in.getView().findViewById(R.id.invite_input_ext)).setText("100002");
        click(in.getView(), R.id.invite_input_action);
        screen(ProfileFragment.class);
        until("invited status", () -> p.mInviteStatus.getVisibility() == View.VISIBLE);
        click(p.getView(), R.id.invite_code_layout);
        // Once an invite code is recorded, the row no longer opens the input screen, so the
        // profile stays on top.
        assertTrue(top() instanceof ProfileFragment);
    }

    @Test
    public void systemMessageOpensAndIsMarkedRead() throws Exception {
        ProfileFragment p = openProfile(freshUser());
        click(p.getView(), R.id.message_icon);
        final MessageListFragment list = screen(MessageListFragment.class);
        // A fresh user gets three system messages, which load into the adapter asynchronously.
        until("messages", () -> list.mAdapter.getCount() == 3);
        View row = list.mAdapter.getView(0, null, null);
        assertEquals("新功能上线", text(row, R.id.message_list_item_title));
        // The unread marker is visible before the message is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_list_item_has_read_icon).getVisibility());
        row.performClick();
        MessageDetailFragment detail = screen(MessageDetailFragment.class);
        // Opening the detail marks the message read in the list's own data, which the re-rendered
        // row below reflects.
        until("read", () -> list.mMessages.get(0).isRead == 1);
        click(detail.getView(), R.id.message_detail_back);
        screen(MessageListFragment.class);
        View again = list.mAdapter.getView(0, null, null);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.message_list_item_has_read_icon).getVisibility());
    }

    @Test
    public void certifiedTeacherSeesInvitesIncomeAndCode() {
        record("users", "userNo", "U10003").addProperty("vipEndTime", "2099-01-01 00:00:00"); // the invited student has become a member
        // 13800000001 is the seeded certified teacher, whose page shows the invite count and
        // income figures asserted below.
        ProfileFragment p = openProfile("13800000001");
        assertEquals("认证通过", text(p.getView(), R.id.teacher_status));
        click(p.getView(), R.id.teacher_layout);
        TeacherIndexFragment t = screen(TeacherIndexFragment.class);
        untilShown(t.getView(), "100002");
        assertEquals("1人", text(t.getView(), R.id.teacher_invite_user_count_value));
        assertEquals("30.0元", text(t.getView(), R.id.teacher_invite_user_reward_value));
        assertEquals("15.0元", text(t.getView(), R.id.teacher_invite_user_cash_value));
        click(t.getView(), R.id.teacher_invite_code_value);
        // Tapping the invite code copies it and confirms with a toast.
        untilToast(str(R.string.has_copy));
    }

    @Test
    public void pendingTeacherOpensTheCertificationPage() {
        // 13800000004 is a teacher whose certification is under review, so the row opens the
        // in-app web page instead of the teacher index.
        ProfileFragment p = openProfile("13800000004");
        assertEquals("审核中", text(p.getView(), R.id.teacher_status));
        click(p.getView(), R.id.teacher_layout);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(TeacherInviteActivity_.class.getName(), next.getComponent().getClassName());
        TeacherInviteActivity page = start(TeacherInviteActivity_.class, next);
        assertEquals(str(R.string.profile_teacher), text(page.getWindow().getDecorView(), R.id.webview_fragment_title));
        assertEquals(CONSTANT.TEACHER_REDIRECT_URL, shadowOf(page.mWebView).getLastLoadedUrl());
        // The page's JavaScript bridge is called directly, as the loaded page would, to end
        // certification; it toasts and finishes the activity.
        page.new AndroidtoJs().exit();
        untilToast("认证完成，请等待审核");
        assertTrue(page.isFinishing());
    }

    @Test
    public void teacherWhoNeverAppliedGetsTheWebFormWithTheirNumber() {
        // The default user U10001 never applied, so the row hands the teacher index URL, with
        // their user number as the query, to an external viewer.
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.teacher_layout);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(CONSTANT.TEACHER_INDEX_URL + "?userNo=U10001", next.getDataString());
    }

    @Test
    public void emailVerifiedThroughTheMailLinkShowsVerifiedWhenTheProfileReloads() throws Exception {
        String mobile = freshUser();
        // Gives the fresh user an email so the verify row mails a code instead of opening profile
        // details.
        post("mobile.user.info.edit", "{\"userNo\":\"" + lastUserNo + "\",\"email\":\"" + lastUserNo + "@example.com\"}");
        ProfileFragment p = openProfile(mobile);
        assertEquals(str(R.string.no_verify), text(p.getView(), R.id.email_status));
        click(p.getView(), R.id.check_email_layout);
        // The server keeps the mailed code on the user record as _emailCode; waiting for it shows
        // the mail went out.
        until("mail sent", () -> record("users", "userNo", lastUserNo).has("_emailCode"));
        String code = record("users", "userNo", lastUserNo).get("_emailCode").getAsString();
        // Opening the verification link directly marks the email verified on the server without
        // the app knowing.
        new java.net.URL(System.getProperty("yj.server") + "verify-email?userNo=" + lastUserNo + "&code=" + code).openStream().close();
        // Signing in from the task list makes the profile reload: the fresh user's coins go to 5,
        // and that change shows the reload has happened.
        click(p.getView(), R.id.profile_sign_in_layout);
        TaskListFragment t = screen(TaskListFragment.class);
        untilShown(t.getView(), "签到 +5");
        tap(t.getView(), "签到 +5");
        until("profile reloaded", () -> "5".equals(text(p.getView(), R.id.coin_value_txt)));
        // After the reload the email shows as verified and the go arrow is hidden.
        assertEquals(str(R.string.has_verify), text(p.getView(), R.id.email_status));
        assertEquals(View.GONE, p.getView().findViewById(R.id.email_verify_go).getVisibility());
    }
}
