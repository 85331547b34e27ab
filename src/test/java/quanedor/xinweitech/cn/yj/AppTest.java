package quanedor.xinweitech.cn.yj;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the backend stand-in, started
 * once per JVM on a loopback port that the app's setting yj.server points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded test user of the backend stand-in. */
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";

    static {
        if (System.getProperty("yj.server") == null) {
            try {
                int port = stubserver.StubServer.start(0);
                System.setProperty("yj.server", "http://127.0.0.1:" + port + "/");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A table of the backend stand-in's store, read as the service reads its own records. */
    @SuppressWarnings("unchecked")
    protected static List<JsonObject> table(String name) {
        try {
            java.lang.reflect.Method t = Class.forName("stubserver.Store").getDeclaredMethod("t", String.class);
            t.setAccessible(true);
            return (List<JsonObject>) t.invoke(null, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first record of a stand-in table whose field holds the value, or null. */
    protected static JsonObject record(String table, String field, String value) {
        for (JsonObject o : table(table)) if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        return null;
    }

    /** Ends a pull of a swipe-to-refresh list as a user's pull does: its refresh listener is told. */
    protected static void pullToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) {
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Logs the seeded user in through the app's own login screen, as a user does after the index screen's first start. */
    protected static void login() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        if (quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil.getRole(context) == 0) {
            quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil.setRole(context, 1);
        }
        quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity screen =
                Robolectric.buildActivity(quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_mobile_ext)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.login_pwd_ext)).setText(PASSWORD);
        screen.findViewById(R.id.login).performClick();
        waitUntil("login", () -> quanedor.xinweitech.cn.yj.manager.UserManager.getInstance().isLogin());
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on with real time (network
     * replies come from other threads; the app's own timers run as time passes).
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
                advance(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the app's delayed work (timers, posted runnables) run, as time passing would. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the app's HTTP client has no request in flight. */
    protected static void requestsDone() throws Exception {
        Field f = quanedor.xinweitech.cn.yj.http.OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(quanedor.xinweitech.cn.yj.http.OkHttpClientManager.getInstance())).dispatcher();
        waitUntil("requests done", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** The visible texts of a view tree, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) {
            out.add("[web page] " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Binds FileDownloader's service (declared in the manifest, in its own process) to a real
     * instance of it. The host runs no services and keeps both "processes" in one JVM, so: the
     * binding is registered here, a binding left from an earlier test (whose service is gone) is
     * dropped as the system would, and the service's message receiver must not displace the app's.
     */
    protected static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloader.setup(app);
        try {
            if (FileDownloader.getImpl().isServiceConnected()) {
                Field h = FileDownloadServiceProxy.class.getDeclaredField("handler");
                h.setAccessible(true);
                ((ServiceConnection) h.get(FileDownloadServiceProxy.getImpl())).onServiceDisconnected(null);
            }
            Field r = MessageSnapshotFlow.class.getDeclaredField("receiver");
            r.setAccessible(true);
            Object appReceiver = r.get(MessageSnapshotFlow.getImpl());
            Intent i = new Intent(app, FileDownloadService.SeparateProcessService.class);
            IBinder b = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, i).create().get().onBind(i);
            if (appReceiver != null) MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) appReceiver);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), b);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
