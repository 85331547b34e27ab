package quanedor.xinweitech.cn.yj.practice;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;

public class RhythmDictationTest extends PracticeTest {

    @Test
    public void writtenRhythmIsScoredByTheServer() throws Exception {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        download(ear, "节奏听写", 5);
        click(ear.getView(), "节奏听写");
        click(ear.getView(), "节奏听写入门");
        TabRhythmDetailActivity screen = started(index, TabRhythmDetailActivity.class);
        waitUntil("question", () -> currentPage(screen, R.id.sightsing_pager) != null);
        View page = currentPage(screen, R.id.sightsing_pager);
        Question q = TabRhythmDetailActivity.tempmQuestionList.get(0);

        page.findViewById(R.id.key_note4).performClick();
        page.findViewById(R.id.key_finish).performClick();
        pageCalls(page, "getScoringParamters", writtenNotes(q));
        TextView score = (TextView) page.findViewById(R.id.score);
        waitUntil("score", () -> score.getText().length() > 0);
        assertEquals("总得分：100分", score.getText().toString());
    }
}
