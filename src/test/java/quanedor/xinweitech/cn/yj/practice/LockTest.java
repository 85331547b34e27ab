/*
 * Walks the lock states of two sight-singing levels. The test checks the starting icons and that
 * tapping the locked "高音区" only shows a dialog and starts no screen. It then opens "单音进阶" from its
 * dialog and sings one take at the wrong pitch, which must leave the progress at 0/3. Three takes
 * at the right pitch follow, each counted, and the next-level dialog appears. A pull-to-refresh
 * reload must then show the passed level's icon and the next level's changed icon.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.model.common.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LockTest extends PracticeTest {

    /**
     * Finds the row showing the level's text, takes its lock ImageView, and returns the drawable
     * resource that image was created from.
     */
    static int lockIcon(TabSingEarFragment list, String level) {
        ImageView icon = (ImageView) inRow(list.getView(), level, R.id.tab_sing_ear_sub_item_lock);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLockedLevelOpensOnlyAfterTheOneBeforeIsPassed() {
        login();
        // Singing reads the microphone, so the record permission is granted before any screen asks
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        waitUntil("levels", () -> find(sing.getView(), "高音区") != null);
        // Before passing, "单音进阶" shows ivt_state02 and "高音区" shows ivt_state03. After passing,
        // these become ivt_state01 and ivt_state02.
        assertEquals(R.drawable.ivt_state02, lockIcon(sing, "单音进阶"));
        assertEquals(R.drawable.ivt_state03, lockIcon(sing, "高音区"));

        click(sing.getView(), "高音区");
        assertNotNull(find(dialogView(), "请先成功闯关前面的关卡"));
        assertNull(shadowOf(index).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        click(sing.getView(), "单音进阶");
        // The dialog's action button is what starts the detail screen; `started` below asserts its
        // class and builds it.
        dialogView().findViewById(R.id.dialog_lock_action).performClick();
        TabSingDetailActivity screen = started(index, TabSingDetailActivity.class);
        TextView progress = (TextView) screen.findViewById(R.id.lock_progress_txt);
        waitUntil("unlocking progress", () -> "0/3".equals(progress.getText().toString()));
        waitUntil("question 1", () -> currentPage(screen, R.id.sightsing_pager) != null);
        sing(TabSingDetailActivity.tempquestionList.get(0).notes.get(0).getFqncy_nr()); // an octave above the man's voice: under the level's mark of 60
        currentPage(screen, R.id.sightsing_pager).findViewById(R.id.singsing_speak).performClick();
        // Waiting stops at either outcome, a fail dialog or a progress change, so the assert below
        // tells them apart rather than timing out.
        waitUntil("take judged", () -> { advance(10); return find(dialogView(), "闯关失败") != null || !"0/3".equals(progress.getText().toString()); });
        assertEquals("0/3", progress.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            // Both the page index and a laid-out page view are needed before the take, since
            // `ib_next` moves the pager asynchronously.
            waitUntil("question " + (i + 1), () -> pageIndex(screen, R.id.sightsing_pager) == n && currentPage(screen, R.id.sightsing_pager) != null);
            View page = currentPage(screen, R.id.sightsing_pager);
            Question q = TabSingDetailActivity.tempquestionList.get(i);
            // Half the question's stored frequency is the pitch that counts here; one octave
            // higher fails, as the first take shows.
            sing(q.notes.get(0).getFqncy_nr() / 2);
            page.findViewById(R.id.singsing_speak).performClick();
            // Progress text goes "1/3", "2/3", "3/3" as n runs 0 to 2.
            waitUntil("take " + (i + 1) + " counted", () -> { advance(10); return (n + 1 + "/3").equals(progress.getText().toString()); });
            // No next tap after the third take; the level ends instead.
            if (i < 2) page.findViewById(R.id.ib_next).performClick();
        }
        advance(600);
        assertNotNull(find(dialogView(), "下一关：高音区"));

        // The list only shows the new lock states after a reload, which the pull-down gesture
        // triggers.
        pullDown(sing.mPullToRefreshListView);
        waitUntil("levels reloaded", () -> lockIcon(sing, "单音进阶") == R.drawable.ivt_state01);
        assertEquals(R.drawable.ivt_state02, lockIcon(sing, "高音区"));
    }
}
