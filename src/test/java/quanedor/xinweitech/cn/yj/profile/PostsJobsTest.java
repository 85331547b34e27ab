/*
 * Tests the post list of the user with mobile 13800000002 and a post's liker list. The path runs
 * from the profile's list to the detail activity, and on to the likers and to another user's
 * posts. Detail screens run in a separate CommunityDetailActivity built from the intent the list
 * fires, so screen(d, ...) is used there instead of the index screen. One test adds 25 likes
 * directly in the server's Store through reflection and removes them in finally.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.Calendar;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.community.CommunityDetailActivity;
import quanedor.xinweitech.cn.yj.community.CommunityDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My posts from the profile tab, a post's likers and someone else's posts. */
public class PostsJobsTest extends ProfileCase {
    /**
     * The text of an older post of this user; seeing it means the list has loaded.
     */
    static final String OLD_POST = "今天视唱终于唱准了升 F！";

    private MyCommunityFragment openMyPosts() {
        // Every test here logs in as this fixed account, not the default MOBILE, so all checks run
        // against that account's posts.
        ProfileFragment p = openProfile("13800000002");
        click(p.getView(), R.id.community_layout);
        MyCommunityFragment m = screen(MyCommunityFragment.class);
        untilShown(m.getView(), OLD_POST);
        return m;
    }

    @Test
    public void myPostsAreListedUnderTheirDays() {
        MyCommunityFragment m = openMyPosts();
        assertTrue(texts(m.getView()).contains("分享我的练习计划：早上练耳，晚上视唱。"));
        Calendar day = Calendar.getInstance();
        // The test expects a post four days before today. Calendar months start at 0, hence the
        // +1: a date in March gives "3" plus the month suffix, with the day of month listed
        // separately.
        day.add(Calendar.DATE, -4);
        assertTrue(texts(m.getView()).toString(), texts(m.getView()).contains((day.get(Calendar.MONTH) + 1) + str(R.string.month)));
        assertTrue(texts(m.getView()).contains(String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
    }

    @Test
    public void aPostsLikersAndALikersPosts() {
        MyCommunityFragment m = openMyPosts();
        tap(m.getView(), OLD_POST);
        // The tap starts CommunityDetailActivity, and the same intent is then used to build it
        // under the test.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        CommunityDetailActivity d = start(CommunityDetailActivity.class, next);
        final View detail = screen(d, CommunityDetailFragment.class).getView();
        until("likes", () -> text(detail, R.id.community_detail_header_action_raise_tv).contains("李老师"));
        click(detail, R.id.community_detail_header_action_raise_layout);
        PraiseMemberListFragment likers = screen(d, PraiseMemberListFragment.class);
        untilShown(likers.getView(), "李老师");
        // 李老师 is the only liker, so the title counts 1.
        assertEquals("1人觉得很赞", text(likers.getView(), R.id.praise_member_list_title));
        tap(likers.getView(), "李老师");
        // Tapping a liker opens that user's posts inside the detail activity, titled with their
        // name.
        MyCommunityFragment theirs = screen(d, MyCommunityFragment.class);
        untilShown(theirs.getView(), "李老师的帖子");
        untilShown(theirs.getView(), "练耳小技巧：先找主音，再听音程。听一段我的示范。");
    }

    @Test
    public void myPostOfTodayIsListedUnderToday() {
        MyCommunityFragment m = openMyPosts();
        untilShown(m.getView(), "分享我的练习计划：早上练耳，晚上视唱。");
        // Today's post is grouped under the today label instead of a date.
        assertTrue(texts(m.getView()).toString(), texts(m.getView()).contains(str(R.string.today)));
    }

    @Test
    public void likersOfEarlierPagesStayListedAfterTheNextPageLoads() throws Exception {
        java.lang.reflect.Method like = Class.forName("stubserver.Store").getDeclaredMethod("set", String.class, String.class, String.class, Object.class, boolean.class);
        like.setAccessible(true);
        // Store.set is called reflectively with users U90 to U924 and post id 8. The true flag
        // adds each like.
        for (int i = 0; i < 25; i++) like.invoke(null, "praise", "U9" + i, "posts", 8, true); // 25 users like my post of today
        try {
            MyCommunityFragment m = openMyPosts();
            tap(m.getView(), "分享我的练习计划：早上练耳，晚上视唱。");
            CommunityDetailActivity d = start(CommunityDetailActivity.class, shadowOf(index).getNextStartedActivity());
            final View detail = screen(d, CommunityDetailFragment.class).getView();
            until("likes", () -> text(detail, R.id.community_detail_header_action_raise_tv).contains("?"));
            click(detail, R.id.community_detail_header_action_raise_layout);
            final PraiseMemberListFragment likers = screen(d, PraiseMemberListFragment.class);
            // The first page of likers holds 20.
            until("first page", () -> likers.mPraiseMembers.size() == 20);
            final android.widget.ListView list = likers.mRefreshListView.getRefreshableView();
            // Selecting the last data row, footers excluded, scrolls to the end so the list asks
            // for the next page.
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            until("second page", () -> likers.mPraiseMembers.size() == 25);
            // All 25 likers must be listed once, so the first page's rows are neither lost nor
            // doubled when the second arrives.
            assertEquals(25, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        } finally {
            // Removes each added like with the false flag even when the test fails, so later tests
            // see the original likes.
            for (int i = 0; i < 25; i++) like.invoke(null, "praise", "U9" + i, "posts", 8, false);
        }
    }
}
