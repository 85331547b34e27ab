package quanedor.xinweitech.cn.yj.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile job tests: the profile tab of the index screen and the screens it opens. */
public abstract class ProfileCase extends AppTest {
    private static int seq;
    /** The user number of the last user made by freshUser. */
    protected static String lastUserNo;
    protected IndexActivity_ index;
    /** Screens started by the test, closed after it so they stop taking the app's events. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    protected static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Closes the screens and ends the session, so no later test starts as this test's user. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
        logout();
    }

    /** Registers a new user at the backend stand-in (its SMS code is read from the stand-in's log); returns the mobile. */
    protected static String freshUser() throws Exception {
        String mobile = String.format("139%08d", (System.currentTimeMillis() * 10 + seq++) % 100000000);
        PrintStream out = System.out;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                log.write(b);
                out.write(b);
            }
        }, true));
        String sms;
        try {
            sms = field(post("laoshibang.mobile.teacher.send.validate.code", "{\"mobile\":\"" + mobile + "\",\"type\":0}"), "smsId");
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ".*?: (\\d{6})").matcher(log.toString("UTF-8"));
        if (!m.find()) throw new AssertionError("no SMS code logged");
        lastUserNo = field(post("laoshibang.mobile.teacher.register", "{\"mobile\":\"" + mobile + "\",\"smsId\":\"" + sms + "\",\"validateNo\":\"" + m.group(1)
                + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}"), "userNo");
        return mobile;
    }

    /** A call straight to the backend stand-in (test setup only); returns the reply text. */
    protected static String post(String op, String entity) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("yj.server")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("eventType=" + op + "&entity=" + URLEncoder.encode(entity, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        if (!reply.contains("\"err\":0")) throw new AssertionError(op + ": " + reply);
        return reply;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** Ends any session left from an earlier test (the app keeps its user store across tests in one JVM). */
    protected static void logout() {
        while (UserManager.getInstance().isLogin()) UserManager.getInstance().logoutAction(BaseApplication.getInstance().getUserNo());
    }

    /** Logs a user in through the app's login screen. */
    protected static void loginAs(String mobile) {
        logout();
        LoginMobileActivity screen = start(LoginMobileActivity.class, null);
        ((EditText) screen.findViewById(R.id.login_mobile_ext)).setText(mobile);
        ((EditText) screen.findViewById(R.id.login_pwd_ext)).setText(PASSWORD);
        screen.findViewById(R.id.login).performClick();
        waitUntil("login", () -> UserManager.getInstance().isLogin());
    }

    /** Logs the seeded user in and opens the profile tab. */
    protected ProfileFragment openProfile() {
        return openProfile(MOBILE);
    }

    /** Logs the user in, starts the index screen, taps the profile tab and waits for the profile from the server. */
    protected ProfileFragment openProfile(String mobile) {
        loginAs(mobile);
        index = start(IndexActivity_.class, null);
        advance(300);
        index.findViewById(R.id.index_tab_profile_layout).performClick();
        final ProfileFragment p = screen(ProfileFragment.class);
        until("profile index", () -> p.rankTxt.getText().toString().startsWith("Lv."));
        while (shadowOf(index).getNextStartedActivity() != null) ;
        return p;
    }

    /** Waits while letting the app's clock run, so delayed loads and layout passes happen. */
    protected static void until(String what, final Callable<Boolean> condition) {
        waitUntil(what, () -> {
            advance(20);
            return condition.call();
        });
    }

    /** The topmost shown fragment of the index screen. */
    protected Fragment top() {
        return top(index);
    }

    protected static Fragment top(FragmentActivity a) {
        List<Fragment> l = a.getSupportFragmentManager().getFragments();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i) != null && l.get(i).isAdded() && !l.get(i).isHidden()) return l.get(i);
        return null;
    }

    /** Waits until a screen of the class is on top of the index screen and returns it. */
    protected <T> T screen(Class<T> type) {
        return screen(index, type);
    }

    protected static <T> T screen(final FragmentActivity a, final Class<T> type) {
        until(type.getSimpleName(), () -> type.isInstance(top(a)) && top(a).getView() != null);
        return type.cast(top(a));
    }

    /** Waits until the screen's visible texts contain the text. */
    protected static void untilShown(final View root, final String text) {
        until("'" + text + "' shown", () -> texts(root).toString().contains(text));
    }

    /** The shown text view whose text is exactly the text, or null. */
    protected static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks gets the click. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String str(int id, Object... args) {
        return BaseApplication.mContext.getString(id, args);
    }

    protected static void untilToast(final String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().trim()));
    }
}
