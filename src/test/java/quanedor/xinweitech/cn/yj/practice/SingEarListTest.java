/*
 * Covers the sight-singing category list on practice tab 1. It tests downloading and unpacking a
 * category's package, and that a download's progress stays in its own row while rows are recycled
 * by scrolling. It also tests that a paid category's members level offers the pay sheet. Download
 * completion is read from SingEarCategoryManager.downloadStatus for the package, which becomes 1
 * once the package is unpacked.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

import java.util.Collections;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.manager.SingEarCategoryManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SingEarListTest extends PracticeTest {

    @Test
    public void sightSingingListDownloadsAndUnpacksAPackage() {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        waitUntil("categories", () -> find(sing.getView(), "单音入门") != null);
        reveal(sing, "旋律");

        // The row's own download button starts the download of package 6.
        inRow(sing.getView(), "旋律", R.id.tab_sing_ear_item_download).performClick();
        waitUntil("package unpacked", () -> {
            advance(300);
            // Each poll advances the clock 300 ms so the download and unpacking make progress.
            return SingEarCategoryManager.getInstance().downloadStatus(6).downloadStatus == 1;
        });
        // Unpacking stores the package's questions: three with qcsId 6.
        assertEquals(3, QuestionManager.getInstance().queryByField("qcsId", 6).size());

        click(sing.getView(), "旋律");
        reveal(sing, "C 大调旋律");
        click(sing.getView(), "C 大调旋律");
        // A melody level opens the rhythm detail screen, the one the rhythm and melody scoring
        // tests drive.
        assertEquals(TabRhythmDetailActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    /** A level tapped after its category's row has scrolled off and been reused for another category: its download shows in no other category's row. */
    @Test
    public void aLevelsDownloadShowsInNoOtherCategorysRow() {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        waitUntil("categories", () -> find(sing.getView(), "单音入门") != null);
        reveal(sing, "旋律");
        click(sing.getView(), "旋律"); // the user opens the category and scrolls until its second level is on top
        ExpandableListView list = (ExpandableListView) ((PullToRefreshBase<?>) sing.getView().findViewById(R.id.tab_sing_ear_list)).getRefreshableView();
        // The group index of 旋律 is searched in the adapter's data, since its place depends on the
        // categories loaded.
        int melody = 0;
        while (!((TabSingEarAdapter) list.getExpandableListAdapter()).getData().get(melody).title.equals("旋律")) melody++;
        // The child at index 1 is turned into a flat list position, and the header count is added
        // because the list's positions include its header views.
        int top = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(melody, 1)) + list.getHeaderViewsCount();
        // Stepping one position at a time, with a clock step each, scrolls and recycles rows the
        // way a user's scroll would.
        for (int i = list.getFirstVisiblePosition(); i <= top; i++) {
            list.setSelection(i);
            advance(50);
        }
        click(sing.getView(), "G 大调旋律");
        // The level's tap raises a download dialog, and its confirm button starts the download.
        dialogView().findViewById(R.id.dialog_dowoload_action_confirm).performClick();
        waitUntil("package unpacked", () -> {
            advance(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                // On every poll, any row showing a progress bar must be titled 旋律; a recycled row
                // of another category that shows the progress fails here.
                View progress = list.getChildAt(i).findViewById(R.id.tab_sing_ear_item_download_progress);
                if (progress != null && progress.getVisibility() == View.VISIBLE) {
                    assertEquals("旋律", ((TextView) list.getChildAt(i).findViewById(R.id.tab_sing_ear_item_title)).getText().toString());
                }
            }
            return SingEarCategoryManager.getInstance().downloadStatus(6).downloadStatus == 1;
        });
    }

    /** A members' level of the paid rhythm category offers the category for sale; the order stays unpaid and the level locked. */
    @Test
    public void aPaidCategorysMembersLevelOffersThePaySheet() {
        login();
        IndexActivity_ index = openPractice(1);
        TabSingEarFragment sing = listPage(index, 1);
        download(sing, "节奏", 5);
        reveal(sing, "节奏");
        click(sing.getView(), "节奏");
        reveal(sing, "切分节奏");
        click(sing.getView(), "切分节奏");
        // The purchase runs with price 9.9 for package 5 and stays unpaid.
        buyStaysUnpaid("9.9", 5);
        // Tapping again must show the lock dialog with its pay action and start no activity.
        click(sing.getView(), "切分节奏");
        assertNotNull(dialogView().findViewById(R.id.dialog_lock_action_pay));
        assertNull(shadowOf(index).getNextStartedActivity());
    }
}
