package quanedor.xinweitech.cn.yj.practice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.iview.DictationQuestionAdapter;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DictationTest extends PracticeTest {

    /** Logs in, opens 音名听写 and waits until its first question has played. */
    private static TabEarDetailActivity openDictation() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "音名听写", TabEarDetailActivity.class);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        waitUntil("the question plays", () -> { advance(100); return heard(audios).size() >= 7; });
        return screen;
    }

    @Test
    public void writtenNotesAreMarkedSlotBySlot() {
        TabEarDetailActivity screen = openDictation();
        List<String> notes = heard(new File(NoteUtil.getDanyinResDir(), "audios"));

        // Each heard note is written as its degree (1 = C) and its octave marks around the fourth (at most two up or down).
        View page = currentPage(screen, R.id.dictation_question_pager);
        ViewGroup slots = (ViewGroup) page.findViewById(R.id.dictation_question_item_layout);
        for (int slot = 0; slot < 7; slot++) {
            slots.getChildAt(slot).performClick();
            click(page.findViewById(R.id.dictation_question_item_answer_layout), String.valueOf("CDEFGAB".indexOf(notes.get(slot).charAt(0)) + 1));
            int octave = notes.get(slot).charAt(1) - '4';
            for (int k = 0; k < Math.abs(octave); k++) page.findViewById(octave > 0 ? R.id.upAction : R.id.downAction).performClick();
        }
        page.findViewById(R.id.action_commit).performClick();
        advance(200);
        assertTrue("written notes shown after commit", slots.isShown());

        // Every question lies in the keypad's span (C2 to B6), so the written notes are right.
        assertEquals(View.VISIBLE, page.findViewById(R.id.dictation_question_item_answer_right).getVisibility());
    }

    @Test
    public void octaveMarkWithoutNoteLeavesTheSlotUnanswered() {
        TabEarDetailActivity screen = openDictation();

        // The user raises the first slot an octave but never picks its note, then commits.
        View page = currentPage(screen, R.id.dictation_question_pager);
        ViewGroup slots = (ViewGroup) page.findViewById(R.id.dictation_question_item_layout);
        slots.getChildAt(0).performClick();
        page.findViewById(R.id.upAction).performClick();
        page.findViewById(R.id.action_commit).performClick();
        advance(200);

        // The slot is shown as not answered, not as a note number.
        TextView first = (TextView) slots.getChildAt(0).findViewById(R.id.dictation_answer_item_name);
        assertEquals("?", first.getText().toString());
    }

    /** On the second page, the first is taken out of the pager (removeItem): the page shown moves to the first place and shows its new number and title. */
    @Test
    public void aPageAfterARemovedOneShowsItsNewNumber() {
        TabEarDetailActivity screen = openDictation();
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.dictation_question_pager);
        int n = pager.getAdapter().getItemCount();
        currentPage(screen, R.id.dictation_question_pager).findViewById(R.id.question_next).performClick();
        assertEquals(1, shown(pager));
        ((DictationQuestionAdapter) pager.getAdapter()).removeItem(0);
        assertEquals(0, shown(pager));
        View page = pager.getLayoutManager().findViewByPosition(0);
        assertEquals(String.format(BaseApplication.getResString(R.string.listen_question_title), 1), ((TextView) page.findViewById(R.id.dictation_question_item_title)).getText().toString());
        assertEquals("1 / " + (n - 1), ((TextView) page.findViewById(R.id.question_page_num)).getText() + " / " + ((TextView) page.findViewById(R.id.question_total_num)).getText());
    }
}
