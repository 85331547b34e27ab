/*
 * Runs the dictation screen end to end for three categories through one helper. Each test passes a
 * category title, its package qcsId and the key to tap. The helper logs in, downloads the package
 * and opens the category's first level. It then answers the first question and returns the score
 * text once the server's reply fills it. Every test expects the full-mark label.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;

/** Rhythm and melody dictation: the written score goes to the server, which scores it. */
public class ScoreDictationTest extends PracticeTest {

    @Test
    public void writtenRhythmIsScoredByTheServer() throws Exception {
        // The rhythm package is qcsId 5, and its answer starts on a note key; the two melody tests
        // tap a display key instead.
        assertEquals("总得分：100分", score("节奏听写", 5, R.id.key_note4));
    }

    @Test
    public void writtenMelodyIsScoredByTheServer() throws Exception {
        assertEquals("总得分：100分", score("旋律听写", 6, R.id.key_display_3));
    }

    @Test
    public void writtenWholeBeatMelodyIsScoredByTheServer() throws Exception {
        // Whole-beat melodies come from their own package, qcsId 11, on the same dictation screen.
        assertEquals("总得分：100分", score("旋律(整拍)听写", 11, R.id.key_display_3));
    }

    /** Opens the category's first question, taps one key and finish, and returns the score shown. */
    private static String score(String category, int qcsId, int key) throws Exception {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        // The package must be downloaded before the category title leads to its levels; the two
        // clicks then open the category and its "入门" level.
        download(ear, category, qcsId);
        click(ear.getView(), category);
        click(ear.getView(), category + "入门");
        TabRhythmDetailActivity screen = started(index, TabRhythmDetailActivity.class);
        // The pager binds its page later, so the page is read only once a current page exists.
        waitUntil("question", () -> currentPage(screen, R.id.sightsing_pager) != null);
        View page = currentPage(screen, R.id.sightsing_pager);
        Question q = TabRhythmDetailActivity.tempmQuestionList.get(0);

        page.findViewById(key).performClick();
        page.findViewById(R.id.key_finish).performClick();
        // The scoring parameters are handed the notes built from the question itself, not from the
        // single key tapped.
        pageCalls(page, "getScoringParamters", writtenNotes(q));
        TextView score = (TextView) page.findViewById(R.id.score);
        // The score text is empty until the reply arrives, and the whole text, label included,
        // goes back for the caller to compare.
        waitUntil("score", () -> score.getText().length() > 0);
        return score.getText().toString();
    }
}
