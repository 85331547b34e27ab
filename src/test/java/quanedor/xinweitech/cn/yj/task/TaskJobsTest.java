/*
 * Exercises the class task pages end to end against the test server: the calendar's listing per
 * day, package download on begin, answering ear, theory, exam-paper and notation tasks, submitting
 * them and reading the results back. Most tests build a fresh member with member() or earMember(),
 * open the calendar through TaskCase, then drive views by tapping shown text, dispatching touch
 * events or calling a page's JavaScript interface methods by reflection. Results are checked both
 * on screen and in the submission record that stored() polls for, keyed by user number and task
 * category. In the ear tests the played list collects each media source the app sets, so answers
 * are only given after the notes have been played.
 */
package quanedor.xinweitech.cn.yj.task;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.Headers;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.exam.Exam2Activity;
import quanedor.xinweitech.cn.yj.exam.ExamFragment;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.request.TaskTkQuestionParams;
import quanedor.xinweitech.cn.yj.http.response.AnswerSaveResponse;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.model.common.SingEarCategory;
import quanedor.xinweitech.cn.yj.practice.ChoiceQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.DictationQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.EarMelodyFragment;
import quanedor.xinweitech.cn.yj.practice.EarPagerFragment;
import quanedor.xinweitech.cn.yj.practice.EarQuestionFragment;
import quanedor.xinweitech.cn.yj.practice.EarRhythmFragment;
import quanedor.xinweitech.cn.yj.utils.CommonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskJobsTest extends TaskCase {
    /**
     * Calendar item labels, category and task name joined by a slash; item() finds the child of
     * the list whose texts contain one of these exactly.
     */
    static final String MELODY = "旋律/C 大调旋律视唱", RHYTHM = "节奏/节奏听写", THEORY = "乐理/乐理题库一级";

    /** A new member of the free theory class (tcId 2) with its task calendar open on today. */
    private TaskDateFragment member() {
        // joinClass reads the user number that newUser's registration leaves logged in, so
        // registration must come first.
        newUser();
        joinClass(2);
        bindDownloadService();
        return openCalendar("乐理基础班");
    }

    @Test
    public void calendarShowsTheTasksOfThePickedDay() {
        final TaskDateFragment d = member();
        View melody = item(d.mItemLayout, MELODY);
        assertTrue(texts(d.mItemLayout).contains("作业1"));
        assertEquals(d.getString(R.string.solfeggio), text(melody, R.id.task_date_item_category));
        assertEquals("共2道题", text(melody, R.id.task_date_item_count));
        assertEquals(d.getString(R.string.music_theory), text(item(d.mItemLayout, THEORY), R.id.task_date_item_category));
        // Offsets count in days from the device's today, so this selects yesterday, turning the
        // calendar back a month first when today is the 1st.
        tapDay(d.mCalendarView, -1);
        View late = item(d.mItemLayout, "旋律/旋律视唱（补交）");
        assertEquals(View.VISIBLE, late.findViewById(R.id.task_date_item_report).getVisibility());
        assertEquals(d.getResources().getColor(R.color.redColor), ((TextView) late.findViewById(R.id.task_date_item_time)).getCurrentTextColor());
        tapDay(d.mCalendarView, 1);
        // A wait rather than an assert, because the day's list is replaced only after the tap's
        // request returns.
        until("no task tomorrow", () -> !texts(d.mItemLayout).contains("作业1"));
    }

    @Test
    public void beginDownloadsTheTasksPackageFirst() {
        TaskDateFragment d = member();
        // Every category of package 5 is marked not downloaded, so tapping begin has to offer the
        // download dialog instead of opening the task.
        for (Object o : SingEarCategoryManager.getInstance().queryByField("qcsId", 5)) {
            SingEarCategory c = (SingEarCategory) o;
            c.isDownLoad = false; // a phone that has not fetched this package yet
            SingEarCategoryManager.getInstance().update(c);
        }
        item(d.mItemLayout, RHYTHM).findViewById(R.id.task_date_item_begin).performClick();
        final Dialog dialog = d.downloadDialog;
        assertTrue(dialog.isShowing());
        d.confirmAction.performClick();
        until("package unpacked", () -> !dialog.isShowing());
        assertEquals(d.getString(R.string.download_complete).trim(), ShadowToast.getTextOfLatestToast().trim());
        // Both the manager's status for package 5 and a question from that package are checked, so
        // the unpacked content reached the database and not only the flag.
        assertEquals(1, SingEarCategoryManager.getInstance().downloadStatus(5).downloadStatus);
        assertNotNull(QuestionManager.getInstance().queryById(5001));
    }

    @Test
    public void earTaskAnswerIsScored() {
        // openRhythmTask returns only once both rhythm questions are listed and the notation
        // bridge exists, so answerRhythm can report straight away.
        TaskQuestionActivity a = openRhythmTask(member());
        answerRhythm(a);
        until("scored", () -> a.mCategory.twScsId > 0);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isdowork);
    }

    @Test
    public void submittedTaskShowsItsResultOnTheCalendar() {
        final TaskDateFragment d = member();
        TaskQuestionActivity a = openRhythmTask(d);
        answerRhythm(a);
        until("scored", () -> a.mCategory.twScsId > 0);
        // Upload closes the question screen on success, which is what the next wait polls for.
        a.mUploadTxt.performClick();
        until("uploaded", () -> a.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The written rhythm matches only the first of the two questions, so the reloaded calendar
        // counts two questions with one right.
        until("calendar reloaded", () -> "共2道题，答对1题".equals(text(item(d.mItemLayout, RHYTHM), R.id.task_date_item_count)));
        assertEquals(View.VISIBLE, item(d.mItemLayout, RHYTHM).findViewById(R.id.task_date_item_report).getVisibility());
    }

    @Test
    public void unansweredTaskIsNotSubmitted() {
        TaskQuestionActivity a = openRhythmTask(member());
        a.mUploadTxt.performClick();
        // The refusal arrives as a toast after the server's reply, so the latest toast text is
        // polled instead of asserted at once.
        until("refused", () -> "作业记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void reportOfAPastTaskNeverAnsweredSaysSo() {
        TaskDateFragment d = member();
        tapDay(d.mCalendarView, -1);
        item(d.mItemLayout, "旋律/旋律视唱（补交）").findViewById(R.id.task_date_item_report).performClick();
        // Robolectric does not launch started activities by itself, so the report screen is built
        // from the intent the tap recorded.
        final TaskReportActivity r = start(TaskReportActivity.class, started(TaskReportActivity.class));
        until("refused", () -> "还没有作答记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, r.mSubLayout.getChildCount());
    }

    @Test
    public void theoryTaskIsAnsweredAndSubmittedOnLeaving() {
        final TaskDateFragment d = member();
        item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_begin).performClick();
        final TaskTheoryQuestionFragment f = screen(TaskTheoryQuestionFragment.class);
        // Both the page counter and the holder of the first page are needed before the first
        // choice row can be reached.
        until("questions", () -> "1/2".equals(f.pageNumTxt.getText().toString()) && f.mHolderMap.get(0) != null);
        View choiceA = ((ViewGroup) f.mHolderMap.get(0).itemLayout.getChildAt(0)).findViewById(R.id.question_choice_item_content);
        // A lone ACTION_UP at (1, 1) is delivered straight to the content view of the first
        // choice, with no ACTION_DOWN before it.
        choiceA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        until("answer saved", () -> f.mTwScsId > 0);
        // Leaving through the title's back button is what brings up the submit question, read from
        // the latest shown dialog.
        f.getView().findViewById(R.id.choice_question_title_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否提交作业", text(ask.getWindow().getDecorView(), R.id.dialog_logout_title));
        ask.findViewById(R.id.dialog_logout_yes).performClick();
        // top() == d confirms the question page was closed back to the calendar before the
        // reloaded count is read.
        until("calendar reloaded", () -> top() == d && "共2道题，答对1题".equals(text(item(d.mItemLayout, THEORY), R.id.task_date_item_count)));
    }

    @Test
    public void redoClearsASubmittedTask() {
        newUser();
        joinClass(2);
        // Answer and upload go through the app's client before any screen opens, so the calendar
        // already lists the theory task as submitted.
        submitTheory();
        TaskDateFragment d = openCalendar("乐理基础班");
        item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_redo).performClick();
        pause(500); // the redo request goes out with the tap, before the question page asks for its list
        final TaskTheoryQuestionFragment f = screen(TaskTheoryQuestionFragment.class);
        until("questions", () -> f.questionList.size() == 2);
        // After redo the first question carries no answer; both null and an empty list count as
        // cleared.
        assertTrue(f.questionList.get(0).tkAnswer == null || f.questionList.get(0).tkAnswer.isEmpty());
        f.getView().findViewById(R.id.choice_question_title_back).performClick();
        tapDay(d.mCalendarView, 0); // the calendar fetches the day again
        // The redo button going away shows that the day's list no longer treats the task as
        // submitted.
        until("calendar reloaded", () -> item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_redo).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_begin).getVisibility()); // not "继续"
    }

    @Test
    public void reportShowsTheSubmittedResult() {
        newUser();
        joinClass(2);
        submitTheory();
        TaskDateFragment d = openCalendar("乐理基础班");
        item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_report).performClick();
        final TaskReportActivity r = start(TaskReportActivity.class, started(TaskReportActivity.class));
        until("report", () -> r.mSubLayout.getChildCount() > 0);
        // submitTheory answered one of the two questions, correctly: 1 of 2 reads "1/2" and 1 / 2
        // = 50%, and the single answered question gives one row.
        assertEquals("1/2", r.countTxt.getText().toString());
        assertEquals("50%", r.rateTxt.getText().toString());
        assertEquals("理论", r.mCategoryTxt.getText().toString());
        assertEquals(1, r.mSubLayout.getChildCount());
    }

    @Test
    public void examPaperTheoryQuestionIsAnswered() {
        newUser();
        bindDownloadService();
        index = start(IndexActivity_.class, null);
        advance(300);
        // The exam page sits on the honor tab; the 300 ms of looper time before lets the index
        // screen finish its start-up posts.
        index.findViewById(R.id.index_tab_honor_layout).performClick();
        final ExamFragment exam = screen(ExamFragment.class);
        // The exam page is a WebView; the object registered under androidWork is fetched from its
        // shadow so its methods can be called as the page's script would.
        final Object page = shadowOf(webViewWith(exam.getView(), "androidWork")).getJavascriptInterface("androidWork");
        final Intent[] paper = new Intent[1];
        until("paper opened", () -> { // the page asks for the answer sheet's question 3; the paper's packages come first
            // Each round either confirms a download dialog once its button is enabled, or, with no
            // dialog shown, looks for a started paper and otherwise asks for it again through the
            // bridge; the loop ends when the paper's intent appears.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.dialog_dowoload_action_confirm) != null) {
                if (d.findViewById(R.id.dialog_dowoload_action_confirm).isEnabled()) d.findViewById(R.id.dialog_dowoload_action_confirm).performClick();
            } else if ((paper[0] = startedNow(Exam2Activity.class)) == null) {
                // index is zero-based: 2 asks for the third question of paper 1.
                bridge(page, "chooseExamSheet", "{\"epId\":1,\"totalTime\":1800,\"report\":0,\"index\":2,\"useTime\":0}");
                // Real time passes so the request started by the bridge can finish before the next
                // round asks again.
                pause(300);
            }
            return paper[0] != null;
        });
        Exam2Activity a = start(Exam2Activity.class, paper[0]);
        final ExamTaskTheoryQuestionFragment q = shown(a, ExamTaskTheoryQuestionFragment.class);
        assertEquals(View.INVISIBLE, q.commitAction.getVisibility()); // single choice: a tap answers
        // Three choices are shown; the second, at index 1, is tapped, which is why the stored
        // result must be "B".
        assertEquals(3, q.itemLayout.getChildCount());
        q.itemLayout.getChildAt(1).findViewById(R.id.question_choice_item_content).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The answer sheet dialog is recognised by its colse view being present.
        until("answer sheet after the last question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.colse) != null);
        assertEquals(Arrays.asList("B"), q.mCurrentQuestion.result);
    }

    @Test
    public void examPaperBlankKeepsTypedTextAcrossPages() {
        newUser();
        index = start(IndexActivity_.class, null);
        advance(300);
        index.findViewById(R.id.index_tab_honor_layout).performClick();
        Object page = shadowOf(webViewWith(screen(ExamFragment.class).getView(), "androidWork")).getJavascriptInterface("androidWork");
        bridge(page, "chooseExamSheet", "{\"epId\":4,\"totalTime\":1800,\"report\":0,\"index\":1,\"useTime\":0}"); // question 2 of paper 4 is a blank
        final Exam2Activity a = start(Exam2Activity.class, started(Exam2Activity.class));
        final ExamTaskTheoryQuestionFragment[] q = new ExamTaskTheoryQuestionFragment[1];
        until("blank page", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof ExamTaskTheoryQuestionFragment && f.getView() != null && ((ExamTaskTheoryQuestionFragment) f).mCurrentQuestion.type == 3) q[0] = (ExamTaskTheoryQuestionFragment) f;
            return q[0] != null;
        });
        ((TextView) q[0].itemLayout.getChildAt(0).findViewById(R.id.question_blank_item_content)).setText("4"); // typed, not committed
        // performClick returns true only when a listener ran, so each round clicks again until the
        // page label shows the wanted page; the text set above must survive going to page 1 and
        // back.
        until("previous page", () -> a.previousAction.performClick() && "1".equals(a.pageTxt.getText().toString()));
        until("blank page again", () -> a.nextAction.performClick() && "2".equals(a.pageTxt.getText().toString()));
        assertEquals("4", ((TextView) q[0].itemLayout.getChildAt(0).findViewById(R.id.question_blank_item_content)).getText().toString());
    }

    @Test
    public void earChoiceTaskIsAnsweredAndCounted() {
        TaskDateFragment d = earMember();
        TaskQuestionActivity a = openTask(d, "单音听辨/高低比较");
        View page = shown(a, ChoiceQuestionFragment.class).getView();
        until("the two notes play", () -> played.size() >= 2);
        tap(page, "第二个音高"); // C4, then G4
        assertEquals(1, stored(7, "1_111_1073_1093").get("isRight").getAsInt());
        until("saved", () -> a.mCategory.twScsId > 0); // the stand-in holds the answer before the app has its reply
        a.mUploadTxt.performClick();
        // Uploading reloads the calendar, whose count for this one-question task must then read
        // one right.
        until("calendar reloaded", () -> "共1道题，答对1题".equals(text(item(d.mItemLayout, "单音听辨/高低比较"), R.id.task_date_item_count)));
    }

    @Test
    public void noteDictationTaskIsAnswered() {
        TaskQuestionActivity a = openTask(earMember(), "单音听辨/音名听写");
        View page = shown(a, DictationQuestionFragment.class).getView();
        until("the seven notes play", () -> played.size() >= 7);
        ViewGroup slots = (ViewGroup) page.findViewById(R.id.dictation_question_item_layout);
        for (int slot = 0; slot < 7; slot++) { // C4 E4 G4 D4 F4 A4 B4: degrees 1 3 5 2 4 6 7
            slots.getChildAt(slot).performClick();
            // Each slot is selected first, then its digit is tapped on the answer pad;
            // substring(slot, slot + 1) takes one digit, so slot 2 gives "5".
            tap(page.findViewById(R.id.dictation_question_item_answer_layout), "1352467".substring(slot, slot + 1));
        }
        page.findViewById(R.id.action_commit).performClick();
        assertEquals(1, stored(8, "1_113_1073_1083_1093_1078_1088_1098_1103").get("isRight").getAsInt());
    }

    @Test
    public void singleNoteKeyboardTaskIsAnswered() {
        // Arguments are the item label, the page fragment, how many notes to wait for, the
        // category, the question key and the keys to tap; the expected 1 is the stored isRight.
        assertEquals(1, keyboardAnswer("单音听辨/音名听辨", EarPagerFragment.class, 1, 9, "1083", "e1")); // E4
    }

    /** Next on the task's only (so last) keyboard page, with a key tapped but not committed: there is no page to leave to, so nothing is asked. */
    @Test
    public void nextOnTheLastKeyboardPageAsksNothing() {
        View page = shown(openTask(earMember(), "单音听辨/音名听辨"), EarPagerFragment.class).getView();
        until("the notes play", () -> played.size() >= 1);
        tap(page.findViewById(R.id.keyboard_layout), "e1");
        // The latest dialog before the tap is kept so assertSame shows that no new dialog was
        // opened by next.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.ib_next).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** C4 D4 E4 answered C4 E4 E4: the last tap is right, the answer is not. */
    @Test
    public void severalNotesOnTheKeyboardAreRightOnlyWhenEachIs() {
        assertEquals(0, keyboardAnswer("单音听辨/旋律听辨", EarQuestionFragment.class, 3, 10, "1_114_1073_1078_1083", "c1", "e1", "e1"));
    }

    /** The interval C4 E4 answered E4 E4. */
    @Test
    public void anIntervalOnTheKeyboardIsRightOnlyWhenBothNotesAre() {
        assertEquals(0, keyboardAnswer("音程听辨/音程键盘", EarPagerFragment.class, 1, 13, "2397", "e1", "e1"));
    }

    @Test
    public void melodyDictationTaskIsScored() {
        TaskQuestionActivity a = openTask(earMember(), "旋律听写/旋律听写");
        shown(a, EarMelodyFragment.class);
        until("notation page", () -> webViewWith(a.getWindow().getDecorView(), "android") != null);
        // Each string is a duration followed by a key; write turns them into the JSON the notation
        // page would report, and category 11 must store a score of 100 for it.
        write(a, "q c/4", "q d/4", "q e/4", "q f/4", "h g/4", "h e/4");
        assertEquals(100, stored(11, "6001").get("score").getAsInt());
    }

    /** The teacher's own question (source 4) comes in no package: the app fetches its score and its MIDI file from the task's keys. */
    @Test
    public void teachersOwnQuestionIsFetchedAndScored() {
        TaskQuestionActivity a = openTask(earMember(), "节奏听写/老师的节奏听写");
        shown(a, EarRhythmFragment.class);
        // Both files must be non-empty in the download directory before the notation page is
        // looked for, as the question has no package to come from.
        until("its files fetched", () -> new File(CommonUtil.getNetdownloadFile(), "50001.xml").length() > 0 && new File(CommonUtil.getNetdownloadFile(), "50001.mid").length() > 0);
        until("notation page", () -> webViewWith(a.getWindow().getDecorView(), "android") != null);
        // A rhythm answer carries durations only, so write adds no keys to these entries.
        write(a, "q", "q", "h", "w");
        assertEquals(100, stored(12, "50001").get("score").getAsInt());
    }

    // ---- steps ----

    /** Opens the keyboard task, taps the keys once its notes played, commits, and gives the stored isRight. */
    private int keyboardAnswer(String item, Class<? extends Fragment> screen, int notes, int twClsId, String quId, String... keys) {
        // notes is how many sources must have been played before tapping, so the answer comes
        // after the whole question has sounded.
        View page = shown(openTask(earMember(), item), screen).getView();
        until("the notes play", () -> played.size() >= notes);
        // Keys are tapped in order by their shown labels on the keyboard layout.
        for (String key : keys) tap(page.findViewById(R.id.keyboard_layout), key);
        page.findViewById(R.id.action_commit).performClick();
        return stored(twClsId, quId).get("isRight").getAsInt();
    }

    /**
     * Polls the activity's fragments until one of the type has a view, keeping the last such match
     * in list order, and returns it cast.
     */
    private static <T extends Fragment> T shown(final FragmentActivity a, final Class<T> type) {
        final Object[] f = new Object[1];
        until(type.getSimpleName(), () -> {
            if (a.getSupportFragmentManager().getFragments() != null) // none before the first is added
                for (Fragment x : a.getSupportFragmentManager().getFragments()) if (type.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        return type.cast(f[0]);
    }

    /**
     * Calls a one-String method of a JavaScript interface object by reflection; setAccessible lets
     * it reach methods that are not public, and any failure, including a missing method or an
     * exception inside it, fails the test as an AssertionError.
     */
    private static void bridge(Object bridge, String method, String json) {
        try {
            java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(bridge, json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps begin on the rhythm dictation task and opens it. */
    private TaskQuestionActivity openRhythmTask(TaskDateFragment d) {
        final TaskQuestionActivity a = openTask(d, RHYTHM);
        // The question list is a static field of the activity; both rhythm questions and the
        // notation WebView with its bridge must be present before an answer can be written.
        until("question page", () -> TaskQuestionActivity.mQuestionList.size() == 2 && webViewWith(a.getWindow().getDecorView(), "android") != null);
        return a;
    }

    /** Taps begin on a task category (downloading its package first when the phone lacks it) and opens it. */
    private TaskQuestionActivity openTask(TaskDateFragment d, String name) {
        item(d.mItemLayout, name).findViewById(R.id.task_date_item_begin).performClick();
        // When begin opens the download dialog, the package is fetched first and begin is tapped
        // again after unpacking to open the task itself.
        if (d.downloadDialog != null && d.downloadDialog.isShowing()) {
            final Dialog dialog = d.downloadDialog;
            d.confirmAction.performClick();
            until("package unpacked", () -> !dialog.isShowing());
            item(d.mItemLayout, name).findViewById(R.id.task_date_item_begin).performClick();
        }
        // started drains the recorded intents, keeping the last one for this activity, and start
        // builds the activity from it.
        return start(TaskQuestionActivity.class, started(TaskQuestionActivity.class));
    }

    /** A new member of the teacher's weekend class (tcId 3), whose task today holds ear questions of each kind; what the app plays is kept. */
    private TaskDateFragment earMember() {
        newUser();
        joinClass(3);
        bindDownloadService();
        // Every data source the app sets is added to played, and each gets the same media info, so
        // any source can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        TaskDateFragment d = openCalendar("李老师的周末班");
        // The ear tasks use question 1073 from the bundled note package, so no task is opened
        // before it is in the database.
        until("bundled note package", () -> QuestionManager.getInstance().queryById(1073) != null);
        return d;
    }

    /**
     * Filled by the provider set in earMember; it starts empty for each test, as JUnit makes a new
     * instance per test method.
     */
    private final List<String> played = new ArrayList<>();

    /** The user's answer to a question of the task category twClsId, once the stand-in holds it. */
    private static JsonObject stored(int twClsId, String quId) {
        // With twClsId 12 the key is "<userNo>|12"; the record found under it holds the answers by
        // question id.
        final String key = BaseApplication.getInstance().getUserNo() + "|" + twClsId;
        final JsonObject[] a = new JsonObject[1];
        until("answer saved", () -> {
            JsonObject sub = record("submissions", "_key", key);
            return sub != null && (a[0] = sub.getAsJsonObject("answers").getAsJsonObject(quId)) != null;
        });
        return a[0];
    }

    /** Taps the shown text as a user does: the nearest view around it that takes clicks. */
    private static void tap(final View root, final String text) {
        final View[] v = new View[1];
        until("shown: " + text, () -> (v[0] = shownText(root, text)) != null);
        while (!v[0].hasOnClickListeners() && v[0].getParent() instanceof View) v[0] = (View) v[0].getParent();
        v[0].performClick();
    }

    /** The first shown view under root with exactly the text. */
    private static View shownText(View root, String text) {
        // Views that are not VISIBLE are skipped with their whole subtree; the text must match
        // exactly, searched depth first.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shownText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The notation page reports the rhythm the user wrote (q q 8 8 q h h, the first question's) through its bridge. */
    private static void answerRhythm(TaskQuestionActivity a) {
        write(a, "q", "q", "8", "8", "q", "h", "h");
    }

    /** The notation page reports the notes the user wrote (a duration, and a key for a melody: "q c/4") through its bridge. */
    private static void write(TaskQuestionActivity a, String... written) {
        String notes = "";
        for (String n : written) {
            String[] p = n.split(" ");
            // "q c/4" yields {"duration":"q","keys":["c/4"]} and "8" just {"duration":"8"}; each
            // entry after the first is preceded by a comma.
            notes += (notes.isEmpty() ? "" : ",") + "{\"duration\":\"" + p[0] + "\"" + (p.length > 1 ? ",\"keys\":[\"" + p[1] + "\"]" : "") + "}";
        }
        // All notes go into one inner list, as in {"answers":[[{...},{...}]]}, passed as a single
        // string to the page's getScoringParamters.
        bridge(shadowOf(webViewWith(a.getWindow().getDecorView(), "android")).getJavascriptInterface("android"), "getScoringParamters", "{\"answers\":[[" + notes + "]]}");
    }

    private static WebView webViewWith(View v, String bridge) {
        // Depth-first search for the first WebView that has the named JavaScript interface; it
        // gives null while none is in the tree yet, which callers poll on.
        if (v instanceof WebView && shadowOf((WebView) v).getJavascriptInterface(bridge) != null) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewWith(((ViewGroup) v).getChildAt(i), bridge);
                if (w != null) return w;
            }
        return null;
    }

    /** Answers the first theory question right and submits the task through the app's client, as if the user had done so before the test. */
    private static void submitTheory() {
        // The answer picks choice A for question 3011 of body 301, the choice the method's own
        // comment calls right.
        TaskTkQuestionParams.Answer a = new TaskTkQuestionParams.Answer();
        a.bodyId = 301;
        a.quId = "3011";
        a.result = Arrays.asList("A");
        final String user = BaseApplication.getInstance().getUserNo();
        final boolean[] done = new boolean[1];
        // The upload needs the twScsId that the save reply returns, so it is sent only from inside
        // the save callback; Reply ignores failures, which then show up as a timeout of the wait.
        HttpManager.getInstance().taskTKQuestionAnswer(user, 2, 1, 21, "TK21", 2, 1, a, new Reply<AnswerSaveResponse>(AnswerSaveResponse.class) {
            @Override
            public void onSuccess(int c, Headers h, String s, AnswerSaveResponse r) {
                HttpManager.getInstance().taskClsUpload(user, 2, 1, Integer.parseInt(r.data.twScsId), new Reply<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onSuccess(int c, Headers h, String s, BaseResponse r) {
                        done[0] = r.getErr() == 0;
                    }
                });
            }
        });
        waitUntil("task submitted", () -> done[0]);
    }

    /** Taps the day offset days from today on the calendar (turning the month first when needed). */
    private static void tapDay(CalendarView calendar, int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // months is only compared with zero: a negative value pages back with the header's first
        // child, a positive one forward with its third.
        int months = day.get(Calendar.MONTH) - Calendar.getInstance().get(Calendar.MONTH);
        if (months != 0) ((ViewGroup) calendar.getChildAt(0)).getChildAt(months < 0 ? 0 : 2).performClick();
        // The calendar's third child is taken as the day grid; its size feeds the touch
        // coordinates, so the test waits until it is laid out.
        final View grid = calendar.getChildAt(2);
        until("calendar laid out", () -> grid.getWidth() > 0);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // cell counts from the grid's top-left with Sunday first: when the 1st is a Tuesday
        // (DAY_OF_WEEK 3) and the day is the 10th, cell = 9 + 2 = 11, column 4 of row 1.
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - 1;
        // x and y are the centre of that cell in a grid of 7 columns and 6 rows, so column 4 gives
        // x = 4.5 × width / 7.
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        // A down and an up at the same point, 50 ms apart in event time, form a single tap on that
        // cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Real time passing without running the app's main thread. */
    private static void pause(long ms) {
        try {
            // Blocking the test thread lets background work such as network requests go on while
            // no queued main-thread task runs.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
