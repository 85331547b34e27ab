/*
 * Robolectric tests of the course tab and the screens it opens, run on CourseCase helpers. A test
 * starts logged out and taps the tab with openCourseTab. It waits for screens with screen and
 * until, which advance app time by 50 ms per check. It taps views by their text, then reads what
 * started returns, which drains the queue of started intents until one matches. The checks compare
 * the seeded server data shown on screen, the extras of started intents, fragment tags and fields
 * of the fragments. myCoursesListsSignedCourses is the one test that calls freshUser, to get a
 * user signed up for a live course.
 */
package quanedor.xinweitech.cn.yj.course;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.practice.TheoryQuestionFragment;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RoleSettingActivity;
import quanedor.xinweitech.cn.yj.ui.activity.WebViewActivity;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course tab: Featured home, role and institution, theory lessons, my courses. */
public class CourseHomeTest extends CourseCase {

    @Test
    public void courseHomeShowsBannerAndSections() {
        IndexActivity_ index = openCourseTab();
        final CourseFragment home = screen(index, CourseFragment.class);
        until("sections", () -> texts(home.getView()).contains("系列课程"));
        List<String> t = texts(home.getView());
        assertTrue(t.containsAll(Arrays.asList("精选直播", "考级视唱冲刺直播课", "练耳公开课", "系列课程", "乐理十讲", "230人学过")));
        // The banner has three pages. After one BANNER_DURATION of app time it has moved on by
        // itself from page 0 to page 1.
        assertEquals(3, home.mViewPager.getAdapter().getCount());
        advance(CourseFragment.BANNER_DURATION);
        assertEquals(1, home.mViewPager.getCurrentItem());
    }

    @Test
    public void homeCardsAndBannerOpenTheirScreens() {
        IndexActivity_ index = openCourseTab();
        final CourseFragment home = screen(index, CourseFragment.class);
        // The wait also covers the three banner page views, because the page taps below index
        // mViewList at 0, 1 and 2.
        until("cards", () -> view(home.getView(), "考级指南") != null && home.mViewList.size() == 3);
        tap(home.getView(), "21 天视唱打卡营");
        // Logged out, the check-in camp card leads to the login screen.
        started(LoginMobileActivity.class);
        tap(home.getView(), "考级指南");
        assertEquals(base() + "h5/guide.html", started(WebViewActivity.class).getStringExtra("url"));
        home.mViewList.get(0).findViewById(R.id.list_header_pager_img).performClick();
        // Each banner page has its own target: page 0 opens the live screen with bid 1, page 2
        // opens the series screen with msc_id 1, and page 1 adds the fragment tagged
        // vip_privilege.
        assertEquals(1, started(LiveActivity_.class).getIntExtra("bid", 0));
        home.mViewList.get(2).findViewById(R.id.list_header_pager_img).performClick();
        assertEquals(1, started(SeriesCourseActivity_.class).getIntExtra("msc_id", 0));
        home.mViewList.get(1).findViewById(R.id.list_header_pager_img).performClick();
        until("vip page", () -> index.getSupportFragmentManager().findFragmentByTag("vip_privilege") != null);
        tap(home.getView(), "乐理基础课");
        until("theory lessons", () -> {
            android.support.v4.app.Fragment f = index.getSupportFragmentManager().findFragmentByTag("CourseTheoryFragment");
            return f != null && f.getView() != null && view(f.getView(), "音名与唱名") != null;
        });
    }

    @Test
    public void roleChoiceShowsTheInstitutionPage() {
        // Role 2 is stored before the tab opens, so the tab starts in that role with the
        // institution entry hidden.
        SharedPreferencesUtil.setRole(RuntimeEnvironment.getApplication(), 2);
        IndexActivity_ index = openCourseTab();
        CourseTabFragment tab = screen(index, CourseTabFragment.class);
        assertEquals(View.GONE, tab.mOrganizationLayout.getVisibility());
        assertEquals(index.getString(R.string.role_2), tab.mRoleSelectTxt.getText().toString());
        tab.mRoleSelectTxt.performClick();
        RoleSettingActivity roles = open(RoleSettingActivity.class);
        roles.findViewById(R.id.role_01).performClick();
        ShadowLooper.idleMainLooper(); // the frame between two taps, after which ButterKnife takes a tap again
        roles.findViewById(R.id.role_begin_action).performClick();
        // Picking role 1 must show the institution entry, store role 1 and rename the role label.
        until("institution entry", () -> tab.mOrganizationLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, SharedPreferencesUtil.getRole(index));
        assertEquals(index.getString(R.string.role_1), tab.mRoleSelectTxt.getText().toString());
        tab.mOrganizationLayout.performClick();
        OrganizationActivity page = open(OrganizationActivity.class);
        assertTrue(texts(page).contains("艺考培训机构"));
        // The institution screen's web view loads the homepage address from the server's data.
        assertEquals("https://organization.example/homepage", org.robolectric.Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void pullingTheHomeRebuildsTheBannerPages() {
        IndexActivity_ index = openCourseTab();
        final CourseFragment home = screen(index, CourseFragment.class);
        until("banner", () -> home.mViewList.size() == 3 && home.mViewPager.getChildCount() > 1);
        final View firstPage = home.mViewList.get(0);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag on the list: down at y 10, moves to 40 and then 400, and up at 400, 20 ms apart.
        // It pulls the list far enough to refresh.
        float[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) home.mPullToRefreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
        // A refresh rebuilds the banner. There are still three page views, but the old first page
        // is no longer among them.
        until("new banner", () -> home.mViewList.size() == 3 && !home.mViewList.contains(firstPage));
        advance(100);
        // Every child of the pager must be one of the new page views, so no page from before the
        // refresh stays attached.
        for (int i = 0; i < home.mViewPager.getChildCount(); i++) {
            assertTrue("page " + i + " of " + home.mViewPager.getChildCount(), home.mViewList.contains(home.mViewPager.getChildAt(i)));
        }
    }

    @Test
    public void aRoleChangeKeepsTheOpenCoursePage() {
        IndexActivity_ index = openCourseTab();
        CourseTabFragment tab = screen(index, CourseTabFragment.class);
        // Pager page 2 holds MyCourseFragment, as the screen call right after it waits for.
        tab.mViewPager.setCurrentItem(2);
        screen(index, MyCourseFragment.class);
        tab.mRoleSelectTxt.performClick();
        RoleSettingActivity roles = open(RoleSettingActivity.class);
        roles.findViewById(R.id.role_01).performClick();
        ShadowLooper.idleMainLooper();
        roles.findViewById(R.id.role_begin_action).performClick();
        until("new role", () -> index.getString(R.string.role_1).equals(tab.mRoleSelectTxt.getText().toString()));
        // After the role change, both the pager and mCurrentType stay on page 2, so the user is
        // not sent back to the first page.
        assertEquals(2, tab.mViewPager.getCurrentItem());
        assertEquals(2, tab.mCurrentType);
    }

    @Test
    public void theoryTabListsLessonsAndGuardsVipOnes() {
        IndexActivity_ index = openCourseTab();
        CourseTabFragment tab = screen(index, CourseTabFragment.class);
        tab.mViewPager.setCurrentItem(1);
        CourseTheoryFragment theory = screen(index, CourseTheoryFragment.class);
        until("lessons", () -> texts(theory.getView()).contains("切分节奏"));
        assertTrue(texts(theory.getView()).containsAll(Arrays.asList("第一章 音的基础", "音的性质", "第二章 节奏与节拍", "VIP")));
        // Logged out, the VIP lesson leads to login, while the free lesson opens its detail screen
        // with is_has_qu set to 1.
        tap(theory.getView(), "切分节奏");
        started(LoginMobileActivity.class);
        tap(theory.getView(), "音的性质");
        Intent detail = started(CourseTheoryDetailActivity.class);
        assertEquals(1, detail.getIntExtra("is_has_qu", 0));
    }

    @Test
    public void theoryLessonShowsContentAndQuestions() {
        login();
        IndexActivity_ index = openCourseTab();
        screen(index, CourseTabFragment.class).mViewPager.setCurrentItem(1);
        CourseTheoryFragment theory = screen(index, CourseTheoryFragment.class);
        until("lessons", () -> view(theory.getView(), "音的性质") != null);
        tap(theory.getView(), "音的性质");
        CourseTheoryDetailActivity lesson = open(CourseTheoryDetailActivity.class);
        until("content", () -> shown(lesson.getWindow().getDecorView()).contains("音有四种性质：音高、音值、音量和音色。"));
        assertEquals("音的性质", lesson.homeDetailTitle.getText().toString());
        // The question action adds TheoryQuestionFragment inside the lesson screen, and the
        // question from the server must show in it.
        lesson.mQuestionAction.performClick();
        TheoryQuestionFragment q = screen(lesson, TheoryQuestionFragment.class);
        until("question", () -> shown(q.getView()).contains("决定音高的是？"));
    }

    @Test
    public void myCoursesListsSignedCourses() {
        IndexActivity_ index = openCourseTab();
        screen(index, CourseTabFragment.class).mViewPager.setCurrentItem(2);
        MyCourseFragment mine = screen(index, MyCourseFragment.class);
        // A guest sees the empty layout, and its button leads to login.
        assertEquals(View.VISIBLE, mine.mEmptyLayout.getVisibility());
        tap(mine.getView(), "去看看");
        started(LoginMobileActivity.class);
        // freshUser(2) makes a new server user signed up for live course 2 and logs it in through
        // the login screen.
        freshUser(2);
        advance(500);
        // The page is chosen again, and the fragment is looked up anew on each check rather than
        // reusing mine, so the check reads the page shown for the new user.
        screen(index, CourseTabFragment.class).mViewPager.setCurrentItem(2);
        until("my course", () -> find(index, MyCourseFragment.class) != null && view(find(index, MyCourseFragment.class).getView(), "练耳公开课") != null);
        MyCourseFragment mine2 = find(index, MyCourseFragment.class);
        assertEquals(View.GONE, mine2.mEmptyLayout.getVisibility());
        tap(mine2.getView(), "练耳公开课");
        Intent live = started(LiveActivity_.class);
        // The signed course opens the live screen with bid 2, the course freshUser signed up for,
        // and with the title flag set.
        assertEquals(2, live.getIntExtra("bid", 0));
        assertTrue(live.getBooleanExtra("is_show_title", false));
    }
}
