/*
 * Covers the account jobs end to end against the test backend, each test starting logged out as
 * the shared set-up leaves it. Each job types into real screens, taps through them, and follows
 * started intents with open, so screens are created in the order the app starts them. Checks made
 * on the client answer at once and are read with toast; checks made by the server are waited for
 * with waitToast or waitUntil. Tests that change a password register a fresh user first, so seeded
 * accounts keep their passwords.
 */
package quanedor.xinweitech.cn.yj.account;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.login.ThirdLoginCallBack;
import quanedor.xinweitech.cn.yj.share.WrapWechat;
import quanedor.xinweitech.cn.yj.ui.activity.ChangePassWordActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginEmailActivity;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileNextActivity;
import quanedor.xinweitech.cn.yj.ui.activity.ResetPassWordMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.ResetPassWordMobileNextActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs: log in (mobile, email, WeChat's user info), register by SMS code, reset and change the password, log out. */
public class LoginTest extends AccountCase {

    @Test
    public void logInWithMobileAndPassword() {
        // A seven-digit number fails the app's own mobile check, so the toast is already there
        // without waiting for a request.
        LoginMobileActivity screen = logIn("1380000", PASSWORD);
        assertEquals(str(R.string.regist_error_mobile_illegal) + " ", toast());

        type(screen, R.id.login_mobile_ext, MOBILE);
        type(screen, R.id.login_pwd_ext, "wrong1");
        tap(screen, R.id.login);
        // A wrong password is refused by the server, so the toast arrives asynchronously and is
        // waited for.
        waitToast("账号或密码错误");
        assertFalse(BaseApplication.checkLogin());

        type(screen, R.id.login_pwd_ext, PASSWORD);
        tap(screen, R.id.login);
        waitUntil("logged in", BaseApplication::checkLogin);
        // The seeded account behind MOBILE has this user number.
        assertEquals("U10001", BaseApplication.getInstance().getUserNo());
        assertTrue(screen.isFinishing());
        // A successful login must also start the index screen.
        started(IndexActivity_.class);
    }

    @Test
    public void logInWithEmail() {
        LoginMobileActivity mobileScreen = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        tap(mobileScreen, R.id.other_login);
        LoginEmailActivity screen = open(LoginEmailActivity.class);
        // An address without a top-level domain fails the email check before any request is made.
        type(screen, R.id.login_email, "user@example");
        type(screen, R.id.et_pwd, PASSWORD);
        tap(screen, R.id.login);
        assertEquals(str(R.string.validate_email) + " ", toast());

        type(screen, R.id.login_email, "user@example.com");
        tap(screen, R.id.login);
        waitUntil("logged in", BaseApplication::checkLogin);
        // The seeded email account resolves to the user with this mobile number.
        assertEquals("13800000000", BaseApplication.getInstance().getUser().mobile);
        assertTrue(screen.isFinishing());
        assertTrue("the mobile login screen closes too", mobileScreen.isFinishing());
    }

    @Test
    public void registerBySmsCode() {
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        tap(login, R.id.login_regist);
        RegistMobileActivity step1 = open(RegistMobileActivity.class);
        type(step1, R.id.mobile_regist_ext, MOBILE);
        tap(step1, R.id.mobile_regist_next);
        // MOBILE belongs to a seeded user, so the server refuses to register it again.
        waitToast("该手机号已注册");

        String mobile = freshMobile();
        type(step1, R.id.mobile_regist_ext, mobile);
        tap(step1, R.id.mobile_regist_next);
        RegistMobileNextActivity step2 = open(RegistMobileNextActivity.class);
        assertTrue(texts(step2).toString().contains(mobile));
        // Prefixing the real code with "x" makes it wrong while keeping its form.
        type(step2, R.id.code_ext, "x" + smsCode(mobile));
        type(step2, R.id.pwd_ext, "abc123");
        tap(step2, R.id.next_action);
        waitToast("验证码错误");

        type(step2, R.id.code_ext, smsCode(mobile));
        tap(step2, R.id.ihavecode);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.invite_code_ll).getVisibility());
        type(step2, R.id.invite_code_ext, "100004");
        tap(step2, R.id.next_action);
        waitUntil("registered and logged in", BaseApplication::checkLogin);
        assertEquals(mobile, BaseApplication.getInstance().getUser().mobile);
        // Registering with an invite code must mark the new user as invited.
        assertEquals(1, BaseApplication.getInstance().getUser().isInvited);
        assertTrue(step1.isFinishing() && step2.isFinishing());
        // The default is false, so true proves the index intent carries the new-user flag.
        assertTrue(started(IndexActivity_.class).getBooleanExtra("is_new_user", false));
    }

    @Test
    public void resetPassword() {
        String mobile = register("old111");
        // register leaves the new user logged in; the reset flow is reached from the login screen,
        // so the user is logged out first.
        loggedOut();
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        tap(login, R.id.tv_forget_pwd);
        ResetPassWordMobileActivity step1 = open(ResetPassWordMobileActivity.class);
        // A fresh number is surely unregistered, so the server refuses the reset request for it.
        type(step1, R.id.reset_mobile_ext, freshMobile());
        tap(step1, R.id.reset_mobile_next);
        waitToast("该手机号未注册");
        type(step1, R.id.reset_mobile_ext, mobile);
        tap(step1, R.id.reset_mobile_next);
        ResetPassWordMobileNextActivity step2 = open(ResetPassWordMobileNextActivity.class);
        type(step2, R.id.code_ext, smsCode(mobile));
        type(step2, R.id.pwd_ext, "new222");
        tap(step2, R.id.next_action);
        waitToast("密码重置成功");
        // Both reset screens must close once the password is reset.
        assertTrue(step1.isFinishing() && step2.isFinishing());

        logIn(mobile, "new222");
        waitUntil("logged in with the new password", BaseApplication::checkLogin);
    }

    @Test
    public void changePassword() {
        String mobile = register("old333");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, R.id.changge_pwd);
        ChangePassWordActivity screen = open(ChangePassWordActivity.class);
        type(screen, R.id.change_pwd_old_ext, "wrong3");
        type(screen, R.id.change_pwd_new_ext, "new444");
        tap(screen, R.id.change_pwd_action);
        waitToast("原密码错误");

        type(screen, R.id.change_pwd_old_ext, "old333");
        tap(screen, R.id.change_pwd_action);
        waitToast("密码修改成功");
        assertTrue(screen.isFinishing());

        // Logging out first lets the old password be tried on the login screen, where it must now
        // fail.
        loggedOut();
        logIn(mobile, "old333");
        waitToast("账号或密码错误");
        logIn(mobile, "new444");
        waitUntil("logged in with the new password", BaseApplication::checkLogin);
    }

    @Test
    public void logOut() {
        login();
        // An extra key is written to the userInfo preferences, so the later emptiness check proves
        // logout clears the whole file.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("k", "v").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bt_logout).getVisibility());
        tap(settings, R.id.bt_logout);
        // The logout is confirmed in the dialog the button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_yes).performClick();
        assertFalse(BaseApplication.checkLogin());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getAll().isEmpty());
        Intent index = started(IndexActivity_.class);
        // The default is true, so false proves the intent explicitly marks the user as not new.
        assertFalse(index.getBooleanExtra("is_new_user", true));
    }

    @Test
    public void wechatLoginHearsThatTheUserInfoRequestFailed() {
        // Builds a login screen first, so an activity is running while the WeChat login runs.
        Robolectric.buildActivity(LoginMobileActivity.class).setup(); // the screen a login starts from
        final String[] result = new String[1];
        WrapWechat.getInstance().login(new ThirdLoginCallBack() {
            public void onSuccess(int uId, String nickName, String avatar, int sex, String unionId) { result[0] = "logged in as " + nickName; }
            public void onFailed(String msg) { result[0] = "failed: " + msg; }
            public void onAuthComplete(boolean isAuthComplete) { }
        });
        WrapWechat.getInstance().getUserInfo("expired-token", "openid-1"); // the stand-in refuses the request (err 1)
        waitUntil("login result", () -> result[0] != null);
        // The assertion message is the result itself, so a failure shows what the callback
        // received.
        assertTrue(result[0], result[0].startsWith("failed: "));
    }
}
