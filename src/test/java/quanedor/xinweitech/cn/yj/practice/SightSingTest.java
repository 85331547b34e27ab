package quanedor.xinweitech.cn.yj.practice;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SightSingTest extends PracticeTest {

    @Test
    public void singingScoresWhatTheRecordingHolds() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        waitUntil("categories", () -> find(sing.getView(), "单音入门") != null);
        click(sing.getView(), "单音入门");
        Intent started = shadowOf(index).getNextStartedActivity();
        TabSingDetailActivity screen = Robolectric.buildActivity(TabSingDetailActivity.class, started).setup().get();
        waitUntil("first question", () -> { advance(50); return screen.findViewById(R.id.singsing_speak) != null; });

        Question q = QuestionManager.getInstance().filterNew(1, -1, null, null, null).get(0);
        q.parseAllDicMap();
        sing(q.notes.get(0).getFqncy_nr() / 2); // the seeded user sings with a man's voice, an octave below
        screen.findViewById(R.id.singsing_speak).performClick();
        TextView total = (TextView) screen.findViewById(R.id.totalscore);
        waitUntil("score", () -> { advance(10); return total.getVisibility() == View.VISIBLE; });

        int score = Integer.parseInt(total.getText().toString().replace("总得分:", ""));
        assertTrue("score " + score, score >= 60);
        assertEquals(1, ((Question) QuestionManager.getInstance().queryById(q.msqId)).isRight);
        assertTrue(showsImage(screen.findViewById(R.id.line_layout), R.drawable.icon_right));

        sing(q.notes.get(0).getFqncy_nr() / 2 * Math.pow(2, 2 / 12.0)); // a whole tone too high
        screen.findViewById(R.id.singsing_speak).performClick();
        waitUntil("second take", () -> { advance(10); return total.getVisibility() != View.VISIBLE; });
        waitUntil("score", () -> { advance(10); return total.getVisibility() == View.VISIBLE; });
        assertEquals("总得分:0", total.getText().toString());
        assertTrue(showsImage(screen.findViewById(R.id.line_layout), R.drawable.icon_shigh));
        assertEquals(0, ((Question) QuestionManager.getInstance().queryById(q.msqId)).isRight);
    }
}
