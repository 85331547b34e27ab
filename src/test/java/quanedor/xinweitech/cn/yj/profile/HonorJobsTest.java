/*
 * Checks the achievement report, its share cards, the medal list and the level screen, all reached
 * from the profile tab with the default user. openHonor is the shared entry: it waits until the
 * honor header shows a level before tests look at charts, ranks or cards. Some checks read
 * fragment fields such as mViewPager and mHonor, and use reflection to reach the chart library's
 * private mData, because the values asserted there are not shown as text.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.event.UpdateHonorEvent;
import quanedor.xinweitech.cn.yj.honor.HonorFragment;
import quanedor.xinweitech.cn.yj.honor.LevelRankFragment;
import quanedor.xinweitech.cn.yj.honor.MedalFragment;
import quanedor.xinweitech.cn.yj.model.common.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My achievements (honor) and my level, opened from the profile tab. */
public class HonorJobsTest extends ProfileCase {
    private HonorFragment openHonor() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.honor_layout);
        final HonorFragment h = screen(HonorFragment.class);
        // A header starting with "Lv." is the sign that the honor report has been bound.
        until("honor header", () -> text(h.getView(), R.id.honor_level).startsWith("Lv."));
        return h;
    }

    @Test
    public void honorReportShowsRanksAndTheThreeCharts() throws Exception {
        final HonorFragment h = openHonor();
        User u = BaseApplication.getInstance().getUser();
        // The header joins "Lv.", the user's level key and the level text, with no space between
        // them.
        assertEquals("Lv." + u.level.key + u.level.text, text(h.getView(), R.id.honor_level));
        assertEquals(str(R.string.not_rank), text(h.getView(), R.id.total_rank_value)); // no one practises in this class's run
        // The pager's adapter is filled after the report loads, so its count is polled. Page 0 is
        // the theory chart with its bar view visible.
        until("charts", () -> h.mViewPager.getAdapter().getCount() == 3);
        View theory = h.mViewPager.getChildAt(0);
        assertTrue(text(theory, R.id.chart_item_top_header).startsWith(str(R.string.music_theory)));
        assertEquals(View.VISIBLE, theory.findViewById(R.id.chart_item_bar).getVisibility());
        // Moving to page 1 lets the pager lay out the second page, whose texts must include the
        // solfeggio title.
        h.mViewPager.setCurrentItem(1);
        until("sing chart", () -> h.mViewPager.getChildCount() >= 2);
        assertTrue(texts(h.mViewPager).toString().contains(str(R.string.solfeggio)));
        Field data = Chart.class.getDeclaredField("mData"); // the radar's points as setRadarData gave them
        data.setAccessible(true);
        for (IRadarDataSet set : ((RadarData) data.get(h.mViewPager.getChildAt(1).findViewById(R.id.chart_item_radar))).getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) assertEquals(0f, set.getEntryForIndex(i).getY(), 0f); // no one has scored yet
    }

    @Test
    public void reportsReloadWithoutLeavingTheOldPagesInThePager() {
        final HonorFragment h = openHonor();
        // Waits for both three adapter pages and at least one laid-out child, so there are old
        // pages to compare.
        until("charts", () -> h.mViewPager.getAdapter().getCount() == 3 && h.mViewPager.getChildCount() > 0);
        final List<View> old = new ArrayList<>();
        for (int i = 0; i < h.mViewPager.getChildCount(); i++) old.add(h.mViewPager.getChildAt(i));
        // UpdateHonorEvent makes the fragment rebuild its pages. The wait ends when the pager's
        // last child is no longer an old page.
        EventBus.getDefault().post(new UpdateHonorEvent());
        until("charts rebuilt", () -> !old.contains(h.mViewPager.getChildAt(h.mViewPager.getChildCount() - 1)));
        // Every page kept from before must be detached, so a reload replaces pages instead of
        // adding to them.
        for (View page : old) assertEquals(null, page.getParent()); // the old pages leave the pager
    }

    @Test
    public void rankCardShowsMyStudyAndHandsTheImageToWechat() {
        HonorFragment h = openHonor();
        click(h.getView(), R.id.honor_share_img);
        final Dialog d = ShadowDialog.getLatestDialog();
        View card = d.getWindow().getDecorView();
        assertEquals("测试同学", text(card, R.id.rank_share_user_name));
        // The card's level rank line contains the report's levelPoint as a number.
        assertTrue(text(card, R.id.level_rank_value).contains(String.valueOf(h.mHonor.levelPoint)));
        // Lets 100 ms of the app's clock pass before the share button is clicked.
        advance(100);
        click(card, R.id.medal_share_wechat);
        // Sharing to WeChat must close the card dialog and must not toast the share-image error
        // text.
        assertFalse(d.isShowing());
        assertFalse("分享图片错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelRankListsTheChampionAndMyPlace() {
        HonorFragment h = openHonor();
        click(h.getView(), R.id.total_rank_layout);
        LevelRankFragment r = screen(LevelRankFragment.class);
        // The champion's 40 points mark the level rank as loaded, and the user's own line must
        // match place-and-points with any numbers.
        untilShown(r.getView(), "成就点数40");
        assertEquals("李老师", text(r.getView(), R.id.level_rank_header_name));
        assertTrue(text(r.getView(), R.id.level_rank_my_score).matches("第\\d+名,成就点数\\d+"));
    }

    @Test
    public void medalsListAndAnEarnedMedalOpensItsShareCard() {
        HonorFragment h = openHonor();
        click(h.getView(), R.id.honor_medal_layout);
        MedalFragment m = screen(MedalFragment.class);
        untilShown(m.getView(), "学习之星");
        assertTrue(texts(m.getView()).containsAll(java.util.Arrays.asList("初出茅庐", "坚持签到", "社区达人", "步步高升")));
        // Tapping the medal opens its card dialog, which carries the medal's requirement text.
        tap(m.getView(), "社区达人");
        Dialog d = ShadowDialog.getLatestDialog();
        View card = d.getWindow().getDecorView();
        assertEquals("发布 1 条帖子", text(card, R.id.medal_item_content));
        advance(100);
        click(card, R.id.medal_share_qq);
        // No QQ app is installed in the test, so QQ sharing ends with the qq_not_install toast.
        untilToast(str(R.string.qq_not_install));
    }

    @Test
    public void myLevelShowsPointsHistoryAndHowToLevelUp() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.rank_layout);
        final LevelDefineFragment l = screen(LevelDefineFragment.class);
        // The level screen's title carries only "Lv." and the level key, without the level text.
        assertEquals("Lv." + BaseApplication.getInstance().getUser().level.key, text(l.getView(), R.id.level_define_title_level));
        // The points line must give the current points and the points still needed to level up,
        // both as any numbers.
        until("points", () -> text(l.getView(), R.id.level_define_current_point).matches("成就点数\\d+，还差\\d+点升级"));
        untilShown(l.getView(), "新手");
        click(l.getView(), R.id.level_define_tab_strategy_layout);
        LevelGrowFragment grow = null;
        // grow stays null if no child fragment is a LevelGrowFragment, and the next line then
        // fails with NullPointerException.
        for (Fragment f : l.getChildFragmentManager().getFragments()) if (f instanceof LevelGrowFragment) grow = (LevelGrowFragment) f;
        assertEquals(CONSTANT.LEVEL_GROW_URL, shadowOf(grow.mWebView).getLastLoadedUrl());
        // The strategy tab switches the pager to page 1.
        assertEquals(1, l.mViewPager.getCurrentItem());
    }
}
