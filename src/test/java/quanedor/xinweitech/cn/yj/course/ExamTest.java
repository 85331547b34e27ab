/*
 * Drives the exam tab end to end under Robolectric. Each test opens the course tab, switches to
 * the exam tab's web page, and acts as the page's script would by calling the app's "androidWork"
 * bridge methods through js. Calls such as startExamination, chooseExamSheet, buyExamPaper and
 * changePress lead the app to download resources, start Exam2Activity, show dialogs or call back
 * into the page. The tests check the results through screens, toasts, started intents and the
 * server tables. startPaper is the shared route into a running paper and needs the exam tab
 * already open, because it reads that fragment's WebView.
 */
package quanedor.xinweitech.cn.yj.course;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.exam.Exam2Activity;
import quanedor.xinweitech.cn.yj.exam.ExamFragment;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.practice.PracticeTabFragment;
import quanedor.xinweitech.cn.yj.profile.VipPrivilegeFragment;
import quanedor.xinweitech.cn.yj.task.ExamTaskTheoryQuestionFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam tab: its web page, the bridge the page calls, papers, their resources and payment. */
public class ExamTest extends CourseCase {

    /**
     * Returns the last script the app pushed into the page, read from the Robolectric shadow; the
     * page's callbacks from the app are observed only here, so asserts check its prefix or
     * contents.
     */
    static String lastJs(WebView page) {
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void examPageGetsTheAppsParamsAndDrivesTheApp() {
        IndexActivity_ index = openCourseTab();
        ExamFragment exam = openExamTab(index);
        WebView page = exam.getWebview();
        assertEquals(base() + "exam/", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView never finishes loading on its own, so onPageFinished is fired by
        // hand; the 400 ms advance then lets the app's reply reach the page as a revInitParams
        // call carrying mediaSource 2.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        advance(400);
        assertTrue(lastJs(page), lastJs(page).startsWith("javascript:window.$global.revInitParams(") && lastJs(page).contains("\"mediaSource\":2"));
        // Each examMethodEvent carries an event name in JSON: userUnlogin opens the login screen,
        // mainExamPush hides the bottom tab bar, and examPushToCourse shows the bar again and
        // returns to the course tab.
        js(page, "examMethodEvent", "{\"event\":\"userUnlogin\"}");
        started(LoginMobileActivity.class);
        js(page, "examMethodEvent", "{\"event\":\"mainExamPush\"}");
        assertEquals(View.GONE, index.indextabbottom.getVisibility());
        js(page, "examMethodEvent", "{\"event\":\"examPushToCourse\"}");
        assertEquals(View.VISIBLE, index.indextabbottom.getVisibility());
        assertTrue(screen(index, CourseTabFragment.class).isVisible());
    }

    /** The exam page starts paper 1; its resources download first when the device lacks them. */
    static Intent startPaper(IndexActivity_ index, ExamFragment exam) {
        bindDownloadService();
        // the app's first start stores the bundled resource categories; the user starts a paper after that
        until("categories", () -> SingEarCategoryManager.getInstance().queryAll().size() >= 15);
        js(exam.getWebview(), "startExamination", "{\"epId\":1,\"totalTime\":30,\"report\":0}");
        // Either outcome can happen here: if the categories already count as downloaded the paper
        // starts at once, otherwise the download dialog appears first.
        until("download dialog or paper", () -> download() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // After the download_complete toast, startExamination is called a second time, because the
        // first call only showed the dialog and did not launch the paper.
        if (download() != null) {
            download().performClick();
            until("downloaded", () -> toast() != null && toast().trim().equals(index.getString(R.string.download_complete)));
            js(exam.getWebview(), "startExamination", "{\"epId\":1,\"totalTime\":30,\"report\":0}");
        }
        // Returns the intent that started Exam2Activity; callers build the activity from it
        // themselves.
        return started(Exam2Activity.class);
    }

    /** The confirm button of the resource download dialog, when it shows. */
    static View download() {
        // Gives null while no dialog is open, so the waits can test it directly without a null
        // check of their own.
        return dialog() == null ? null : dialog().findViewById(R.id.dialog_dowoload_action_confirm);
    }

    @Test
    public void downloadAPapersResourcesAndStartIt() {
        login();
        IndexActivity_ index = openCourseTab();
        ExamFragment exam = openExamTab(index);
        bindDownloadService();
        until("categories", () -> SingEarCategoryManager.getInstance().queryAll().size() >= 15);
        // isDownLoad is cleared and saved on every stored category so the device looks as if
        // nothing was fetched, and the download dialog is sure to appear for paper 1.
        for (Object c : SingEarCategoryManager.getInstance().queryAll()) { // a device that has not downloaded them yet
            ((quanedor.xinweitech.cn.yj.model.common.SingEarCategory) c).isDownLoad = false;
            SingEarCategoryManager.getInstance().update(c);
        }
        js(exam.getWebview(), "startExamination", "{\"epId\":1,\"totalTime\":30,\"report\":0}");
        until("download dialog", () -> download() != null);
        // Before any download, the dialog's tv_total reads 2 for paper 1.
        assertEquals("2", ((android.widget.TextView) dialog().findViewById(R.id.tv_total)).getText().toString());
        download().performClick();
        until("downloaded", () -> toast() != null && toast().trim().equals(index.getString(R.string.download_complete)));
        js(exam.getWebview(), "startExamination", "{\"epId\":1,\"totalTime\":30,\"report\":0}");
        Intent paper = started(Exam2Activity.class);
        assertEquals(1, paper.getIntExtra("epId", 0));
        assertEquals(1, SingEarCategoryManager.getInstance().downloadStatus(5).downloadStatus);
        // The paper's intent is built into a real activity, whose counters read 1 of 3 questions.
        Exam2Activity exam2 = build(Exam2Activity.class, paper);
        assertEquals("3", exam2.totalTxt.getText().toString());
        assertEquals("1", exam2.pageTxt.getText().toString());
    }

    @Test
    public void answerAndSubmitAPaper() {
        String user = freshUser();
        IndexActivity_ index = openCourseTab();
        ExamFragment exam = openExamTab(index);
        Exam2Activity exam2 = build(Exam2Activity.class, startPaper(index, exam));
        // Two taps on next move from question 1 to question 3; the wait then needs both the page
        // counter at 3 and the theory-question fragment attached.
        exam2.nextAction.performClick();
        advance(500);
        exam2.nextAction.performClick();
        until("theory question", () -> "3".equals(exam2.pageTxt.getText().toString()) && find(exam2, ExamTaskTheoryQuestionFragment.class) != null);
        List<View> options = new ArrayList<>();
        collect(find(exam2, ExamTaskTheoryQuestionFragment.class).getView(), R.id.question_choice_item_content, options);
        // The second option is chosen with a synthetic ACTION_UP touch at (5, 5) rather than
        // performClick; both event times use the current uptime.
        long t = android.os.SystemClock.uptimeMillis();
        options.get(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Answering the last of the 3 questions opens the answer card dialog, recognised by its
        // colse view.
        until("answer card", () -> dialog() != null && dialog().findViewById(R.id.colse) != null);
        // The user row is found by userNo; its _exam1 object holds per-question results, and the
        // entry under "3" must show isRight 1 after option index 1 was chosen.
        JsonObject me = table("users").stream().filter(u -> u.get("userNo").getAsString().equals(user)).findFirst().get();
        assertEquals(1, me.getAsJsonObject("_exam1").getAsJsonObject("3").get("isRight").getAsInt());
        WebView card = (WebView) dialog().findViewById(R.id.webview);
        // The answer card is itself a web page, and its submitExamPaper bridge call submits the
        // paper and finishes Exam2Activity.
        js(card, "submitExamPaper");
        until("submitted", exam2::isFinishing);
        // me was read before submitting and is checked afterwards, so this assert relies on the
        // users row being updated in place with _examResult1 and a score of 40.
        assertEquals(40, me.getAsJsonObject("_examResult1").get("score").getAsInt());
        // After the submit, the app sends the exam page a report event for paper 1.
        assertTrue(lastJs(exam.getWebview()), lastJs(exam.getWebview()).contains("\"event\":\"report\"") && lastJs(exam.getWebview()).contains("\"epId\":1"));
    }

    /** The question sounds the paper asks for. */
    public static class Sounds {
        /**
         * Question ids in the order ExamMusicEvent events arrive; the later test expects exactly
         * one.
         */
        public final List<String> quIds = new ArrayList<>();

        /**
         * EventBus finds this subscriber method by its onEvent name once the object is registered.
         */
        public void onEvent(quanedor.xinweitech.cn.yj.event.ExamMusicEvent e) {
            quIds.add(e.getQuid());
        }
    }

    @Test
    public void aPaperOpenedAtALaterQuestionPlaysThatQuestion() {
        freshUser();
        IndexActivity_ index = openCourseTab();
        ExamFragment exam = openExamTab(index);
        startPaper(index, exam);
        // chooseExamSheet with index 1 opens the paper at its second question, so the page counter
        // reads 2 and the only sound requested should be that question's quId.
        js(exam.getWebview(), "chooseExamSheet", "{\"epId\":1,\"totalTime\":30,\"report\":0,\"index\":1,\"useTime\":0}");
        Intent paper = started(Exam2Activity.class);
        Sounds sounds = new Sounds();
        // Registered before the activity is built so the first sound event is not missed; the
        // finally unregisters it so the shared default bus keeps no stale subscriber for later
        // tests.
        de.greenrobot.event.EventBus.getDefault().register(sounds);
        try {
            Exam2Activity exam2 = build(Exam2Activity.class, paper);
            advance(100);
            assertEquals("2", exam2.pageTxt.getText().toString());
            // mQuestionList and quId are private fields, read by reflection through field.
            List<?> questions = (List<?>) field(exam2, "mQuestionList");
            assertEquals(java.util.Collections.singletonList(field(questions.get(1), "quId")), sounds.quIds);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(sounds);
        }
    }

    /**
     * Walks the tree depth first and adds every view with the given id, the root included, in
     * layout order; for a view that is not a ViewGroup, the instanceof test in the loop condition
     * ends the loop at once.
     */
    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    @Test
    public void aLockedPaperCanBeBoughtButStaysLockedUnpaid() {
        login();
        IndexActivity_ index = openCourseTab();
        ExamFragment exam = openExamTab(index);
        WebView page = exam.getWebview();
        // Paper 2 is locked for this user, so starting it only produces the locked toast.
        js(page, "startExamination", "{\"epId\":2,\"totalTime\":40,\"report\":0}");
        until("locked", () -> "试卷未解锁".equals(toast()));
        // buyExamPaper with price 29 opens the lock dialog; its pay button leads to the pay
        // dialog, whose action text is formatted with that price.
        js(page, "buyExamPaper", "{\"epId\":2,\"title\":\"二级模拟考试\",\"price\":29,\"expire\":{\"num\":1,\"unit\":\"y\"}}");
        until("lock dialog", () -> dialog() != null && dialog().findViewById(R.id.dialog_lock_action_pay) != null);
        dialog().findViewById(R.id.dialog_lock_action_pay).performClick();
        until("pay dialog", () -> dialog() != null && view(dialog(), index.getString(R.string.pay_action, "29")) != null);
        dialog().findViewById(R.id.course_pay_dialog_zfb).performClick();
        // The order count is taken just before paying, so the new order is found at that index.
        int before = table("orders").size();
        dialog().findViewById(R.id.course_pay_dialog_action).performClick();
        until("order", () -> table("orders").size() > before);
        JsonObject order = table("orders").get(before);
        assertEquals(14, order.get("type").getAsInt());
        assertEquals(3, order.get("payStatus").getAsInt());
        // No payment result ever arrives, so after waiting the page must not have received a
        // paySuccess callback; String.valueOf covers a null last script.
        advance(500);
        assertFalse(String.valueOf(lastJs(page)), String.valueOf(lastJs(page)).contains("paySuccess"));
        // A second buy request without an expire field shows the lock dialog again, and its VIP
        // button leads to VipPrivilegeFragment.
        js(page, "buyExamPaper", "{\"epId\":2,\"title\":\"二级模拟考试\",\"price\":29}");
        dialog().findViewById(R.id.dialog_lock_vip).performClick();
        screen(index, VipPrivilegeFragment.class);
    }

    @Test
    public void theExamPageChangesTheLevel() {
        IndexActivity_ index = openCourseTab();
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        PracticeTabFragment practice = screen(index, PracticeTabFragment.class);
        // The practice tab is opened first so its level label is on screen to watch; changePress
        // then sends code L2, grade key 4 and the user's stored role, and the label must change to
        // match.
        until("level", () -> "考级一级一级".equals(((android.widget.TextView) field(practice, "mLevelSelectTxt")).getText().toString()));
        WebView page = openExamTab(index).getWebview();
        int role = SharedPreferencesUtil.getRole(RuntimeEnvironment.getApplication());
        js(page, "changePress", "{\"role1\":" + role + ",\"code\":\"L2\",\"grade\":{\"key\":4,\"text\":\"四级\"}}");
        until("new level", () -> "考级二级四级".equals(((android.widget.TextView) field(practice, "mLevelSelectTxt")).getText().toString()));
    }

    /** Starts the index screen and taps the exam (honor) tab. */
    static quanedor.xinweitech.cn.yj.exam.ExamFragment openExamTab(IndexActivity_ index) {
        index.findViewById(R.id.index_tab_honor_layout).performClick();
        return screen(index, quanedor.xinweitech.cn.yj.exam.ExamFragment.class);
    }

    /** The exam page calls the app's bridge ("androidWork") as its script would. */
    static void js(android.webkit.WebView page, String method, Object... args) {
        // The bridge object is whatever the app registered under "androidWork" on this WebView.
        Object bridge = shadowOf(page).getJavascriptInterface("androidWork");
        // Methods are matched by name and argument count only, and the first match runs;
        // getDeclaredMethods skips inherited methods, and setAccessible lets non-public ones run.
        // Each call is followed by a 50 ms advance so work it posts gets done, and a name with no
        // match fails the test.
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    advance(50);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

}
