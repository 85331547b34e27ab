package quanedor.xinweitech.cn.yj.practice;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.ui.activity.CollectEarActivity;
import quanedor.xinweitech.cn.yj.ui.activity.CollectTabActivity;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectModeTest extends PracticeTest {

    @Test
    public void aCollectedEarQuestionIsPractisedAgainFromTheCollection() {
        login();
        IndexActivity_ index = openPractice(2);
        TabSingEarFragment ear = listPage(index, 2);
        waitUntil("categories", () -> find(ear.getView(), "高低比较") != null);
        click(ear.getView(), "高低比较");
        TabEarDetailActivity screen = started(index, TabEarDetailActivity.class);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        waitUntil("the question plays", () -> heard(audios).size() >= 2);
        List<String> collected = heard(audios).subList(0, 2);
        View collect = currentPage(screen, R.id.choice_question_pager).findViewById(R.id.question_collect);
        collect.performClick();
        waitUntil("collected", collect::isSelected);
        leave(screen);

        index.findViewById(R.id.index_tab_profile_layout).performClick();
        advance(500);
        index.findViewById(R.id.collection_layout).performClick();
        CollectTabActivity tabs = started(index, CollectTabActivity.class);
        tabs.findViewById(R.id.collect_tab_ear_layout).performClick();
        waitUntil("collected categories", () -> { advance(100); return find(tabs.getWindow().getDecorView(), "高低比较") != null; });
        played.clear();
        click(tabs.getWindow().getDecorView(), "高低比较");
        CollectEarActivity again = started(tabs, CollectEarActivity.class);
        waitUntil("the collected question plays", () -> heard(audios).size() >= 2);
        assertEquals(collected, heard(audios).subList(0, 2));
        int first = midiOf(collected.get(0)), second = midiOf(collected.get(1));
        TextView choice = find(currentPage(again, R.id.choice_question_pager).findViewById(R.id.choice_question_item_layout),
                first > second ? "第一个音高" : first < second ? "第二个音高" : "一样高");
        choice.performClick();
        assertEquals(R.drawable.question_right_bg, shadowOf(choice.getBackground()).getCreatedFromResId());
        assertTrue(currentPage(again, R.id.choice_question_pager).findViewById(R.id.question_collect).isSelected());
    }
}
