/*
 * Tests the post detail screen end to end under Robolectric. Each test opens a post from the
 * community tab, gets the detail fragment from the activity, and waits on that fragment's fields
 * before it touches any views. Those fields include mCommunity, mComments and the upload paths.
 * Tests that write anything log in first and add a System.nanoTime suffix, so the text they search
 * for belongs to this run only. Regular posts use CommunityDetailFragment found by tag. The
 * official article uses the activity's top fragment, cast to OfficialCommunityDetailFragment. The
 * last test goes through the profile tab's message list and checks only the intent it starts.
 */
package quanedor.xinweitech.cn.yj.community;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.model.Comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail screen: reading it and its comments, commenting, replying and deleting. */
public class CommunityDetailTest extends CommunityBase {

    /**
     * Looks the fragment up by its TAG, so it returns null until the activity has added it.
     * Callers therefore wait on its fields instead of assuming they are filled.
     */
    static CommunityDetailFragment detail(CommunityDetailActivity a) {
        return (CommunityDetailFragment) a.getSupportFragmentManager().findFragmentByTag(CommunityDetailFragment.TAG);
    }

    @Test
    public void openAPostAndReadItsComments() {
        CommunityDetailActivity a = openPost(openCommunity(), "唱准了升 F");
        CommunityDetailFragment d = detail(a);
        // A non-null mCommunity is the sign that the post itself has loaded. Comment rows arrive
        // separately, so they get their own wait.
        until("post", () -> d.mCommunity != null);
        until("comments", () -> row(d.mPullToRefreshListView.getRefreshableView(), "注意气息") != null);
        // A reply row shows "回复" plus the replied-to nick, a colon and the text. The lookup has to
        // match that full rendered string.
        assertNotNull(row(d.mPullToRefreshListView.getRefreshableView(), "回复李老师: 谢谢老师！"));
        // The header shows the author's nick, the post text and the location as province and city
        // joined by a space.
        assertTrue(texts(d.mHeaderLayout).containsAll(Arrays.asList("小音符", "今天视唱终于唱准了升 F！", "上海 上海")));
    }

    @Test
    public void commentWithEmojiPhotoAndVoice() throws Exception {
        login();
        // The nanoTime suffix lets openPost find this run's post rather than one left by an
        // earlier run.
        String text = "media" + System.nanoTime();
        newPost("G1", text);
        CommunityDetailActivity a = openPost(openCommunity(), text);
        CommunityDetailFragment d = detail(a);
        until("post", () -> d.mCommunity != null);

        d.mCommentExt.setText("好听");
        // Putting the cursor after the two typed characters makes the emoji go at the end. The
        // length check after the pick only proves that something was added.
        d.mCommentExt.setSelection(2);
        a.findViewById(R.id.comment_list_comment_emoji).performClick();
        until("emoji picker", () -> emojiGrid(d.mEmojiLayout) != null);
        GridView grid = emojiGrid(d.mEmojiLayout);
        // Clicks the first emoji. The grid must already have children, which is why the wait for
        // emojiGrid comes first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(d.mCommentExt.getText().length() > 2);

        a.findViewById(R.id.comment_media_add).performClick();
        a.findViewById(R.id.comment_list_album_icon).performClick();
        // Answers the started album intent with a test photo and crops it. Success shows as
        // uploadImgPath being set.
        pickAndCrop(shadowOf(a).getNextStartedActivity(), photo("comment.jpg"));
        assertNotNull(d.uploadImgPath);

        micOn();
        a.findViewById(R.id.comment_media_add).performClick();
        a.findViewById(R.id.comment_list_audio_icon).performClick();
        // The short advance lets the record panel appear before the press lands on its button.
        advance(300);
        touch(a.findViewById(R.id.comment_list_record_img), MotionEvent.ACTION_DOWN);
        // Time is advanced only once recordFile exists, so the 2.5 s hold falls inside the
        // recording.
        waitUntil("recording", () -> d.recordFile != null);
        advance(2500);
        touch(a.findViewById(R.id.comment_list_record_img), MotionEvent.ACTION_UP);
        until("recording saved", () -> d.uploadAudioPath != null);

        a.findViewById(R.id.comment_list_comment_action).performClick();
        // Success means the toast plus mComments holding exactly one comment. The post is new, so
        // this comment is the only one.
        until("comment posted", () -> "评论成功".equals(toast()) && d.mComments.size() == 1);
        Comment c = d.mComments.get(0);
        // Sending clears the input box.
        assertEquals(0, d.mCommentExt.getText().length());
        assertTrue(c.content.startsWith("好听") && c.content.length() > 2);
        assertEquals(1, c.attachList.size());
        assertTrue(d.audioSecond >= 3);
        // The comment's stored clip length must equal the seconds the fragment counted. The
        // header's comment counter must then read 1.
        assertEquals(d.audioSecond, c.audio.lenTime);
        assertEquals("1", ((android.widget.TextView) d.mHeaderLayout.findViewById(R.id.community_detail_header_action_comment_txt)).getText().toString());
    }

    @Test
    public void replyToACommentAndDeleteIt() {
        login();
        CommunityDetailActivity a = openPost(openCommunity(), "唱准了升 F");
        CommunityDetailFragment d = detail(a);
        ListView list = d.mPullToRefreshListView.getRefreshableView();
        until("comments", () -> row(list, "注意气息") != null);
        // Tapping a comment row turns the input into a reply: the hint becomes "@" plus that
        // commenter's nick.
        row(list, "注意气息").performClick();
        assertEquals("@李老师", d.mCommentExt.getHint().toString());
        String reply = "reply" + System.nanoTime();
        d.mCommentExt.setText(reply);
        a.findViewById(R.id.comment_list_comment_action).performClick();
        until("reply shown", () -> row(list, "回复李老师: " + reply) != null);

        // A long press opens the delete confirmation, which is then the latest dialog.
        row(list, reply).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_confirm).performClick();
        // onScreen looks only at what is displayed now, so this sees the local removal before any
        // reload.
        until("reply deleted", () -> onScreen(list, reply) == null);
        // The list is scrolled back to the top and given 100 ms to settle, because the pull
        // gesture has to start from the top.
        d.mPullToRefreshListView.getRefreshableView().setSelection(0);
        advance(100);
        pull(d.mPullToRefreshListView);
        until("reloaded", () -> d.mCommunity != null && !d.mIsLoading);
        // After the reload, another 1.5 s lets rows rebind. Only then does row() confirm that the
        // server no longer returns the reply.
        advance(1500);
        assertNull(row(list, reply));
    }

    @Test
    public void officialArticleWithComments() {
        login();
        CommunityDetailActivity a = openPost(openCommunity(), "21 天打卡");
        // Official articles open a different fragment, taken from the top of the activity instead
        // of by tag.
        OfficialCommunityDetailFragment o = (OfficialCommunityDetailFragment) a.getTopFragment();
        until("article", () -> o.mCommunity != null);
        // The article body is loaded into mContent as HTML. It is checked through the shadow's
        // record of the last loadDataWithBaseURL call.
        assertTrue(shadowOf(o.mContent).getLastLoadDataWithBaseURL().data.contains("坚持之星"));
        String text = "打卡" + System.nanoTime();
        o.mCommentExt.setText(text);
        a.findViewById(R.id.comment_list_comment_action).performClick();
        until("comment shown", () -> row(o.mPullToRefreshListView.getRefreshableView(), text) != null);
    }

    @Test
    public void twoCommentsInARowOnAnArticle() {
        login();
        CommunityDetailActivity a = openPost(openCommunity(), "21 天打卡");
        OfficialCommunityDetailFragment o = (OfficialCommunityDetailFragment) a.getTopFragment();
        until("article", () -> o.mCommunity != null);
        // Each comment must show before the next is sent, so the second pass proves that sending
        // still works right after a first comment.
        for (String text : new String[]{"第一条" + System.nanoTime(), "第二条" + System.nanoTime()}) {
            o.mCommentExt.setText(text);
            a.findViewById(R.id.comment_list_comment_action).performClick();
            until("comment shown: " + text, () -> row(o.mPullToRefreshListView.getRefreshableView(), text) != null);
        }
    }

    @Test
    public void communityMessagesOpenTheirPost() {
        login();
        IndexActivity_ index = openCommunity();
        index.findViewById(R.id.index_tab_profile_layout).performClick();
        until("profile", () -> index.findViewById(R.id.community_layout) != null && index.findViewById(R.id.community_layout).isShown());
        index.findViewById(R.id.community_layout).performClick();
        until("my posts", () -> shown(index.getWindow().getDecorView(), R.id.my_community_message) != null);
        shown(index.getWindow().getDecorView(), R.id.my_community_message).performClick();
        // Waits for the fragment to be added and for at least one message to have loaded.
        until("messages", () -> index.getSupportFragmentManager().findFragmentByTag(CommunityMessageListFragment.TAG) != null
                && ((CommunityMessageListFragment) index.getSupportFragmentManager().findFragmentByTag(CommunityMessageListFragment.TAG)).mCommunityMessages.size() > 0);
        CommunityMessageListFragment m = (CommunityMessageListFragment) index.getSupportFragmentManager().findFragmentByTag(CommunityMessageListFragment.TAG);
        row(m.mPullToRefreshListView.getRefreshableView(), "大三度 + 小三度").performClick();
        android.content.Intent post = shadowOf(index).getNextStartedActivity();
        // The tap starts the post screen with id 4 under community_id. getIntExtra defaults to 0,
        // so a missing extra fails the check.
        assertEquals(4, post.getIntExtra("community_id", 0));
    }
}
