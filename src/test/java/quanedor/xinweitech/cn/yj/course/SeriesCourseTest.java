/*
 * Covers series courses opened from the course tab or from My courses. It tests the outline and
 * price before purchase, which lessons play for guests, buyers and a VIP-only course, web-page
 * lessons, resuming the last watched lesson, the course chat and an unpaid purchase. Lessons are
 * tapped by their outline titles and checked through playing(), the WebView's last loaded URL,
 * toasts, and the orders and users tables. A purchase counts only when a test adds a paid order
 * row before the course tab opens.
 */
package quanedor.xinweitech.cn.yj.course;

import android.view.View;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Test;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Series courses: the outline, playing lessons (free, paid, resumed) and buying. */
public class SeriesCourseTest extends CourseCase {

    @Test
    public void openAndWatchASeriesCourse() {
        // Without a login, lesson 2 answers only with a toast, while lesson 1 plays its video and
        // hides the cover image.
        SeriesCourseActivity_ series = openCard(openCourseTab(), "乐理十讲", SeriesCourseActivity_.class);
        until("outline", () -> view(series, "3.第三讲 和弦") != null);
        String page = shown(series.getWindow().getDecorView());
        assertTrue(page, page.contains("1.第一讲 音的性质") && page.contains("视频") && page.contains("￥49"));
        assertEquals(View.VISIBLE, series.mBuyAction.getVisibility());
        tap(series.getWindow().getDecorView(), "2.第二讲 音程");
        assertEquals("购买后才能观看", toast());
        tap(series.getWindow().getDecorView(), "1.第一讲 音的性质");
        until("lesson video", () -> (base() + "media/series-1-1.mp4").equals(playing(series.mSuperVideoPlayer)));
        assertEquals(View.GONE, series.mCoverImg.getVisibility());
    }

    @Test
    public void aWebPageLessonOpensInTheWebView() {
        SeriesCourseActivity_ series = openCard(openCourseTab(), "乐理十讲", SeriesCourseActivity_.class);
        until("outline", () -> view(series, "4.第四讲 调号") != null);
        tap(series.getWindow().getDecorView(), "4.第四讲 调号");
        // Lesson 4 is a web page: it loads into the WebView, which shows while the video player
        // hides.
        until("web lesson", () -> (base() + "h5/series-1-4.html").equals(shadowOf(series.mWebView).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, series.mWebView.getVisibility());
        assertEquals(View.GONE, series.mSuperVideoPlayer.getVisibility());
    }

    @Test
    public void aBoughtSeriesIsInMyCoursesAndPlaysItsPaidLessons() {
        String user = freshUser();
        // paid elsewhere: only a test marks an order paid
        table("orders").add(com.google.gson.JsonParser.parseString("{\"_owner\": \"" + user + "\", \"type\": 6, \"assoId\": 1, \"payStatus\": 1}").getAsJsonObject());
        IndexActivity_ index = openCourseTab();
        screen(index, CourseTabFragment.class).mViewPager.setCurrentItem(2);
        MyCourseFragment mine = screen(index, MyCourseFragment.class);
        until("my course", () -> view(mine.getView(), "乐理十讲") != null);
        tap(mine.getView(), "乐理十讲");
        SeriesCourseActivity_ series = open(SeriesCourseActivity_.class);
        until("outline", () -> view(series, "2.第二讲 音程") != null);
        // For the buyer, the buy button is hidden and lesson 2 plays.
        assertEquals(View.GONE, series.mBuyAction.getVisibility());
        tap(series.getWindow().getDecorView(), "2.第二讲 音程");
        until("paid lesson", () -> (base() + "media/series-1-2.mp4").equals(playing(series.mSuperVideoPlayer)));
    }

    @Test
    public void vipLessonsAskForVip() {
        login();
        SeriesCourseActivity_ series = openCard(openCourseTab(), "会员专享：听音训练营", SeriesCourseActivity_.class);
        until("outline", () -> view(series, "2.第二课 旋律听写") != null);
        // The VIP-only course has no buy button; a lesson opens the fragment tagged vip_privilege
        // and nothing plays.
        assertEquals(View.GONE, series.mBuyAction.getVisibility());
        tap(series.getWindow().getDecorView(), "2.第二课 旋律听写");
        until("vip page", () -> series.getSupportFragmentManager().findFragmentByTag("vip_privilege") != null);
        assertEquals(null, playing(series.mSuperVideoPlayer));
    }

    @Test
    public void aSeriesCourseResumesAtTheLessonWatchedLast() {
        freshUser();
        IndexActivity_ index = openCourseTab();
        SeriesCourseActivity_ series = openCard(index, "零基础识谱", SeriesCourseActivity_.class);
        until("outline", () -> view(series, "2.认识简谱") != null);
        tap(series.getWindow().getDecorView(), "2.认识简谱");
        until("lesson video", () -> playing(series.mSuperVideoPlayer) != null);
        // The VideoView inside the player is found by search, and its prepared listener is fired
        // by hand so the seek to 95000 ms applies before the activity closes.
        VideoView video = videoView(series.mSuperVideoPlayer);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(95000);
        close(series);
        // Closing the activity stores a _play3_3 log on the user with mscvId 302; reopening the
        // course then resumes series-3-2 from the play icon.
        until("play log", () -> table("users").stream().anyMatch(u -> u.has("_play3_3") && u.getAsJsonObject("_play3_3").get("mscvId").getAsInt() == 302));
        tap(find(index, CourseFragment.class).getView(), "零基础识谱");
        SeriesCourseActivity_ again = open(SeriesCourseActivity_.class);
        until("play icon", () -> again.mSeriesCourse != null && again.playIcon.getVisibility() == View.VISIBLE);
        again.playIcon.performClick();
        until("resumed lesson", () -> (base() + "media/series-3-2.mp4").equals(playing(again.mSuperVideoPlayer)));
    }

    @Test
    public void discussASeriesCourseInItsChat() {
        login();
        // Passing true to show makes the discuss tab visible, so the test can reach the chat.
        SeriesCourseActivity.show(openCourseTab(), true, 1); // no caller passes true: started directly
        SeriesCourseActivity_ series = open(SeriesCourseActivity_.class);
        until("course", () -> series.mSeriesCourse != null);
        assertEquals(View.VISIBLE, series.mTabDiscuss.getVisibility());
        series.mTabDiscuss.performClick();
        ChatFragment chat = screen(series, ChatFragment.class);
        android.widget.EditText input = (android.widget.EditText) chat.getView().findViewById(R.id.chat_input);
        input.setText("第三讲的和弦怎么听？");
        // Sending adds the message to the list together with the user's nick and clears the input.
        chat.getView().findViewById(R.id.chat_send).performClick();
        until("message in the list", () -> view(chat.getView(), "第三讲的和弦怎么听？") != null);
        assertTrue(shown(chat.getView()).contains(quanedor.xinweitech.cn.yj.base.BaseApplication.getInstance().getUser().nick));
        assertEquals("", input.getText().toString());
    }

    /**
     * Depth-first search that returns the first VideoView, the root included, or null when there
     * is none.
     */
    static VideoView videoView(View v) {
        if (v instanceof VideoView) return (VideoView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            VideoView f = videoView(((android.view.ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void buyASeriesCourseStaysUnpaid() {
        login();
        SeriesCourseActivity_ series = openCard(openCourseTab(), "乐理十讲", SeriesCourseActivity_.class);
        until("course", () -> series.mSeriesCourse != null);
        series.mBuyAction.performClick();
        until("price", () -> dialog() != null && view(dialog(), series.getString(R.string.pay_action, "49")) != null);
        // The dialog shows price 49 and the not_select_coupon text formatted with 1 and 0.
        assertTrue(shown(dialog()).contains(series.getString(R.string.not_select_coupon, 1, 0)));
        dialog().findViewById(R.id.course_pay_dialog_zfb).performClick();
        int before = table("orders").size();
        dialog().findViewById(R.id.course_pay_dialog_action).performClick();
        // No payment result arrives, so the wait ends on a toast starting with pay_failed; the
        // order keeps type 6, payPrice 49 and payStatus 3, and lesson 2 stays locked.
        until("unpaid", () -> toast() != null && toast().startsWith(series.getString(R.string.pay_failed)));
        JsonObject order = table("orders").get(before);
        assertEquals(6, order.get("type").getAsInt());
        assertEquals(49f, order.get("payPrice").getAsFloat(), 0.001);
        assertEquals(3, order.get("payStatus").getAsInt());
        assertEquals(View.VISIBLE, series.mBuyAction.getVisibility());
        tap(series.getWindow().getDecorView(), "2.第二讲 音程");
        assertEquals("购买后才能观看", toast());
    }
}
