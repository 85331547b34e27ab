package quanedor.xinweitech.cn.yj.course;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the course job tests: the course tab of the index screen and the screens it opens (on a tall screen, so lists show all their rows). */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public abstract class CourseCase extends AppTest {

    /** Each job starts logged out; a job that needs a user logs in. */
    @org.junit.Before
    public void loggedOut() {
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logoutAction(quanedor.xinweitech.cn.yj.base.BaseApplication.getInstance().getUserNo());
        }
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** Starts an activity as the system would and remembers it, so the job's screens close when it ends. */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Leaves a screen the job started (the system pauses, stops and destroys it). */
    static void close(Activity screen) {
        for (org.robolectric.android.controller.ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().stop().destroy();
                screens.remove(c);
                return;
            }
        }
    }

    /** Closes the job's screens (they would otherwise keep receiving the app's events in later jobs). */
    @org.junit.After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen the job already finished
            }
        }
        screens.clear();
    }

    /** All visible texts of a view tree joined by new lines. */
    static String shown(View root) {
        return String.join("\n", texts(root));
    }

    /** Waits as waitUntil does while the app's clock runs on, so its delayed work happens too. */
    static void until(String what, Callable<Boolean> condition) {
        waitUntil(what, () -> {
            advance(50);
            return condition.call();
        });
    }

    /** Starts the index screen and taps the course tab. */
    static IndexActivity_ openCourseTab() {
        IndexActivity_ index = build(IndexActivity_.class, null);
        advance(300);
        index.findViewById(R.id.index_tab_course_layout).performClick();
        advance(100);
        return index;
    }

    /** The first added fragment of the class in the activity or in any child manager. */
    static <T> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    static <T> T find(FragmentManager fm, Class<T> type) {
        List<Fragment> l = fm.getFragments();
        if (l == null) return null;
        for (Fragment f : l) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T t = find(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }

    static <T> T screen(final FragmentActivity activity, final Class<T> type) {
        until(type.getSimpleName(), () -> find(activity, type) != null);
        return find(activity, type);
    }

    /** The deepest visible view showing exactly this text, or null. */
    static View view(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = view(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString().trim()) ? root : null;
    }

    static View view(Activity a, String text) {
        return view(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view with the text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View v = view(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static int seq;

    /** A new user on the server with the seeded user's password, signed up for the given live courses, logged in through the login screen. */
    static String freshUser(int... signedLives) {
        String mobile = String.format("137%08d", (System.currentTimeMillis() * 10 + ++seq) % 100000000L);
        JsonObject u = table("users").get(0).deepCopy();
        u.addProperty("userNo", "U" + mobile);
        u.addProperty("mobile", mobile);
        table("users").add(u);
        try {
            java.lang.reflect.Method set = Class.forName("stubserver.Store").getDeclaredMethod("set", String.class, String.class, String.class, Object.class, boolean.class);
            set.setAccessible(true);
            for (int bId : signedLives) set.invoke(null, "sign", "U" + mobile, "lives", bId, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        LoginMobileActivity screen = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_mobile_ext)).setText(mobile);
        ((EditText) screen.findViewById(R.id.login_pwd_ext)).setText(PASSWORD);
        screen.findViewById(R.id.login).performClick();
        waitUntil("login " + mobile, () -> UserManager.getInstance().isLogin());
        return "U" + mobile;
    }

    /** Waits until the app starts an activity of the class and returns its intent. */
    static Intent started(final Class<?> type) {
        return started(type.getName());
    }

    /** Waits until the app starts an activity of the class (or for the action) and returns its intent. */
    static Intent started(final String what) {
        final Intent[] found = new Intent[1];
        until("start of " + what, () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (what.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(what)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the activity the app asked for, with the app's intent. */
    static <T extends Activity> T open(Class<T> type) {
        return build(type, started(type));
    }

    /** The server stand-in's base URL, which it puts before the files it serves. */
    static String base() {
        return System.getProperty("yj.server");
    }

    /** The address the video player (an android VideoView inside SuperVideoPlayer) was given. */
    static String playing(View player) {
        if (player instanceof android.widget.VideoView) return shadowOf((android.widget.VideoView) player).getVideoPath();
        if (player instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) player).getChildCount(); i++) {
                String p = playing(((ViewGroup) player).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** The content view of the dialog shown last. */
    static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** A course card on the Featured page, tapped; returns the course screen it opens. */
    static <T extends Activity> T openCard(IndexActivity_ index, String name, Class<T> screen) {
        final CourseFragment home = screen(index, CourseFragment.class);
        until("card " + name, () -> view(home.getView(), name) != null);
        tap(home.getView(), name);
        return open(screen);
    }

    /** A field of a screen of another package (its state as the user would see it). */
    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
