/*
 * Checks the practice tab without logging in. It expects the three type tabs and the ear page
 * selected, then picks "三级" in the level dialog. The label must change from "考级一级一级" to "考级二级三级".
 * The cached theory level with id 1 must end at position 1 and subPosition 0.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.view.View;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.TheoryLevelCacheManager;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevelCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PracticeHomeTest extends PracticeTest {

    @Test
    public void levelPickerChangesTheLevel() {
        IndexActivity_ index = openPractice(2);
        PracticeTabFragment tab = practiceTab(index);
        assertTrue(texts(tab.mTypeLayout).containsAll(java.util.Arrays.asList("乐理", "视唱", "练耳")));
        assertEquals(2, tab.mViewPager.getCurrentItem());
        waitUntil("level label", () -> tab.mLevelSelectTxt.getVisibility() == View.VISIBLE);
        assertEquals("考级一级一级", tab.mLevelSelectTxt.getText().toString());

        tab.mLevelSelectTxt.performClick();
        click(dialogView(), "三级");
        // Picking a level only updates the label after the clock moves on, hence the 1200 ms
        // advance.
        advance(1200);
        assertEquals("考级二级三级", tab.mLevelSelectTxt.getText().toString());
        TheoryLevelCache cache = (TheoryLevelCache) TheoryLevelCacheManager.getInstance().queryById(1);
        assertEquals(1, cache.position);
        assertEquals(0, cache.subPosition);
    }
}
