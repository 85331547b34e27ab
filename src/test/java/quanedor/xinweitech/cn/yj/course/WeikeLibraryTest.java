/*
 * Covers weike videos and library documents, most of them reached the way a user reaches them,
 * through a push message whose notification is tapped. pushAndTap feeds a JSON payload to the
 * app's Getui intent service and sends the first notification's content intent; bussType 101 leads
 * to WeikeDetailPlayerFragment and 113 to LibraryDetailFragment. Durations are registered with
 * ShadowMediaPlayer before any player prepares, because Robolectric's player only knows a source
 * through that registration. Fragments with no route in the app are added straight to the index
 * activity's root.
 */
package quanedor.xinweitech.cn.yj.course;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.weike.LibraryDetailFragment;
import quanedor.xinweitech.cn.yj.weike.WeikeDetailPlayerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weike videos and library documents, opened from the app's push notifications. */
public class WeikeLibraryTest extends CourseCase {

    @Test
    public void watchAWeikeVideoLikeAndShareIt() {
        String video = base() + "media/weike-1.mp4";
        // MediaInfo(30000, 0) gives the video a 30 s duration and no preparation delay, which the
        // duration label shows as 00:00:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30000, 0));
        freshUser();
        IndexActivity_ index = openCourseTab();
        pushAndTap("{\"bussType\":101,\"assoId\":1,\"title\":\"微课推荐\",\"summary\":\"三分钟学会看五线谱\"}");
        WeikeDetailPlayerFragment weike = screen(index, WeikeDetailPlayerFragment.class);
        until("playing", () -> field(weike, "mMediaPlayer") != null && ((MediaPlayer) field(weike, "mMediaPlayer")).isPlaying());
        assertEquals(DataSource.toDataSource(video), shadowOf((MediaPlayer) field(weike, "mMediaPlayer")).getDataSource());
        assertEquals("00:00:30", ((TextView) field(weike, "durationTextView")).getText().toString());
        assertEquals("三分钟学会看五线谱", ((TextView) weike.getView().findViewById(R.id.weike_detail_player_weike_title)).getText().toString());
        TextView likes = (TextView) weike.getView().findViewById(R.id.weike_detail_player_love_count);
        // The like count is read before the tap, rises by one on screen at once, and is then saved
        // to the first row of the weikes table.
        int before = Integer.parseInt(likes.getText().toString());
        weike.getView().findViewById(R.id.weike_detail_player_love_icon).performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        until("like saved", () -> table("weikes").get(0).get("praiseNum").getAsInt() == before + 1);
        weike.getView().findViewById(R.id.weike_detail_player_share).performClick();
        // The share button only opens mShareDialog.
        assertTrue(((Dialog) field(weike, "mShareDialog")).isShowing());
    }

    @Test
    public void browseWeikesByFilterAndSearch() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base() + "media/weike-3.mp4"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        IndexActivity_ index = openCourseTab();
        quanedor.xinweitech.cn.yj.weike.WeikeListFragment.add(index.mRootId); // nothing in the app opens the list
        android.view.View list = screen(index, quanedor.xinweitech.cn.yj.weike.WeikeListFragment.class).getView();
        until("weikes", () -> view(list, "音程听辨入门") != null && view(list, "三分钟学会看五线谱") != null);
        assertTrue(view(list, "VIP价") == null); // the weikes are free
        list.findViewById(R.id.weike_list_kinds).performClick();
        // The filter popup is the fragment's private mFilterPop; choosing a subject loads its
        // levels, and confirming a level narrows the list.
        android.view.View pop = ((android.widget.PopupWindow) field(find(index, quanedor.xinweitech.cn.yj.weike.WeikeListFragment.class), "mFilterPop")).getContentView();
        until("subjects", () -> view(pop, "乐理") != null);
        tap(pop, "乐理");
        until("levels", () -> view(pop, "中级") != null);
        tap(pop, "初级");
        pop.findViewById(R.id.pop_btn_sure).performClick();
        until("filtered", () -> view(list, "音程听辨入门") == null);
        assertTrue(view(list, "三分钟学会看五线谱") != null && view(list, "视唱中的换气技巧") == null);
        list.findViewById(R.id.weike_list_search).performClick();
        quanedor.xinweitech.cn.yj.weike.WeikeSearchFragment search = screen(index, quanedor.xinweitech.cn.yj.weike.WeikeSearchFragment.class);
        android.widget.EditText word = (android.widget.EditText) search.getView().findViewById(R.id.weike_search_ext);
        word.setText("音程");
        // The search runs on the keyboard's search action; tapping the box again shows the past
        // word and the clear text, and searching again gives the same result.
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until("result", () -> view(search.getView(), "音程听辨入门") != null);
        assertTrue(view(search.getView(), "三分钟学会看五线谱") == null);
        word.performClick();
        until("history", () -> texts(search.getView()).containsAll(java.util.Arrays.asList("音程", (String) field(search, "clearStr"))));
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until("result again", () -> view(search.getView(), "音程听辨入门") != null);
        // Tapping a search result opens the player with that weike's title.
        tap(search.getView(), "音程听辨入门");
        WeikeDetailPlayerFragment player = screen(index, WeikeDetailPlayerFragment.class);
        until("detail", () -> "音程听辨入门".equals(((TextView) player.getView().findViewById(R.id.weike_detail_player_weike_title)).getText().toString()));
    }

    @Test
    public void readALibraryDocument() throws Exception {
        login();
        IndexActivity_ index = openCourseTab();
        pushAndTap("{\"bussType\":113,\"assoId\":1,\"title\":\"资料\",\"summary\":\"视唱练耳考级指南\"}");
        LibraryDetailFragment doc = screen(index, LibraryDetailFragment.class);
        until("document", () -> texts(doc.getView()).contains("视唱练耳考级指南.txt"));
        // The details show the file name, a 1KB size and the summary text; open then starts an
        // ACTION_VIEW intent of type text/plain on a non-empty local copy of the file.
        assertTrue(texts(doc.getView()).containsAll(java.util.Arrays.asList("1KB", "报名、备考、考试流程")));
        doc.getView().findViewById(R.id.library_detail_open).performClick();
        Intent open = started(Intent.ACTION_VIEW);
        assertEquals("text/plain", open.getType());
        File file = new File(open.getData().getPath());
        assertTrue(file.getName().equals("视唱练耳考级指南.txt") && Files.size(file.toPath()) > 0);
    }

    @Test
    public void theReaderShowsADocumentInItsWebView() {
        IndexActivity_ index = openCourseTab();
        String file = base() + "files/doc/guide.txt";
        quanedor.xinweitech.cn.yj.weike.LibraryDetailReaderFragment.add(index.mRootId, file, "txt"); // nothing in the app opens the reader
        android.view.View reader = screen(index, quanedor.xinweitech.cn.yj.weike.LibraryDetailReaderFragment.class).getView();
        android.webkit.WebView web = (android.webkit.WebView) reader.findViewById(R.id.library_detail_reader_wv);
        // The reader encodes the file URL and wraps it in Google Docs' embedded gview URL.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + android.net.Uri.encode(file), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pausingAWeikeAndPlayingAgainContinuesWhereItStopped() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base() + "media/weike-1.mp4"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        IndexActivity_ index = openCourseTab();
        pushAndTap("{\"bussType\":101,\"assoId\":1,\"title\":\"微课推荐\",\"summary\":\"三分钟学会看五线谱\"}");
        WeikeDetailPlayerFragment weike = screen(index, WeikeDetailPlayerFragment.class);
        until("playing", () -> field(weike, "mMediaPlayer") != null && ((MediaPlayer) field(weike, "mMediaPlayer")).isPlaying());
        // Ten seconds of playback pass before the pause; after play is pressed again, the position
        // must not fall back below the paused one.
        advance(10000);
        android.view.View playPause = (android.view.View) field(weike, "start");
        playPause.performClick();
        int stoppedAt = weike.getCurrentPosition();
        assertTrue(stoppedAt >= 10000 && !((MediaPlayer) field(weike, "mMediaPlayer")).isPlaying());
        playPause.performClick();
        advance(100);
        assertTrue("continues from " + stoppedAt + ", not " + weike.getCurrentPosition(), weike.getCurrentPosition() >= stoppedAt);
    }

    @Test
    public void aDocumentRemovedSinceItsPushCanStillBeTappedAt() {
        IndexActivity_ index = openCourseTab();
        // No document exists for assoId 999, so the reply is the not-found toast, and tapping open
        // must leave the fragment resumed.
        pushAndTap("{\"bussType\":113,\"assoId\":999,\"title\":\"资料\",\"summary\":\"已下架的资料\"}");
        LibraryDetailFragment doc = screen(index, LibraryDetailFragment.class);
        until("reply", () -> "内容不存在".equals(toast()));
        doc.getView().findViewById(R.id.library_detail_open).performClick();
        advance(100);
        assertTrue(doc.isResumed());
    }

    /** A push message from the app's server arrives and the user taps its notification. */
    static void pushAndTap(String payload) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The payload's UTF-8 bytes are wrapped in a GTTransmitMessage and passed to
        // onReceiveMessageData, as the Getui SDK would deliver them.
        new quanedor.xinweitech.cn.yj.base.GetuiIntentService().onReceiveMessageData(app,
                new com.igexin.sdk.message.GTTransmitMessage(payload.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The app posts a notification for the message; the first one's contentIntent is sent as a
        // tap would, and a cancelled intent fails the test.
        until("notification", () -> shadowOf(nm).getAllNotifications().size() > 0);
        try {
            shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        advance(100);
    }
}
