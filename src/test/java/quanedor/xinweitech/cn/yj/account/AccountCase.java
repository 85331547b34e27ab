package quanedor.xinweitech.cn.yj.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileNextActivity;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start and account job tests. */
public abstract class AccountCase extends AppTest {
    private static int seq;

    /** Each job starts logged out, with the role the index screen stores on the app's first start. */
    @Before
    public void startState() {
        loggedOut();
        SharedPreferencesUtil.setRole(RuntimeEnvironment.getApplication(), 1);
    }

    /** The app's user store outlives a test: no job leaves its (fresh or seeded) user logged in for the next test. */
    @After
    public void loggedOut() {
        if (BaseApplication.checkLogin()) {
            UserManager.getInstance().logoutAction(BaseApplication.getInstance().getUserNo());
        }
    }

    /** A mobile number no user has yet. */
    protected static String freshMobile() {
        return String.format("139%08d", (System.currentTimeMillis() * 100 + ++seq) % 100000000L);
    }

    /** The last SMS code the stand-in "sent" to a mobile, read from its store as the user reads the SMS. */
    @SuppressWarnings("unchecked")
    protected static String smsCode(String mobile) {
        try {
            Field f = Class.forName("stubserver.Store").getDeclaredField("sms");
            f.setAccessible(true);
            String code = null;
            int last = -1;
            for (Map.Entry<String, JsonObject> e : ((Map<String, JsonObject>) f.get(null)).entrySet()) {
                int n = Integer.parseInt(e.getKey().substring(1));
                if (mobile.equals(e.getValue().get("mobile").getAsString()) && n > last) {
                    last = n;
                    code = e.getValue().get("code").getAsString();
                }
            }
            return code;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view; the frame after a tap runs, as it does between a user's taps (ButterKnife ignores taps until then). */
    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the text; a timeout names the last toast shown. */
    protected static void waitToast(String text) {
        try {
            waitUntil("toast " + text, () -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + toast() + ")");
        }
    }

    /** Waits until the app starts an activity of the class and returns its intent. */
    protected static Intent started(final Class<?> type) {
        final Intent[] found = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the activity the app asked for, with the app's intent. */
    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Registers a new user through the two registration screens; the app is then logged in as it. */
    public static String register(String pwd) {
        String mobile = freshMobile();
        RegistMobileActivity step1 = Robolectric.buildActivity(RegistMobileActivity.class).setup().get();
        type(step1, R.id.mobile_regist_ext, mobile);
        tap(step1, R.id.mobile_regist_next);
        RegistMobileNextActivity step2 = open(RegistMobileNextActivity.class);
        type(step2, R.id.code_ext, smsCode(mobile));
        type(step2, R.id.pwd_ext, pwd);
        tap(step2, R.id.next_action);
        waitUntil("registered", () -> BaseApplication.checkLogin() && mobile.equals(BaseApplication.getInstance().getUser().mobile));
        return mobile;
    }

    /** Fills in the mobile login screen and taps login; the caller waits for the outcome. */
    protected static LoginMobileActivity logIn(String mobile, String pwd) {
        LoginMobileActivity screen = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        type(screen, R.id.login_mobile_ext, mobile);
        type(screen, R.id.login_pwd_ext, pwd);
        tap(screen, R.id.login);
        return screen;
    }
}
