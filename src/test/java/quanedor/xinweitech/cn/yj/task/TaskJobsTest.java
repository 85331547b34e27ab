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

import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskJobsTest extends TaskCase {
    static final String MELODY = "旋律/C 大调旋律视唱", RHYTHM = "节奏/节奏听写", THEORY = "乐理/乐理题库一级";

    /** A new member of the free theory class (tcId 2) with its task calendar open on today. */
    private TaskDateFragment member() {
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
        tapDay(d.mCalendarView, -1);
        View late = item(d.mItemLayout, "旋律/旋律视唱（补交）");
        assertEquals(View.VISIBLE, late.findViewById(R.id.task_date_item_report).getVisibility());
        assertEquals(d.getResources().getColor(R.color.redColor), ((TextView) late.findViewById(R.id.task_date_item_time)).getCurrentTextColor());
        tapDay(d.mCalendarView, 1);
        until("no task tomorrow", () -> !texts(d.mItemLayout).contains("作业1"));
    }

    @Test
    public void beginDownloadsTheTasksPackageFirst() {
        TaskDateFragment d = member();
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
        assertEquals(1, SingEarCategoryManager.getInstance().downloadStatus(5).downloadStatus);
        assertNotNull(QuestionManager.getInstance().queryById(5001));
    }

    @Test
    public void earTaskAnswerIsScored() {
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
        a.mUploadTxt.performClick();
        until("uploaded", () -> a.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        until("calendar reloaded", () -> "共2道题，答对1题".equals(text(item(d.mItemLayout, RHYTHM), R.id.task_date_item_count)));
        assertEquals(View.VISIBLE, item(d.mItemLayout, RHYTHM).findViewById(R.id.task_date_item_report).getVisibility());
    }

    @Test
    public void unansweredTaskIsNotSubmitted() {
        TaskQuestionActivity a = openRhythmTask(member());
        a.mUploadTxt.performClick();
        until("refused", () -> "作业记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void reportOfAPastTaskNeverAnsweredSaysSo() {
        TaskDateFragment d = member();
        tapDay(d.mCalendarView, -1);
        item(d.mItemLayout, "旋律/旋律视唱（补交）").findViewById(R.id.task_date_item_report).performClick();
        final TaskReportActivity r = start(TaskReportActivity.class, started(TaskReportActivity.class));
        until("refused", () -> "还没有作答记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, r.mSubLayout.getChildCount());
    }

    @Test
    public void theoryTaskIsAnsweredAndSubmittedOnLeaving() {
        final TaskDateFragment d = member();
        item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_begin).performClick();
        final TaskTheoryQuestionFragment f = screen(TaskTheoryQuestionFragment.class);
        until("questions", () -> "1/2".equals(f.pageNumTxt.getText().toString()) && f.mHolderMap.get(0) != null);
        View choiceA = ((ViewGroup) f.mHolderMap.get(0).itemLayout.getChildAt(0)).findViewById(R.id.question_choice_item_content);
        choiceA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        until("answer saved", () -> f.mTwScsId > 0);
        f.getView().findViewById(R.id.choice_question_title_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否提交作业", text(ask.getWindow().getDecorView(), R.id.dialog_logout_title));
        ask.findViewById(R.id.dialog_logout_yes).performClick();
        until("calendar reloaded", () -> top() == d && "共2道题，答对1题".equals(text(item(d.mItemLayout, THEORY), R.id.task_date_item_count)));
    }

    @Test
    public void redoClearsASubmittedTask() {
        newUser();
        joinClass(2);
        submitTheory();
        TaskDateFragment d = openCalendar("乐理基础班");
        item(d.mItemLayout, THEORY).findViewById(R.id.task_date_item_redo).performClick();
        pause(500); // the redo request goes out with the tap, before the question page asks for its list
        final TaskTheoryQuestionFragment f = screen(TaskTheoryQuestionFragment.class);
        until("questions", () -> f.questionList.size() == 2);
        assertTrue(f.questionList.get(0).tkAnswer == null || f.questionList.get(0).tkAnswer.isEmpty());
        f.getView().findViewById(R.id.choice_question_title_back).performClick();
        tapDay(d.mCalendarView, 0); // the calendar fetches the day again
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
        index.findViewById(R.id.index_tab_honor_layout).performClick();
        final ExamFragment exam = screen(ExamFragment.class);
        final Object page = shadowOf(webViewWith(exam.getView(), "androidWork")).getJavascriptInterface("androidWork");
        final Intent[] paper = new Intent[1];
        until("paper opened", () -> { // the page asks for the answer sheet's question 3; the paper's packages come first
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.dialog_dowoload_action_confirm) != null) {
                if (d.findViewById(R.id.dialog_dowoload_action_confirm).isEnabled()) d.findViewById(R.id.dialog_dowoload_action_confirm).performClick();
            } else if ((paper[0] = startedNow(Exam2Activity.class)) == null) {
                bridge(page, "chooseExamSheet", "{\"epId\":1,\"totalTime\":1800,\"report\":0,\"index\":2,\"useTime\":0}");
                pause(300);
            }
            return paper[0] != null;
        });
        Exam2Activity a = start(Exam2Activity.class, paper[0]);
        final ExamTaskTheoryQuestionFragment q = shown(a, ExamTaskTheoryQuestionFragment.class);
        assertEquals(View.INVISIBLE, q.commitAction.getVisibility()); // single choice: a tap answers
        assertEquals(3, q.itemLayout.getChildCount());
        q.itemLayout.getChildAt(1).findViewById(R.id.question_choice_item_content).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        until("answer sheet after the last question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.colse) != null);
        assertEquals(Arrays.asList("B"), q.mCurrentQuestion.result);
    }

    // ---- steps ----

    private static <T extends Fragment> T shown(final FragmentActivity a, final Class<T> type) {
        final Object[] f = new Object[1];
        until(type.getSimpleName(), () -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (type.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        return type.cast(f[0]);
    }

    private static void bridge(Object bridge, String method, String json) {
        try {
            java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(bridge, json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps begin on the rhythm dictation task (downloading its package first when the phone lacks it) and opens it. */
    private TaskQuestionActivity openRhythmTask(TaskDateFragment d) {
        item(d.mItemLayout, RHYTHM).findViewById(R.id.task_date_item_begin).performClick();
        if (d.downloadDialog != null && d.downloadDialog.isShowing()) {
            final Dialog dialog = d.downloadDialog;
            d.confirmAction.performClick();
            until("package unpacked", () -> !dialog.isShowing());
            item(d.mItemLayout, RHYTHM).findViewById(R.id.task_date_item_begin).performClick();
        }
        final TaskQuestionActivity a = start(TaskQuestionActivity.class, started(TaskQuestionActivity.class));
        until("question page", () -> TaskQuestionActivity.mQuestionList.size() == 2 && webViewWith(a.getWindow().getDecorView(), "android") != null);
        return a;
    }

    /** The notation page reports the rhythm the user wrote (q q 8 8 q h h, the first question's) through its bridge. */
    private static void answerRhythm(TaskQuestionActivity a) {
        String notes = "";
        for (String n : Arrays.asList("q", "q", "8", "8", "q", "h", "h")) notes += (notes.isEmpty() ? "" : ",") + "{\"duration\":\"" + n + "\"}";
        bridge(shadowOf(webViewWith(a.getWindow().getDecorView(), "android")).getJavascriptInterface("android"), "getScoringParamters", "{\"answers\":[[" + notes + "]]}");
    }

    private static WebView webViewWith(View v, String bridge) {
        if (v instanceof WebView && shadowOf((WebView) v).getJavascriptInterface(bridge) != null) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewWith(((ViewGroup) v).getChildAt(i), bridge);
                if (w != null) return w;
            }
        return null;
    }

    /** Answers the first theory question right and submits the task, as an earlier session did. */
    private static void submitTheory() {
        TaskTkQuestionParams.Answer a = new TaskTkQuestionParams.Answer();
        a.bodyId = 301;
        a.quId = "3011";
        a.result = Arrays.asList("A");
        final String user = BaseApplication.getInstance().getUserNo();
        final boolean[] done = new boolean[1];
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
        int months = day.get(Calendar.MONTH) - Calendar.getInstance().get(Calendar.MONTH);
        if (months != 0) ((ViewGroup) calendar.getChildAt(0)).getChildAt(months < 0 ? 0 : 2).performClick();
        final View grid = calendar.getChildAt(2);
        until("calendar laid out", () -> grid.getWidth() > 0);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - 1;
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Real time passing without running the app's main thread. */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
