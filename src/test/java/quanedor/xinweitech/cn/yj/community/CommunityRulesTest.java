/*
 * Robolectric tests of the community and activity screens. They drive the screens through
 * CommunityBase helpers, then check what the app did: the activity it started, the toast it
 * showed, the fragment left on top or fields of the screen. Tests that need a user call login
 * first, while the guest test logs out if a user is logged in. Both recording tests start from
 * cancelARecording, which returns the publish fragment just after a recording was slid away.
 */
package quanedor.xinweitech.cn.yj.community;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.active.ActiveDetailFragment;
import quanedor.xinweitech.cn.yj.active.ActiveListFragment;
import quanedor.xinweitech.cn.yj.active.ActiveSearchFragment;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.camera.CommunityPublishActivity;
import quanedor.xinweitech.cn.yj.manager.UserManager;
import quanedor.xinweitech.cn.yj.ui.activity.LoginMobileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the community and activity jobs rest on: login gates, refusals, cancelling, sign-up states, history. */
public class CommunityRulesTest extends CommunityBase {

    @Test
    public void guestsAreSentToLoginToLikePublishOrComment() {
        // The taps below must run as a guest; with a user logged in, the like, publish and comment
        // actions would go ahead instead of opening the login screen.
        if (BaseApplication.checkLogin()) {
            UserManager.getInstance().logoutAction(BaseApplication.getInstance().getUserNo());
        }
        IndexActivity_ index = openCommunity();
        CommunityListFragment page = page(index, "G1");
        until("post", () -> row(page, "唱准了升 F") != null);
        View love = row(page, "唱准了升 F").findViewById(R.id.community_list_item_action_love_txt);
        // The like count is read before the tap so the check after it proves that the guest tap
        // changed nothing.
        String likes = ((android.widget.TextView) love).getText().toString();
        row(page, "唱准了升 F").findViewById(R.id.community_list_item_action_love_click).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so each later check sees
        // only the activity started by the tap just before it.
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertEquals(likes, ((android.widget.TextView) love).getText().toString());
        index.findViewById(R.id.community_tab_publish).performClick();
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        CommunityDetailActivity a = openPost(index, "唱准了升 F");
        CommunityDetailFragment d = (CommunityDetailFragment) a.getTopFragment();
        // The comment is given text so it is not refused as empty; that way the login gate is what
        // the send tap runs into.
        d.mCommentExt.setText("guest");
        a.findViewById(R.id.comment_list_comment_action).performClick();
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPostsAndCommentsAreRefused() {
        login();
        IndexActivity_ index = openCommunity();
        CommunityPublishActivity p = CommunityPublishTest.openPublish(index);
        p.findViewById(R.id.community_publish_action).performClick();
        // The refusal toast is awaited while the clock runs on. The screen must then still be
        // open, since a refused post does not finish it.
        until("refused", () -> "内容不能为空".equals(toast()));
        assertFalse(p.isFinishing());
        CommunityDetailActivity a = openPost(index, "唱准了升 F");
        // The comment box is left empty, so the send tap must show the empty-comment message.
        a.findViewById(R.id.comment_list_comment_action).performClick();
        assertEquals(BaseApplication.getResString(R.string.comment_content_not_null), toast());
    }

    /** Logs in, opens the publish screen, starts a recording and slides up to cancel it. */
    private CommunityPublishFragment cancelARecording() {
        login();
        CommunityPublishActivity p = CommunityPublishTest.openPublish(openCommunity());
        CommunityPublishFragment f = CommunityPublishTest.publish(p);
        micOn();
        p.findViewById(R.id.community_publish_audio).performClick();
        advance(300);
        View record = p.findViewById(R.id.community_publish_record_img);
        touch(record, MotionEvent.ACTION_DOWN);
        // The fragment naming a record file shows that recording has begun. Only then does the
        // slide gesture below act on a live recording.
        waitUntil("recording", () -> f.recordFile != null);
        long t = SystemClock.uptimeMillis();
        // A move before the release, at a y of screen height minus 400, is the slide-up that the
        // tests below expect to cancel the recording.
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, BaseApplication.mScreenHeight - 400, 0);
        record.dispatchTouchEvent(up);
        touch(record, MotionEvent.ACTION_UP);
        // App time runs on so the work the fragment posts after the release takes effect before
        // the caller checks its state.
        advance(1000);
        return f;
    }

    @Test
    public void slidingUpCancelsARecording() {
        CommunityPublishFragment f = cancelARecording();
        View record = f.getActivity().findViewById(R.id.community_publish_record_img);
        // A cancelled recording leaves no upload path and no clip layout, and the record button
        // stays on screen for another try.
        assertNull(f.uploadAudioPath);
        assertTrue(record.isShown());
        assertEquals(View.GONE, f.audioLayout.getVisibility());
    }

    @Test
    public void aRecordingAfterACancelledOneIsKept() {
        CommunityPublishFragment f = cancelARecording();
        View record = f.getActivity().findViewById(R.id.community_publish_record_img);
        // The cancelled file name is kept so the wait below can tell a new recording began,
        // because the fragment then names a different file.
        String cancelled = f.recordFile;
        touch(record, MotionEvent.ACTION_DOWN);
        waitUntil("second recording", () -> !cancelled.equals(f.recordFile));
        // This press is held for 1500 ms of app time and released without sliding. The clip layout
        // showing afterwards proves that the earlier cancel does not spill over onto this
        // recording.
        advance(1500);
        touch(record, MotionEvent.ACTION_UP);
        until("clip kept", () -> f.audioLayout.isShown());
    }

    @Test
    public void signUpFollowsTheActivityState() {
        login();
        IndexActivity_ index = ActiveNewsTest.index();
        // The first activity opened is one whose page shows the sign-up-over text. Tapping apply
        // there must push nothing.
        ActiveDetailFragment.add(index.mRootId, 3, -1);
        BaseFragment closed = ActiveNewsTest.top(index, ActiveDetailFragment.class);
        until("closed activity", () -> texts(closed.getView()).contains(BaseApplication.getResString(R.string.active_baoming_over)));
        closed.getView().findViewById(R.id.active_detail_apply).performClick();
        advance(500);
        // The same fragment still on top shows that no sign-up form was opened.
        assertSame(closed, index.getTopFragment());

        ActiveDetailFragment.add(index.mRootId, 1, -1);
        BaseFragment open = ActiveNewsTest.top(index, ActiveDetailFragment.class);
        // The check open != closed makes the wait skip the previous detail page, which is still in
        // the fragment stack.
        until("open activity", () -> open != closed && texts(open.getView()).contains("星音艺术中心"));
        open.getView().findViewById(R.id.active_detail_apply).performClick();
        BaseFragment apply = ActiveNewsTest.top(index, quanedor.xinweitech.cn.yj.active.ApplyFragment.class);
        ((EditText) apply.getView().findViewById(R.id.apply_active_people_value)).setText("王小明");
        ((EditText) apply.getView().findViewById(R.id.apply_active_mobile_value)).setText("13912345678");
        ((EditText) apply.getView().findViewById(R.id.apply_active_email_value)).setText("not-an-email");
        apply.getView().findViewById(R.id.apply_action).performClick();
        assertEquals(BaseApplication.getResString(R.string.email_validate), toast());
        advance(500);
        assertSame(apply, index.getTopFragment());
    }

    @Test
    public void searchHistoryIsKeptAndReused() {
        IndexActivity_ index = ActiveNewsTest.index();
        // No login here: search and its history work for a guest.
        ActiveListFragment.add(index.mRootId);
        BaseFragment list = ActiveNewsTest.top(index, ActiveListFragment.class);
        list.getView().findViewById(R.id.active_list_search).performClick();
        BaseFragment search = ActiveNewsTest.top(index, ActiveSearchFragment.class);
        EditText word = (EditText) search.getView().findViewById(R.id.active_search_ext);
        word.setText("比赛");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until("results", () -> row(ActiveNewsTest.list(search, R.id.active_search_list), "少儿视唱比赛") != null);
        // Going back and opening search again gives a fresh fragment, which must offer the earlier
        // word from its history.
        search.getView().findViewById(R.id.active_search_back).performClick();
        advance(500);

        list.getView().findViewById(R.id.active_list_search).performClick();
        BaseFragment again = ActiveNewsTest.top(index, ActiveSearchFragment.class);
        ListView history = ActiveNewsTest.list(again, R.id.active_search_list);
        // The check again != search makes sure the history rows come from the new search fragment
        // and not from the one just closed.
        until("history", () -> again != search && row(history, "比赛") != null);
        // Tapping the history word runs the search again, and its results fill the same list that
        // showed the history.
        row(history, "比赛").performClick();
        until("results again", () -> row(history, "少儿视唱比赛") != null);
    }
}
