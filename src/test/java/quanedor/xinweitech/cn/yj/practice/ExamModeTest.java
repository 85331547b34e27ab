package quanedor.xinweitech.cn.yj.practice;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.exam.Exam2Activity;
import quanedor.xinweitech.cn.yj.exam.ExamFragment;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;

public class ExamModeTest extends PracticeTest {

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void rhythmDictationInAPaperIsScoredIntoIt() throws Exception {
        login();
        IndexActivity_ index = openPractice(2);
        waitUntil("resource categories", () -> SingEarCategoryManager.getInstance().queryAll().size() >= 15);
        index.findViewById(R.id.index_tab_honor_layout).performClick();
        advance(300);
        WebView examPage = fragment(index, ExamFragment.class).getWebview();
        String paper = "{\"epId\":1,\"totalTime\":30,\"report\":0}";
        pageCalls(examPage, "androidWork", "startExamination", paper);
        waitUntil("download offer", () -> find(dialogView(), "下载") != null);
        dialogView().findViewById(R.id.dialog_dowoload_action_confirm).performClick();
        waitUntil("packages", () -> { advance(200); return SingEarCategoryManager.getInstance().downloadStatus(5).downloadStatus == 1
                && SingEarCategoryManager.getInstance().downloadStatus(6).downloadStatus == 1; });
        advance(2000);
        pageCalls(examPage, "androidWork", "startExamination", paper);
        Exam2Activity exam = started(index, Exam2Activity.class);

        exam.nextAction.performClick(); // page 2: the rhythm dictation of the paper
        waitUntil("rhythm page", () -> fragment(exam, ExamEarRhythmFragment.class) != null && fragment(exam, ExamEarRhythmFragment.class).isResumed());
        View page = fragment(exam, ExamEarRhythmFragment.class).getView();
        page.findViewById(R.id.key_note4).performClick();
        page.findViewById(R.id.key_finish).performClick();
        pageCalls(page, "getScoringParamters", writtenNotes((Question) QuestionManager.getInstance().queryById(5001)));
        TextView score = (TextView) page.findViewById(R.id.score);
        waitUntil("score", () -> score.getText().length() > 0);
        assertEquals("总得分：100分", score.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_score).getVisibility());
    }
}
