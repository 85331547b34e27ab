/*
 * Tests the classes part of the practice tab: the user's own class list, the recommended list, and
 * joining by card, by a teacher's code or from a class detail. They also cover paying for a
 * renewal and how the user's own list pages and refreshes. Tests reach private fields of the list
 * views through ReflectionHelpers, and they change server data directly through record and through
 * the static rel map of join keys in stubserver.Store. Each change a test makes to shared data is
 * undone in a finally block. detail() starts the class detail activity from the recorded intent
 * and waits until its class has loaded.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.custom.VerificationCodeView;
import quanedor.xinweitech.cn.yj.practice.PracticeTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ClassJobsTest extends TaskCase {

    @Test
    public void myClassesShowJoinedClassesWithTheirState() {
        seedUser();
        MyClassListFragment f = openMyClasses();
        List<String> trial = texts(row(f.getView(), "21 天视唱打卡营"));
        List<String> joined = texts(row(f.getView(), "乐理基础班"));
        // The seeded user's trial camp offers a renewal at 99.0, and the other joined class shows
        // the not-filled marker.
        assertTrue(trial.toString(), trial.contains("立即续费 ￥99.0"));
        assertTrue(joined.toString(), joined.contains(index.getString(R.string.not_filled)));
        assertEquals(View.VISIBLE, f.mJoinAction.getVisibility());
    }

    @Test
    public void newUserJoinsARecommendedClassForFree() {
        newUser();
        MyClassListFragment mine = openMyClasses();
        // A new user has no classes, so the empty layout and its action are shown.
        assertEquals(View.VISIBLE, mine.mEmptyLayout.getVisibility());
        mine.mEmptyAction.performClick();
        ClassListFragment list = screen(ClassListFragment.class);
        View card = row(list.getView(), "乐理基础班");
        assertTrue(texts(card).contains("30天"));
        // Joining from the card is free here and returns to the user's classes with a toast.
        card.findViewById(R.id.class_list_item_action_join).performClick();
        until("back to my classes", () -> top() instanceof MyClassListFragment);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The row is looked up only to check that the joined class is now listed.
        row(mine.getView(), "乐理基础班");
        assertEquals(View.GONE, mine.mEmptyLayout.getVisibility());
    }

    /** The code button of the recommended list is hidden by ClassListFragment.initView, so it is clicked as the code would. */
    @Test
    public void joinByTeachersCode() {
        newUser();
        openMyClasses().mEmptyAction.performClick();
        ClassListFragment list = screen(ClassListFragment.class);
        list.mJoinAction.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        VerificationCodeView code = (VerificationCodeView) d.findViewById(R.id.dialog_input_code_ext);
        // The code view holds one EditText per digit, six in all, and 000000 matches no class.
        for (int i = 0; i < 6; i++) ((EditText) code.getChildAt(i)).setText("0");
        d.findViewById(R.id.dialog_input_code_action).performClick();
        until("wrong code refused", () -> "班级不存在，请检查邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused code the dialog stays open for another try.
        assertTrue(d.isShowing());
        String digits = "666888";
        // Each digit of 666888 goes to its own box, in order.
        for (int i = 0; i < 6; i++) ((EditText) code.getChildAt(i)).setText(digits.substring(i, i + 1));
        d.findViewById(R.id.dialog_input_code_action).performClick();
        until("joined", () -> top() instanceof MyClassListFragment);
        assertFalse(d.isShowing());
        // The class behind code 666888 is now among the user's classes.
        row(top().getView(), "李老师的周末班");
    }

    @Test
    public void classDetailJoinsOnTrial() {
        newUser();
        openMyClasses().mEmptyAction.performClick();
        ClassListFragment list = screen(ClassListFragment.class);
        row(list.getView(), "21 天视唱打卡营").performClick();
        ClassDetailActivity detail = detail();
        // This class offers a free seven-day trial, so its join button starts learning without
        // payment.
        assertTrue(texts(detail).contains("可免费试用7天"));
        assertEquals("马上加入学习", text(detail.getWindow().getDecorView(), R.id.class_detail_join_action));
        detail.classDetailJoinAction.performClick();
        // A successful join finishes the detail activity.
        until("joined", () -> detail.isFinishing());
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The recommended list reloads and hides the join button of the class just joined.
        until("list reloaded", () -> row(list.getView(), "21 天视唱打卡营").findViewById(R.id.class_list_item_action_join).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void renewalOfAnEndedTrialStaysUnpaid() {
        seedUser();
        MyClassListFragment f = openMyClasses();
        // The buy action on the trial's row opens its detail with the renewal price.
        row(f.getView(), "21 天视唱打卡营").findViewById(R.id.my_class_list_item_action_buy).performClick();
        ClassDetailActivity detail = detail();
        assertEquals("立即续费 ￥99.0", text(detail.getWindow().getDecorView(), R.id.class_detail_join_action));
        detail.classDetailJoinAction.performClick();
        final Dialog sheet = detail.buyDialog;
        // The pay sheet's price is filled in asynchronously; comparing exactly with 99f holds for
        // a price sent as 99.
        until("price", () -> detail.payPrice == 99f);
        assertEquals(index.getString(R.string.pay_action, "99.0"), text(sheet.getWindow().getDecorView(), R.id.course_pay_dialog_action));
        sheet.findViewById(R.id.course_pay_dialog_zfb).performClick();
        sheet.findViewById(R.id.course_pay_dialog_action).performClick();
        // The order counts as signed once mZhifubao exists. No payment completes, so after a
        // further advance(500) the activity is still open and no success toast has shown.
        until("order signed", () -> detail.mZhifubao != null);
        advance(500);
        assertFalse(detail.isFinishing());
        assertFalse(index.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class turned free while its pay sheet was open: the server refuses the order, and the user is told why. */
    @Test
    public void refusedRenewalOrderShowsTheServersReason() {
        seedUser();
        MyClassListFragment f = openMyClasses();
        row(f.getView(), "21 天视唱打卡营").findViewById(R.id.my_class_list_item_action_buy).performClick();
        ClassDetailActivity detail = detail();
        detail.classDetailJoinAction.performClick();
        final Dialog sheet = detail.buyDialog;
        until("price", () -> detail.payPrice == 99f);
        // Class record tcId 1 is the camp being renewed; making it free after the sheet opened
        // makes the server refuse the order.
        JsonObject camp = record("classes", "tcId", "1");
        camp.addProperty("price", 0);
        try {
            sheet.findViewById(R.id.course_pay_dialog_zfb).performClick();
            sheet.findViewById(R.id.course_pay_dialog_action).performClick();
            until("order refused", () -> "该内容无需购买".equals(ShadowToast.getTextOfLatestToast()));
            // A refused order never creates mZhifubao.
            assertNull(detail.mZhifubao);
        } finally {
            // Restores the seeded price even if a wait or assertion above fails.
            camp.addProperty("price", 99);
        }
    }

    /** The user scrolls my 22 classes to the end (a page holds 20), leaves the 20 last joined elsewhere and pulls to refresh: the list starts again from the first page. */
    @Test
    public void aRefreshAfterALoadMoreReloadsMyClassesFromTheStart() throws Exception {
        seedUser();
        // Counts the seeded joins so the refreshed list can be compared with them; the check
        // assumes they fit in one page of 20.
        int had = joined().size();
        MyClassListFragment f;
        // Brings the joined total to 22, two more than one page holds.
        Runnable restore = classesOf(22);
        try {
            f = openMyClasses();
            scrollToEnd(f);
            // Scrolling to the end loads the second page, so the list holds 20 + 2 rows.
            until("second page", () -> f.mAdapter.getData().size() == 22);
        } finally {
            // The copies are removed before the pull, so the server holds only the seeded joins. A
            // refresh that kept the pages already loaded would show more rows than had.
            restore.run();
        }
        pull(f);
        // mIsLoading turning false marks the refresh reply as handled.
        until("refreshed", () -> !f.mIsLoading);
        assertEquals(had, f.mAdapter.getData().size());
    }

    /** With 22 classes, the user pulls my classes to refresh and, while that loads, scrolls to the end: the first page shows once. */
    @Test
    public void aLoadMoreDuringARefreshOfMyClassesKeepsTheFirstPageOnce() throws Exception {
        seedUser();
        Runnable restore = classesOf(22);
        try {
            MyClassListFragment f = openMyClasses();
            pull(f);
            // The scroll comes while the refresh is still loading, before any wait.
            scrollToEnd(f);
            until("refreshed", () -> !f.mIsLoading);
            // 20 rows is one page; any more means a page was added while the refresh was under
            // way.
            assertEquals(20, f.mAdapter.getData().size());
        } finally {
            restore.run();
        }
    }

    /** The user opens my classes and goes back before they have loaded: the late reply finds the screen gone and is taken quietly. */
    @Test
    public void leavingMyClassesWhileTheyLoad() {
        seedUser();
        index = start(IndexActivity_.class, null);
        advance(300);
        // The list is reached through the practice tab and left at once, before any wait lets its
        // load finish.
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        screen(PracticeTabFragment.class).getView().findViewById(R.id.index_practice_class).performClick();
        MyClassListFragment f = screen(MyClassListFragment.class);
        f.getView().findViewById(R.id.class_list_title_back).performClick();
        // Waits for the late reply to be handled; a null view confirms the fragment was already
        // gone when the reply arrived.
        until("loaded", () -> f.mAdapter.getData() != null && !f.mIsLoading);
        assertNull(f.getView());
    }

    /** Joining a recommended class reloads that list as it closes: the late reply finds the screen gone and is taken quietly. */
    @Test
    public void theRecommendedListsReloadEndsAfterAJoin() {
        newUser();
        openMyClasses().mEmptyAction.performClick();
        ClassListFragment list = screen(ClassListFragment.class);
        row(list.getView(), "乐理基础班").findViewById(R.id.class_list_item_action_join).performClick();
        // The reload that the join started finishes after the list has closed, and by then its
        // view is gone.
        until("reloaded", () -> top() instanceof MyClassListFragment && !list.mIsLoading);
        assertNull(list.getView());
    }

    /**
     * The inner RecyclerView is a private field of the UltimateRecyclerView. Scrolling 100000
     * pixels overshoots any list length and reaches the end, which is what makes the list load the
     * next page.
     */
    private static void scrollToEnd(MyClassListFragment f) {
        ((RecyclerView) ReflectionHelpers.getField(f.mUltimateRecyclerView, "mRecyclerView")).scrollBy(0, 100000);
    }

    /** Pulls the list down, as the user does to refresh it. */
    private static void pull(MyClassListFragment f) {
        // Takes the refresh layout from a private field of the same view.
        pullToRefresh(ReflectionHelpers.getField(f.mUltimateRecyclerView, "mSwipeRefreshLayout"));
    }

    /** The classes the logged-in user has joined at the backend stand-in, as its relation keys. */
    @SuppressWarnings("unchecked")
    private static List<String> joined() throws Exception {
        // Join keys read "join|<userNo>|classes|<tcId>", so this prefix picks out the logged-in
        // user's class joins.
        String head = "join|" + BaseApplication.getInstance().getUserNo() + "|classes|";
        List<String> keys = new ArrayList<>();
        for (String k : ((Map<String, String>) ReflectionHelpers.getStaticField(Class.forName("stubserver.Store"), "rel")).keySet()) if (k.startsWith(head)) keys.add(k);
        return keys;
    }

    /** Has the logged-in user join copies of the teacher's class until n are joined; the step returned takes the copies away. */
    @SuppressWarnings("unchecked")
    private static Runnable classesOf(int n) throws Exception {
        // This is the same static map that joined() reads, and entries put here count as joins for
        // the user.
        Map<String, String> rel = (Map<String, String>) ReflectionHelpers.getStaticField(Class.forName("stubserver.Store"), "rel");
        List<JsonObject> classes = table("classes"), added = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // Adds only what is missing: with 2 already joined and n = 22, copies get tcId 990002 to
        // 990021, and nothing is added when n is already reached.
        for (int i = joined().size(); i < n; i++) {
            // deepCopy keeps class record tcId 3 unchanged when the copy's id is set.
            JsonObject c = record("classes", "tcId", "3").deepCopy();
            c.addProperty("tcId", 990000 + i);
            added.add(c);
            keys.add("join|" + BaseApplication.getInstance().getUserNo() + "|classes|" + (990000 + i));
        }
        classes.addAll(added);
        for (String k : keys) rel.put(k, "2020-01-01 00:00:00");
        // The returned step removes exactly the records and keys added here, leaving the seeded
        // data as it was.
        return () -> {
            classes.removeAll(added);
            rel.keySet().removeAll(keys);
        };
    }

    private ClassDetailActivity detail() {
        final ClassDetailActivity a = start(ClassDetailActivity_.class, started(ClassDetailActivity_.class));
        // The activity loads its class asynchronously, and mClasses being set means the page is
        // filled.
        until("class detail", () -> a.mClasses != null);
        return a;
    }
}
