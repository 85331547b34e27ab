package quanedor.xinweitech.cn.yj.practice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Question;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the practice tests: the app's main screen, its practice tab, finding and tapping views. */
public abstract class PracticeTest extends AppTest {

    /** Starts the main screen, lets its start-up work run (levels, bundled note package) and opens the practice tab on a page (0 theory, 1 sing, 2 ear). */
    static IndexActivity_ openPractice(int page) {
        bindDownloadService();
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        advance(2500);
        waitUntil("bundled note package", () -> QuestionManager.getInstance().queryByField("qcsId", 1).size() > 0);
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        advance(100);
        practiceTab(index).mViewPager.setCurrentItem(page);
        advance(500);
        while (shadowOf(index).getNextStartedActivity() != null) {
            // screens the start-up opened (the login's main screen) are not what the test taps next
        }
        return index;
    }

    /** What the app's media players were given to play, in order. */
    static final List<DataSource> played = new ArrayList<>();

    /** The names of the files in dir that were played, in playing order (what the user heard). */
    static List<String> heard(File dir) {
        List<String> out = new ArrayList<>();
        for (DataSource source : played) {
            for (File f : dir.listFiles()) if (DataSource.toDataSource(f.getAbsolutePath()).equals(source)) out.add(f.getName());
        }
        return out;
    }

    /** The MIDI number of a note audio named like "#A4_1s.mp3". */
    static int midiOf(String name) {
        boolean sharp = name.startsWith("#");
        String n = sharp ? name.substring(1) : name;
        return 12 * (n.charAt(1) - '0' + 1) + "C D EF G A B".indexOf(n.charAt(0)) + (sharp ? 1 : 0);
    }


    /** What the microphone hears from now on: a steady tone at hz (0 = silence), delivered at the app's pace. */
    public static void sing(final double hz) {
        sing(t -> hz);
    }

    /**
     * What the microphone hears from now on: at sample t (44.1 kHz) a tone at hz(t) (0 = silence). Each
     * block is delivered once the app's clock (which times the count-in, and which the tests advance no
     * faster than real time) has passed its end, counted from the first read, so that on a slow machine
     * the count-in does not end late against the take.
     */
    static void sing(final java.util.function.LongToDoubleFunction hz) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long t, first = -1;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (first < 0) first = SystemClock.uptimeMillis();
                for (int i = 0; i < size; i++, t++) data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz.applyAsDouble(t) * t / 44100));
                while (SystemClock.uptimeMillis() < first + t * 1000 / 44100) LockSupport.parkNanos(2000000);
                return size;
            }
        });
    }

    static PracticeTabFragment practiceTab(IndexActivity_ index) {
        return (PracticeTabFragment) index.getSupportFragmentManager().findFragmentByTag(PracticeTabFragment.TAG);
    }

    /** The sight-singing (1) or ear-training (2) list page of the practice tab. */
    static TabSingEarFragment listPage(IndexActivity_ index, int page) {
        PracticeTabFragment tab = practiceTab(index);
        return (TabSingEarFragment) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + tab.mViewPager.getId() + ":" + page);
    }

    /** The view with the given id in the row (or other group) that shows the text. */
    static View inRow(View root, String text, int id) {
        View v = find(root, text);
        assertNotNull("shown: " + text, v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** The page of a question pager (RecyclerViewPager) the user is on. */
    static View currentPage(Activity screen, int pagerId) {
        RecyclerViewPager pager = (RecyclerViewPager) screen.findViewById(pagerId);
        return pager.getLayoutManager() == null ? null : pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition());
    }

    static int pageIndex(Activity screen, int pagerId) {
        return ((RecyclerViewPager) screen.findViewById(pagerId)).getCurrentPosition();
    }

    /** Builds the screen the last tap started (an Activity subclass named in the intent). */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        waitUntil("a screen is started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Opens a category of a list page (1 sing, 2 ear) by its name and builds the screen it starts. */
    static <T extends Activity> T openCategory(IndexActivity_ index, int page, String category, Class<T> type) {
        TabSingEarFragment list = listPage(index, page);
        waitUntil("categories", () -> find(list.getView(), category) != null);
        click(list.getView(), category);
        return started(index, type);
    }

    static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** The user leaves a screen (back): it finishes and is destroyed, as the system does. */
    static void leave(Activity screen) {
        screen.finish();
        screens.remove(screen).pause().stop().destroy();
        advance(100);
    }

    /** Scrolls a category list (as a user's swipe does) until the text is on screen. */
    static void reveal(Fragment list, String text) {
        AdapterView<?> lv = (AdapterView<?>) ((PullToRefreshBase<?>) list.getView().findViewById(list instanceof TabSingEarFragment ? R.id.tab_sing_ear_list : R.id.tab_theory_list)).getRefreshableView();
        for (int i = 0; find(list.getView(), text) == null && i < lv.getCount(); i++) {
            lv.setSelection(i);
            advance(50);
        }
    }

    /** A finger pulling the list down and letting go, which asks a pull-to-refresh list to reload. */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1000; y += 40) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        advance(300);
    }

    /** Downloads and unpacks a category's resource package from the list, as its download icon does. */
    static void download(TabSingEarFragment list, String category, int qcsId) {
        waitUntil("categories", () -> find(list.getView(), "听") != null || find(list.getView(), "音") != null);
        reveal(list, category);
        inRow(list.getView(), category, R.id.tab_sing_ear_item_download).performClick();
        waitUntil("package unpacked", () -> {
            advance(300);
            return SingEarCategoryManager.getInstance().downloadStatus(qcsId).downloadStatus == 1;
        });
    }

    /**
     * The notes of a package question's MusicXML, written the way the score page reports them
     * ({"answers":[{"notes":[[{"duration":"q","keys":["c/4"]},...]]}]}): what a user who heard it right writes down.
     */
    static String writtenNotes(Question q) throws Exception {
        q.parseAllDicMap();
        Attach attach = (Attach) AttachManager.getInstance().queryById(q.attachId);
        String xml = new String(Files.readAllBytes(new File(attach.fileDir, q.attach.xmls.get(0)).toPath()), "UTF-8");
        StringBuilder out = new StringBuilder("{\"answers\":[{\"notes\":[[");
        Matcher m = Pattern.compile("<note>(.*?)</note>").matcher(xml);
        while (m.find()) {
            String n = m.group(1), type = n.replaceAll(".*<type>(\\w+)</type>.*", "$1");
            String d = type.equals("whole") ? "w" : type.equals("half") ? "h" : type.equals("quarter") ? "q" : type.equals("eighth") ? "8" : "16";
            d += (n.contains("<dot/>") ? "d" : "") + (n.contains("<rest/>") ? "r" : "");
            String key = n.contains("<rest/>") ? "" : n.replaceAll(".*<step>(\\w)</step>.*", "$1").toLowerCase()
                    + (n.contains("<alter>1<") ? "#" : n.contains("<alter>-1<") ? "b" : "") + "/" + n.replaceAll(".*<octave>(\\d)</octave>.*", "$1");
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append("{\"duration\":\"").append(d).append("\",\"keys\":[\"").append(key).append("\"]}");
        }
        return out.append("]]}]}").toString();
    }

    /** Calls the app's JavaScript bridge as the score page's script does. */
    static void pageCalls(View root, String method, Object... args) throws Exception {
        WebView web = webView(root);
        assertNotNull("a web page", web);
        pageCalls(web, "android", method, args);
    }

    static void pageCalls(WebView web, String name, String method, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        for (Method call : bridge.getClass().getDeclaredMethods()) {
            if (call.getName().equals(method) && call.getParameterTypes().length == args.length) {
                call.setAccessible(true);
                call.invoke(bridge, args);
            }
        }
        advance(100);
    }

    static WebView webView(View root) {
        return viewOf(root, WebView.class);
    }

    /** The first view of this type in the tree, depth first. */
    static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = viewOf(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    /** The page shown of a question pager, once it has come to rest. */
    static int shown(RecyclerView pager) {
        waitUntil("the pager rests", () -> { advance(100); return pager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition() >= 0; });
        return ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    static View dialogView() {
        advance(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is open", d);
        return d.getWindow().getDecorView();
    }

    /**
     * The lock dialog's one-off purchase: the pay sheet shows the category's price and both payment
     * choices; paying by Alipay leaves an unpaid order of the category (assoType 8) in the stand-in.
     */
    static void buyStaysUnpaid(String price, int assoId) {
        dialogView().findViewById(R.id.dialog_lock_action_pay).performClick();
        View sheet = dialogView();
        assertEquals("￥" + price, ((TextView) sheet.findViewById(R.id.course_pay_dialog_currprice)).getText().toString());
        assertEquals("Never expires", ((TextView) sheet.findViewById(R.id.course_pay_dialog_oriprice)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.course_pay_dialog_wechat).getVisibility());
        int before = table("orders").size();
        sheet.findViewById(R.id.course_pay_dialog_zfb).performClick();
        sheet.findViewById(R.id.course_pay_dialog_action).performClick();
        waitUntil("order", () -> table("orders").size() > before);
        com.google.gson.JsonObject order = table("orders").get(before);
        assertEquals(8, order.get("type").getAsInt());
        assertEquals(assoId, order.get("assoId").getAsInt());
        assertEquals(3, order.get("payStatus").getAsInt());
        advance(500);
    }

    /** The first shown TextView showing exactly the text, else the first whose text contains it, or null. */
    static TextView find(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    static TextView find(View root, String text, boolean exact) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Whether a shown image in the tree was drawn from the given drawable resource. */
    static boolean showsImage(View root, int drawable) {
        if (root == null || root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == drawable) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsImage(((ViewGroup) root).getChildAt(i), drawable)) return true;
            }
        }
        return false;
    }

    /** Taps the text as a user does: the nearest view around it that handles clicks. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("shown: " + text, v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        advance(50);
    }
}
