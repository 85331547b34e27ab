package quanedor.xinweitech.cn.yj.practice;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EarChoiceTest extends PracticeTest {

    @Test
    public void pickingWhichOfTwoNotesIsHigherIsMarked() {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        waitUntil("categories", () -> find(ear.getView(), "高低比较") != null);
        click(ear.getView(), "高低比较");
        TabEarDetailActivity screen = Robolectric.buildActivity(TabEarDetailActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        waitUntil("question", () -> { advance(50); return screen.findViewById(R.id.playing_layout) != null; });

        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        waitUntil("the question plays its two notes", () -> { advance(100); return heard(audios).size() >= 2; });
        List<String> notes = heard(audios);
        int first = midiOf(notes.get(0)), second = midiOf(notes.get(1));
        TextView choice = find(screen.findViewById(R.id.choice_question_item_layout), first > second ? "第一个音高" : first < second ? "第二个音高" : "一样高");
        choice.performClick();
        assertEquals(R.drawable.question_right_bg, shadowOf(choice.getBackground()).getCreatedFromResId());
    }
}
