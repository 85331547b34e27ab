/*
 * Runs exam papers end to end through the UI. startPaper asks the exam tab's web page to start a
 * paper, confirms the package download when the device lacks the packages, and returns the started
 * exam screen. Tests then move through the pages with nextAction and previousAction, using page to
 * wait until the fragment of each question type is shown. They answer by taps, sung pitch or
 * claps, and check scores on screen or the results stored in the user record. closeScreens leaves
 * every screen a test opened once that test ends.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.exam.Exam2Activity;
import quanedor.xinweitech.cn.yj.exam.ExamFragment;
import quanedor.xinweitech.cn.yj.iview.ExamSightSingPagerFragment;
import quanedor.xinweitech.cn.yj.iview.ExamSightSingPagerRhythmFragment;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExamModeTest extends PracticeTest {

    /**
     * Returns the first fragment of the given type in the screen's support fragment manager, or
     * null when none is attached.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Closes the exams the test started, so they no longer take the answers of the next one. */
    @After
    public void closeScreens() {
        // The keys are copied first, so the loop does not depend on screens staying unchanged
        // while leave runs.
        for (android.app.Activity screen : new java.util.ArrayList<>(screens.keySet())) leave(screen);
    }

    /** Starts a paper from the exam tab's page; the resource packages it needs (by qcsId) download first when the device lacks them. */
    static Exam2Activity startPaper(IndexActivity_ index, int epId, int... packages) throws Exception {
        // Waits until at least 15 resource categories are known before the exam tab is opened.
        waitUntil("resource categories", () -> SingEarCategoryManager.getInstance().queryAll().size() >= 15);
        index.findViewById(R.id.index_tab_honor_layout).performClick();
        advance(300);
        WebView examPage = fragment(index, ExamFragment.class).getWebview();
        // The paper is described as JSON with its epId, a totalTime of 30 and report 0, then
        // passed to the page's androidWork startExamination call.
        String paper = "{\"epId\":" + epId + ",\"totalTime\":30,\"report\":0}";
        pageCalls(examPage, "androidWork", "startExamination", paper);
        // The wait ends on whichever comes first: the exam screen has started, or a dialog
        // offering 下载 is shown.
        waitUntil("download offer or paper", () -> shadowOf(index).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null && find(dialogView(), "下载") != null);
        // peekNextStartedActivity does not take the intent, so started below still finds it when
        // no download is needed.
        if (shadowOf(index).peekNextStartedActivity() == null) {
            dialogView().findViewById(R.id.dialog_dowoload_action_confirm).performClick();
            waitUntil("packages", () -> {
                advance(200);
                // Every listed qcsId must report download status 1 before the wait ends; an empty
                // packages list ends the wait at once.
                for (int p : packages) if (SingEarCategoryManager.getInstance().downloadStatus(p).downloadStatus != 1) return false;
                return true;
            });
            // After the packages arrive, the clock advances 2 s and the paper is requested again,
            // since the first request only led to the download offer.
            advance(2000);
            pageCalls(examPage, "androidWork", "startExamination", paper);
        }
        return started(index, Exam2Activity.class);
    }

    /** The paper's page showing a question of this type, once the user is on it. */
    static View page(Exam2Activity exam, Class<? extends Fragment> type) {
        // A page counts as shown when its fragment exists, has the user-visible hint and has a
        // view.
        waitUntil(type.getSimpleName(), () -> fragment(exam, type) != null && fragment(exam, type).getUserVisibleHint() && fragment(exam, type).getView() != null);
        return fragment(exam, type).getView();
    }

    @Test
    public void rhythmDictationInAPaperIsScoredIntoIt() throws Exception {
        login();
        IndexActivity_ index = openPractice(2);
        // Paper 1 is started with packages 5 and 6 listed for download.
        Exam2Activity exam = startPaper(index, 1, 5, 6);

        exam.nextAction.performClick(); // page 2: the rhythm dictation of the paper
        // Here the fragment must be resumed, not merely visible.
        waitUntil("rhythm page", () -> fragment(exam, ExamEarRhythmFragment.class) != null && fragment(exam, ExamEarRhythmFragment.class).isResumed());
        View page = fragment(exam, ExamEarRhythmFragment.class).getView();
        page.findViewById(R.id.key_note4).performClick();
        page.findViewById(R.id.key_finish).performClick();
        // The page's getScoringParamters call is fed the written notes of question 5001, and the
        // score text is then awaited.
        pageCalls(page, "getScoringParamters", writtenNotes((Question) QuestionManager.getInstance().queryById(5001)));
        TextView score = (TextView) page.findViewById(R.id.score);
        waitUntil("score", () -> score.getText().length() > 0);
        assertEquals("总得分：100分", score.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_score).getVisibility());
    }

    /** A redo after a partial answer starts the answer afresh: the notes tapped after it are what is sent. */
    @Test
    public void aRedoneKeyboardAnswerSendsTheNewTapsOnly() throws Exception {
        login();
        // Recording permission is granted so that the sing pages can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(2);
        Exam2Activity exam = startPaper(index, 3, 5, 6);
        page(exam, ExamChoiceQuestionFragment.class);
        exam.nextAction.performClick();
        page(exam, ExamDictationQuestionFragment.class);
        exam.nextAction.performClick();
        page(exam, ExamEarPagerFragment.class);
        exam.nextAction.performClick();
        View keys = page(exam, ExamEarQuestionFragment.class); // C4 D4 E4
        ViewGroup keyboard = (ViewGroup) keys.findViewById(R.id.keyboard_layout);
        // The first try taps only C4 and commits, which moves on to the sing page.
        KeyboardTest.key(keyboard, "C4").performClick();
        keys.findViewById(R.id.action_commit).performClick();
        page(exam, ExamSightSingPagerFragment.class);
        // Going back returns to the same keys view, so the keyboard found earlier can be tapped
        // again.
        exam.previousAction.performClick();
        page(exam, ExamEarQuestionFragment.class);
        // Redo must drop the earlier C4; otherwise the sent answer would be C4 C4 D4 E4.
        keys.findViewById(R.id.answer_redo).performClick();
        for (String note : new String[]{"C4", "D4", "E4"}) KeyboardTest.key(keyboard, note).performClick();
        keys.findViewById(R.id.action_commit).performClick();
        page(exam, ExamSightSingPagerFragment.class);
        // The stored answer for this page sits under key 4 of _exam3 and must be right.
        assertEquals(1, record("users", "mobile", MOBILE).getAsJsonObject("_exam3").getAsJsonObject("4").get("isRight").getAsInt());
    }

    /** The user stops a sung take while its reference note still plays: nothing is recorded, scored or sent. */
    @Test
    public void aTakeStoppedBeforeRecordingIsDropped() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(2);
        Exam2Activity exam = startPaper(index, 3, 5, 6);
        page(exam, ExamChoiceQuestionFragment.class);
        for (int p = 0; p < 4; p++) { // on to page 5: G4 to sing
            exam.nextAction.performClick();
            advance(300);
        }
        View sing = page(exam, ExamSightSingPagerFragment.class);
        // 392 Hz is G4, and half of it sings the note an octave below.
        sing(392.0 / 2);
        sing.findViewById(R.id.singsing_speak).performClick();
        advance(50);
        // This second tap, 50 ms after the first, stops the take while the reference note is still
        // playing.
        sing.findViewById(R.id.singsing_speak).performClick();
        // Ten seconds are advanced so that any late scoring would show before the check.
        advance(10000);
        assertEquals("scored", View.INVISIBLE, sing.findViewById(R.id.totalscore).getVisibility());
    }

    /** Paper 3 holds one question of each ear-training screen, a note and a rhythm to sing; each answer moves on to the next page. */
    @Test
    public void aListeningPaperIsAnsweredPageByPageAndSubmitted() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(2);
        Exam2Activity exam = startPaper(index, 3, 5, 6);

        click(page(exam, ExamChoiceQuestionFragment.class), "第二个音高"); // C4, then G4
        View dictation = page(exam, ExamDictationQuestionFragment.class); // C4 E4 G4 D4 F4 A4 B4: degrees 1 3 5 2 4 6 7
        for (int slot = 0; slot < 7; slot++) {
            ((ViewGroup) dictation.findViewById(R.id.dictation_question_item_layout)).getChildAt(slot).performClick();
            // Each slot is selected, then its degree is taken from 1352467: slot 0 gets 1 and slot
            // 1 gets 3.
            click(dictation.findViewById(R.id.dictation_question_item_answer_layout), "1352467".substring(slot, slot + 1));
        }
        dictation.findViewById(R.id.action_commit).performClick();
        View keyboard = page(exam, ExamEarPagerFragment.class); // E4
        KeyboardTest.key((ViewGroup) keyboard.findViewById(R.id.keyboard_layout), "E4").performClick();
        keyboard.findViewById(R.id.action_commit).performClick();
        View keys = page(exam, ExamEarQuestionFragment.class); // C4 D4 E4, answered wrong
        // C4 E4 E4 differs from C4 D4 E4 in the second note, so this page counts as wrong.
        for (String note : new String[]{"C4", "E4", "E4"}) KeyboardTest.key((ViewGroup) keys.findViewById(R.id.keyboard_layout), note).performClick();
        keys.findViewById(R.id.action_commit).performClick();
        View sing = page(exam, ExamSightSingPagerFragment.class); // G4, sung an octave below by the seeded man's voice
        sing(392.0 / 2);
        sing.findViewById(R.id.singsing_speak).performClick();
        View melody = page(exam, ExamEarMelodyFragment.class);
        ((ViewGroup) melody.findViewById(R.id.key_note_layout)).getChildAt(0).performClick();
        melody.findViewById(R.id.key_finish).performClick();
        // As on the rhythm page, the melody's score comes from feeding question 6001's written
        // notes through getScoringParamters.
        pageCalls(melody, "getScoringParamters", writtenNotes((Question) QuestionManager.getInstance().queryById(6001)));
        TextView score = (TextView) melody.findViewById(R.id.score);
        waitUntil("score", () -> score.getText().length() > 0);
        assertEquals("总得分：100分", score.getText().toString());
        View rhythm = page(exam, ExamSightSingPagerRhythmFragment.class); // clapped in time
        // singScore is set up with question 5001 and returns end; the take is stopped only once
        // SightSingScoreTest.sung reaches it.
        long end = SightSingScoreTest.singScore((Question) QuestionManager.getInstance().queryById(5001), 44100, 1);
        rhythm.findViewById(R.id.singsing_speak).performClick();
        waitUntil("clapped to the end", () -> SightSingScoreTest.sung >= end);
        rhythm.findViewById(R.id.singsing_speak).performClick();

        waitUntil("answer card", () -> dialogView().findViewById(R.id.colse) != null); // opens after the last answer
        // Submitting goes through the answer card's web view, via its androidWork submitExamPaper
        // call.
        pageCalls((WebView) dialogView().findViewById(R.id.webview), "androidWork", "submitExamPaper");
        // The exam screen finishing marks that the submission is done.
        waitUntil("submitted", exam::isFinishing);
        assertEquals(95, record("users", "mobile", MOBILE).getAsJsonObject("_examResult3").get("score").getAsInt()); // 110 less page 4

        // report 1 with index 4 reopens paper 3 as a report at its sing page.
        pageCalls(fragment(index, ExamFragment.class).getWebview(), "androidWork", "chooseExamSheet", "{\"epId\":3,\"totalTime\":30,\"report\":1,\"index\":4,\"useTime\":60}");
        View report = page(started(index, Exam2Activity.class), ExamSightSingPagerFragment.class);
        // The report shows the sing page's own score of 100, while the paper as a whole totals 95.
        assertEquals("总得分:100", ((TextView) report.findViewById(R.id.totalscore)).getText().toString());
    }
}
