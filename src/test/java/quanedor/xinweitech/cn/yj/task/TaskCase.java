package quanedor.xinweitech.cn.yj.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import okhttp3.Headers;
import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.account.AccountCase;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;
import quanedor.xinweitech.cn.yj.practice.PracticeTabFragment;

/** Shared steps of the class and task job tests: a fresh user, the index screen and the class screens it opens. */
public abstract class TaskCase extends AppTest {
    protected IndexActivity_ index;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen (as the system would for the intent) and remembers it for closing after the test. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Closes the screens the test started, so their fragments stop listening to the app's events. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        screens.clear();
    }

    /** Registers a new user on the register screens (as the account tests do) and stays logged in. */
    protected static String newUser() {
        BaseApplication.getInstance().afterLogout();
        return AccountCase.register(PASSWORD);
    }

    /** Logs the seeded user in, after logging out whoever an earlier test left logged in (the DB outlives a test). */
    protected static void seedUser() {
        BaseApplication.getInstance().afterLogout();
        login();
    }

    /** The next started activity of the given class, skipping others the app started before it. */
    protected static Intent started(Class<?> type) {
        final Intent[] found = new Intent[1];
        until(type.getSimpleName() + " started", () -> (found[0] = startedNow(type)) != null);
        return found[0];
    }

    /** Like started, but null when the app has not started one yet. */
    protected static Intent startedNow(Class<?> type) {
        Intent i, found = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found = i;
        return found;
    }

    /** Joins the official class tcId for the current user (setup for the task jobs). */
    protected static void joinClass(int tcId) {
        final boolean[] done = new boolean[1];
        HttpManager.getInstance().joinOfficalClass(BaseApplication.getInstance().getUserNo(), tcId, new Reply<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(int c, Headers h, String s, BaseResponse r) {
                done[0] = r.getErr() == 0;
            }
        });
        waitUntil("joined " + tcId, () -> done[0]);
    }


    /** Starts the index screen, opens the practice tab and taps "my classes". */
    protected MyClassListFragment openMyClasses() {
        index = start(IndexActivity_.class, null);
        advance(300);
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        screen(PracticeTabFragment.class).getView().findViewById(R.id.index_practice_class).performClick();
        final MyClassListFragment f = screen(MyClassListFragment.class);
        until("my classes", () -> !f.mIsLoading && f.mAdapter.getData() != null);
        return f;
    }

    /** Opens the task calendar of the class from its "do homework" button in my classes. */
    protected TaskDateFragment openCalendar(String className) {
        MyClassListFragment m = openMyClasses();
        row(m.getView(), className).findViewById(R.id.my_class_list_item_action_do).performClick();
        final TaskDateFragment d = screen(TaskDateFragment.class);
        until("tasks of the day", () -> texts(d.mItemLayout).size() > 0);
        return d;
    }

    /** The topmost shown fragment of the index screen. */
    protected Fragment top() {
        List<Fragment> l = index.getSupportFragmentManager().getFragments();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i) != null && l.get(i).isAdded() && !l.get(i).isHidden()) return l.get(i);
        return null;
    }

    protected <T> T screen(final Class<T> type) {
        until(type.getSimpleName(), () -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    /** Like waitUntil, but lets a frame of time pass on each round (layout passes, delayed posts). */
    protected static void until(String what, final Callable<Boolean> condition) {
        waitUntil(what, () -> {
            advance(20);
            return condition.call();
        });
    }

    /** The list row (child of a RecyclerView) under root that shows the text. */
    protected static View row(final View root, final String text) {
        final View[] found = new View[1];
        until("row " + text, () -> (found[0] = findRow(root, text)) != null);
        return found[0];
    }

    /** The child of list that shows the text. */
    protected static View item(final ViewGroup list, final String text) {
        final View[] found = new View[1];
        until("item " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) if (texts(found[0] = list.getChildAt(i)).contains(text)) return true;
            return false;
        });
        return found[0];
    }

    private static View findRow(View v, String text) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (g instanceof RecyclerView && texts(c).contains(text)) return c;
                View r = findRow(c, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A callback that parses the reply with Gson and ignores failures (they time out the wait). */
    abstract static class Reply<T> extends HttpResponseCallBack<T> {
        final Class<T> type;

        Reply(Class<T> type) {
            this.type = type;
        }

        @Override
        public T parseResponse(int c, String s, Headers h, boolean cache) {
            return new Gson().fromJson(s, type);
        }

        @Override
        public void onFailure(int c, Headers h, String s, T r) {
        }
    }
}
