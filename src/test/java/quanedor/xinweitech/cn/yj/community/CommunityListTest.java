/*
 * Tests the community tab and a group's post list: group tabs, paging, the banner raised by a push
 * message, likes, sharing, picture viewing, voice playback and deletion. Tests reach a list
 * through page(index, groupId) and read fragment fields such as mCommunitys, mIsLoading and mStart
 * directly. They wait with until while network work finishes. The static helpers post and
 * refreshedTo find posts by exact content, and CommunityPublishTest reuses post. Tests that write
 * data log in and tag their text with System.nanoTime, so repeated runs do not collide.
 */
package quanedor.xinweitech.cn.yj.community;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.course.OrganizationActivity;
import quanedor.xinweitech.cn.yj.model.Community;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RoleSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab: groups, a group's posts and what a user does on a post row. */
public class CommunityListTest extends CommunityBase {

    /**
     * Takes the next activity start recorded on the index activity. Each call consumes one entry,
     * so calls must follow the clicks in the same order.
     */
    static Intent next(IndexActivity_ index) {
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void groupTabsRoleAndNews() {
        // Makes sure the test runs logged out, so tapping the VIP group sends the user to mobile
        // login instead of opening the group.
        if (BaseApplication.checkLogin()) {
            quanedor.xinweitech.cn.yj.manager.UserManager.getInstance().logoutAction(BaseApplication.getInstance().getUserNo());
        }
        IndexActivity_ index = openCommunity();
        CommunityTabFragment tab = (CommunityTabFragment) index.getSupportFragmentManager().findFragmentByTag(CommunityTabFragment.TAG);
        // There are five group tabs. Child 3 is the VIP circle, which shows its VIP icon, and
        // child 4 is the news tab.
        assertTrue(texts(tab.mTypeLayout).containsAll(java.util.Arrays.asList("视唱练耳交流", "乐理问答", "家长互助", "VIP 会员圈", "资讯")));
        assertEquals(View.VISIBLE, tab.mTypeLayout.getChildAt(3).findViewById(R.id.community_tab_item_vip_icon).getVisibility());
        tab.mTypeLayout.getChildAt(3).performClick();
        assertEquals(LoginMobileActivity.class.getName(), next(index).getComponent().getClassName());
        tab.mRoleSelectTxt.performClick();
        assertEquals(RoleSettingActivity.class.getName(), next(index).getComponent().getClassName());
        // The news tab opens a web screen instead of a list. Its url extra must start with the
        // news home page address plus a hid parameter.
        tab.mTypeLayout.getChildAt(4).performClick();
        Intent news = next(index);
        assertEquals(OrganizationActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("url").startsWith("https://news.example/homepage?hid="));
        // Child 1 is group G2, whose page must come up holding its own posts.
        tab.mTypeLayout.getChildAt(1).performClick();
        until("second group's posts", () -> page(index, "G2") != null && row(page(index, "G2"), "属七和弦") != null);
    }

    @Test
    public void groupPostsRefreshAndLoadMore() {
        login();
        String tag = "more" + System.nanoTime();
        // Twenty-one posts give the group more rows than one page holds, so load-more can be
        // tested.
        for (int i = 0; i < 21; i++) {
            newPost("G1", tag + " #" + i);
        }
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        // The first group has a pinned post: it heads the first page, ahead of 20 regular ones.
        until("first page", () -> page.mCommunitys.size() == 21);
        // Post #20 must be among the first page's rows.
        assertNotNull(row(page, tag + " #20"));
        scrollToEnd(page.mPullToRefreshListView.getRefreshableView());
        // Scrolling to the end starts a load-more. The wait lasts until more rows have arrived and
        // the load has finished.
        until("second page", () -> page.mCommunitys.size() > 21 && !page.mIsLoading);
        // Index 21 is the first row of the second page and must be one of the posts created here.
        assertTrue(page.mCommunitys.get(21).content.startsWith(tag));
        scrollToEnd(page.mPullToRefreshListView.getRefreshableView());
        // A second scroll to the end finds nothing more and shows the no-more footer.
        assertTrue(texts(page.mPullToRefreshListView).contains(BaseApplication.getResString(R.string.community_no_more_data)));
        until("no load in flight", () -> !page.mIsLoading);
        // mStart must stay at 20: according to the assertion's message, no page is requested after
        // the second.
        assertEquals("no page asked for after the second", 20, page.mStart);

        newPost("G1", tag + " fresh");
        // The list is scrolled to the top and given time to settle before the pull, so the gesture
        // refreshes instead of scrolling.
        page.mPullToRefreshListView.getRefreshableView().setSelection(0);
        advance(100);
        pull(page.mPullToRefreshListView);
        // The refreshed first page brings the new post. (How many rows stay is not checked: with every
        // row on this tall test screen visible, a scroll during the refresh can start a load-more.)
        until("refreshed list", () -> row(page, tag + " fresh") != null);
    }

    @Test
    public void newMessageBannerOpensMessages() {
        login();
        IndexActivity_ index = openCommunity();
        // tcComId is nanoTime mod 100000000, which keeps each run's id distinct and below
        // 100,000,000. The payload names group G1 and gives tcUreadNum 2, which the banner must
        // show as "2条新消息".
        String push = "{\"bussType\":103,\"custom_content\":{\"tcComId\":" + System.nanoTime() % 100000000 + ",\"tcId\":2,\"groupId\":\"G1\","
                + "\"tcType\":{\"key\":0,\"text\":\"用户\"},\"tcContent\":\"今天视唱终于唱准了升 F！\",\"comContent\":\"唱得真好\",\"tcUreadNum\":2,\"createTime\":\"" + System.currentTimeMillis()
                + "\",\"user\":{\"userNo\":\"U10002\",\"nick\":\"李老师\"}}}";
        // Hands the push payload straight to the Getui service as if it had just arrived.
        new quanedor.xinweitech.cn.yj.base.GetuiIntentService().onReceiveMessageData(index, new com.igexin.sdk.message.GTTransmitMessage(push.getBytes()));
        CommunityListFragment page = page(index, "G1");
        until("banner", () -> page.mMessageLayout.getVisibility() == View.VISIBLE);
        assertEquals("2条新消息", page.mMessageTxt.getText().toString());
        page.mMessageLayout.performClick();
        until("message list", () -> index.getSupportFragmentManager().findFragmentByTag(CommunityMessageListFragment.TAG) != null
                && texts(index).contains("唱得真好"));
        // Opening the message list hides the banner again.
        assertEquals(View.GONE, page.mMessageLayout.getVisibility());
    }

    @Test
    public void likeAndUnlikeAPost() {
        login();
        String text = "like" + System.nanoTime();
        newPost("G1", text);
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        until("my post", () -> row(page, text) != null);
        // The count view is fetched before the click, so the check below reads that view's local
        // update.
        TextView count = (TextView) row(page, text).findViewById(R.id.community_list_item_action_love_txt);
        row(page, text).findViewById(R.id.community_list_item_action_love_click).performClick();
        // The count changes to 1 on the tap itself, before the server has answered.
        assertEquals("1", count.getText().toString());
        until("liked on the server", () -> refreshedTo(page, text, 1));
        row(page, text).findViewById(R.id.community_list_item_action_love_click).performClick();
        until("unliked on the server", () -> refreshedTo(page, text, 0));
    }

    /** Pulls to refresh until the post shows the like state (and count) the server now holds. */
    static boolean refreshedTo(CommunityListFragment page, String text, int liked) {
        Community c = post(page, text);
        // liked is both the expected flag and the expected count, because the post is new. 1 means
        // liked with one like, and 0 means neither.
        if (c != null && c.isPraise == liked && c.praiseNum == liked) {
            return true;
        }
        // A pull starts only when no load is running, so repeated polls do not stack refreshes.
        // Returning false makes until poll again.
        if (!page.mIsLoading) {
            pull(page.mPullToRefreshListView);
        }
        return false;
    }

    /**
     * Searches the data list, not the visible rows, so it also finds posts scrolled out of view.
     * It returns the first post whose content equals text exactly, or null.
     */
    static Community post(CommunityListFragment page, String text) {
        for (Community c : page.mCommunitys) {
            if (text.equals(c.content)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void shareAPost() {
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        until("post", () -> row(page, "唱准了升 F") != null);
        row(page, "唱准了升 F").findViewById(R.id.community_list_item_action_share_click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_pop_qq).performClick();
        // Choosing QQ closes the share dialog first. The toast then reports that QQ is not
        // installed.
        assertFalse(dialog.isShowing());
        assertEquals(BaseApplication.getResString(R.string.qq_not_install), toast());
    }

    /** Weibo is not on the device: a Weibo share says it failed, also after the screen of an earlier share has closed. */
    @Test
    public void weiboShareReportsItsResultAfterAnEarlierScreenClosed() {
        IndexActivity_ first = openCommunity();
        shareToWeibo(first);
        // The first screen is finished and the toasts are reset, so the failure toast that
        // shareToWeibo waits for must come from the second screen's share.
        first.finish();
        org.robolectric.shadows.ShadowToast.reset();
        shareToWeibo(openCommunity());
    }

    private static void shareToWeibo(IndexActivity_ index) {
        CommunityListFragment page = page(index, "G1");
        until("post", () -> row(page, "唱准了升 F") != null);
        row(page, "唱准了升 F").findViewById(R.id.community_list_item_action_share_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_pop_weibo).performClick();
        until("share failed", () -> BaseApplication.getResString(R.string.share_failed).equals(toast()));
    }

    @Test
    public void viewPicturesAndSaveOne() {
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        until("post", () -> row(page, "唱准了升 F") != null);
        ViewGroup grid = (ViewGroup) row(page, "唱准了升 F").findViewById(R.id.community_list_item_img_layout);
        // Tapping the first thumbnail opens the picture viewer dialog. The pager count of 1 means
        // this post has one picture.
        grid.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, page.mViewPager.getAdapter().getCount());
        dialog.findViewById(R.id.picture_view_download).performClick();
        String prefix = BaseApplication.getResString(R.string.save_file_path);
        // The save toast is the save-path text followed by the file path. Cutting off the prefix
        // leaves the path, and that file must not be empty.
        until("saved", () -> toast() != null && toast().startsWith(prefix));
        assertTrue(new File(toast().substring(prefix.length())).length() > 0);
    }

    @Test
    public void playAVoiceClip() {
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        until("post with a voice clip", () -> row(page, "练耳小技巧") != null);
        // Unlike row, post() needs the full content, not a fragment of it.
        Community voice = post(page, "练耳小技巧：先找主音，再听音程。听一段我的示范。");
        // Registers a 1000 ms clip with no preparation delay for the clip's source. Without this
        // the shadow player has no media info and cannot play the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.audio.idxName), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(page, "练耳小技巧").findViewById(R.id.community_list_item_audio_layout).performClick();
        assertTrue(page.mPlayer.isPlaying());
        // At 600 ms the one-second clip is still playing. After another 1000 ms it has ended and
        // mIsPlay is cleared.
        advance(600);
        assertTrue(page.mIsPlay);
        advance(1000);
        assertFalse(page.mIsPlay);
    }

    @Test
    public void deleteMyPost() {
        login();
        String text = "delete" + System.nanoTime();
        newPost("G1", text);
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        until("my post", () -> row(page, text) != null);
        row(page, text).findViewById(R.id.community_list_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_confirm).performClick();
        // The post leaves the data list right after the confirm.
        until("removed", () -> post(page, text) == null);
        // A pull then reloads from the server, and the post must stay gone after that reload.
        pull(page.mPullToRefreshListView);
        advance(1500);
        until("reloaded", () -> !page.mIsLoading);
        assertNull(post(page, text));
    }
}
