/*
 * Tests the activity and news screens, which are fragments stacked on the index screen. Each test
 * starts the index through index(), then pushes a fragment with its static add onto index.mRootId
 * or delivers a push message. It then waits with until for the top fragment to be of the expected
 * type and to have a view. Rows are found by text with row, which scrolls the pull-to-refresh
 * list. Detail tests tap the like, collect, share, map and apply controls. Like and collect are
 * checked by reopening the detail after requestsDone and comparing with the state read before the
 * taps.
 */
package quanedor.xinweitech.cn.yj.community;

import android.app.NotificationManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.active.ActiveDetailFragment;
import quanedor.xinweitech.cn.yj.active.ActiveListFragment;
import quanedor.xinweitech.cn.yj.active.ActiveMapFragment;
import quanedor.xinweitech.cn.yj.active.ApplyResultFragment;
import quanedor.xinweitech.cn.yj.active.NewsDetailFragment;
import quanedor.xinweitech.cn.yj.active.NewsListFragment;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.base.GetuiIntentService;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Activities and news. Nothing in the app opens their lists (see the report), so the list tests
 * add them on the index as their add() does; details also open from a push, as the app does.
 */
public class ActiveNewsTest extends CommunityBase {

    /**
     * The starting point of every test: a fully set-up index and 500 ms of app time, so its
     * delayed start-up work runs.
     */
    static IndexActivity_ index() {
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        advance(500);
        return index;
    }

    /** The topmost screen of the index's fragment stack, once its view is up. */
    static BaseFragment top(IndexActivity_ index, Class<?> type) {
        // Requires both the type and an inflated view, since callers read views at once. Each
        // check advances the clock by 50 ms.
        until(type.getSimpleName(), () -> type.isInstance(index.getTopFragment()) && index.getTopFragment().getView() != null);
        return index.getTopFragment();
    }

    static ListView list(BaseFragment f, int id) {
        // The pull-to-refresh wrapper holds the real ListView, which row needs for setSelection
        // and its children.
        return ((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView();
    }

    /** A push from the server, shown as a notification that the user taps. */
    static void pushAndTap(Context context, String payload) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts the notifications before the push, so the new one is taken at position before
        // even if older ones remain.
        int before = shadowOf(nm).size();
        // The payload is encoded as UTF-8 bytes, which its Chinese text needs.
        new GetuiIntentService().onReceiveMessageData(context, new com.igexin.sdk.message.GTTransmitMessage(payload.getBytes("UTF-8")));
        until("notification", () -> shadowOf(nm).size() > before);
        // Sends the content intent of the notification at position before, as a tap on it would.
        shadowOf(nm).getAllNotifications().get(before).contentIntent.send();
    }

    @Test
    public void activitiesListWithAdverts() {
        IndexActivity_ index = index();
        ActiveListFragment.add(index.mRootId);
        BaseFragment list = top(index, ActiveListFragment.class);
        // Waits for one known row, and then expects a second row to be found in the same list.
        until("activities", () -> row(list(list, R.id.active_list_list), "少儿视唱比赛") != null);
        assertNotNull(row(list(list, R.id.active_list_list), "新年音乐会"));
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) list.getView().findViewById(R.id.active_list_header_viewpage);
        // The banner above the list must hold exactly one advert page.
        assertEquals(1, banner.getAdapter().getCount());
        // Tapping a row pushes that activity's detail fragment. The wait then looks for a known
        // place name in its texts.
        row(list(list, R.id.active_list_list), "乐理考级备考讲座").performClick();
        BaseFragment detail = top(index, ActiveDetailFragment.class);
        until("detail", () -> texts(detail.getView()).contains("音乐学院附中"));
    }

    @Test
    public void searchActivities() {
        IndexActivity_ index = index();
        ActiveListFragment.add(index.mRootId);
        BaseFragment list = top(index, ActiveListFragment.class);
        list.getView().findViewById(R.id.active_list_search).performClick();
        BaseFragment search = top(index, quanedor.xinweitech.cn.yj.active.ActiveSearchFragment.class);
        EditText word = (EditText) search.getView().findViewById(R.id.active_search_ext);
        word.setText("音乐会");
        // Fires the search action on the field, as the keyboard's search key would.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = list(search, R.id.active_search_list);
        until("results", () -> row(results, "新年音乐会") != null);
        // A title that does not match must be absent. row returns null only after scrolling the
        // whole list without a hit.
        assertEquals(null, row(results, "少儿视唱比赛"));
    }

    @Test
    public void activityDetailFromAPushWithLikeAndCollect() throws Exception {
        login();
        IndexActivity_ index = index();
        // A payload with bussType 100 and assoId 1, which the test expects to open activity 1's
        // detail.
        pushAndTap(index, "{\"bussType\":100,\"assoId\":1,\"title\":\"活动\",\"summary\":\"视唱比赛报名中\"}");
        BaseFragment detail = top(index, ActiveDetailFragment.class);
        until("detail", () -> texts(detail.getView()).contains("星音艺术中心"));
        assertTrue(texts(detail.getView()).containsAll(Arrays.asList("北京市东城区示例路 1 号", "比赛", "少儿")));
        android.widget.TextView loves = (android.widget.TextView) detail.getView().findViewById(R.id.active_detail_love_count);
        // The count is parsed as an integer, so a like adds one and an unlike subtracts one: 5
        // becomes 6 or 4.
        int before = Integer.parseInt(loves.getText().toString());
        boolean liked = detail.getView().findViewById(R.id.active_detail_love_action).isSelected();
        boolean collected = detail.getView().findViewById(R.id.active_detail_collect_action).isSelected();
        detail.getView().findViewById(R.id.active_detail_love_action).performClick();
        detail.getView().findViewById(R.id.active_detail_collect_action).performClick();
        // Only the like count is checked at once. Collect is checked after the reload.
        assertEquals(String.valueOf(liked ? before - 1 : before + 1), loves.getText().toString());
        // Waits for the like and collect requests, so the reloaded detail reflects them.
        requestsDone();
        // Reopens activity 1 directly. The wait below requires a new fragment instance, so the old
        // view is not read again.
        ActiveDetailFragment.add(index.mRootId, 1, -1);
        BaseFragment again = top(index, ActiveDetailFragment.class);
        until("reloaded", () -> again != detail && texts(again.getView()).contains("星音艺术中心"));
        // Both toggles must be the opposite of their state before the taps.
        assertEquals(!liked, again.getView().findViewById(R.id.active_detail_love_action).isSelected());
        assertEquals(!collected, again.getView().findViewById(R.id.active_detail_collect_action).isSelected());
    }

    @Test
    public void shareTappedBeforeTheActivityArrives() {
        IndexActivity_ index = index();
        // Opens activity 2 directly, without a push.
        ActiveDetailFragment.add(index.mRootId, 2, -1);
        BaseFragment detail = top(index, ActiveDetailFragment.class);
        // Share is tapped before the detail data has arrived. The test then requires the data to
        // load and show anyway.
        detail.getView().findViewById(R.id.active_detail_share).performClick();
        until("detail", () -> texts(detail.getView()).contains("上海市示例区乐理路 8 号"));
    }

    @Test
    public void activityPlaceOnAMap() {
        IndexActivity_ index = index();
        ActiveDetailFragment.add(index.mRootId, 2, -1);
        BaseFragment detail = top(index, ActiveDetailFragment.class);
        until("detail", () -> texts(detail.getView()).contains("上海市示例区乐理路 8 号"));
        detail.getView().findViewById(R.id.active_detail_active_address).performClick();
        BaseFragment map = top(index, ActiveMapFragment.class);
        android.view.ViewGroup root = (android.view.ViewGroup) map.getView().findViewById(R.id.active_map_root);
        // The map must be the last child of the map root, and it must be visible.
        android.view.View view = root.getChildAt(root.getChildCount() - 1);
        assertTrue(view instanceof com.baidu.mapapi.map.MapView && view.isShown());
    }

    @Test
    public void applyToAnActivity() {
        login();
        IndexActivity_ index = index();
        ActiveDetailFragment.add(index.mRootId, 2, -1);
        BaseFragment detail = top(index, ActiveDetailFragment.class);
        until("detail", () -> texts(detail.getView()).contains("音乐学院附中"));
        detail.getView().findViewById(R.id.active_detail_apply).performClick();
        BaseFragment apply = top(index, quanedor.xinweitech.cn.yj.active.ApplyFragment.class);
        ((EditText) apply.getView().findViewById(R.id.apply_active_people_value)).setText("王小明");
        ((EditText) apply.getView().findViewById(R.id.apply_active_mobile_value)).setText("13912345678");
        ((EditText) apply.getView().findViewById(R.id.apply_active_email_value)).setText("wang@example.com");
        // Submits the form after the name, mobile and email fields are filled.
        apply.getView().findViewById(R.id.apply_action).performClick();
        BaseFragment result = top(index, ApplyResultFragment.class);
        // A single result text must hold both the success words and the mobile that was entered.
        assertTrue(texts(result.getView()).stream().anyMatch(t -> t.contains("报名成功") && t.contains("13912345678")));
        // The more button must return to the very same detail fragment instance, checked by
        // reference after 500 ms.
        result.getView().findViewById(R.id.apply_result_more).performClick();
        advance(500);
        assertTrue(index.getTopFragment() == detail);
    }

    @Test
    public void newsListOpensANewsItem() {
        IndexActivity_ index = index();
        NewsListFragment.add(index.mRootId);
        BaseFragment list = top(index, NewsListFragment.class);
        until("news", () -> row(list(list, R.id.news_list_list), "视唱练耳的五个常见误区") != null);
        // Opens the item by tapping its row, and the detail must show the same title.
        row(list(list, R.id.news_list_list), "视唱练耳的五个常见误区").performClick();
        BaseFragment detail = top(index, NewsDetailFragment.class);
        until("news item", () -> texts(detail.getView()).contains("视唱练耳的五个常见误区"));
    }

    @Test
    public void searchNews() {
        IndexActivity_ index = index();
        NewsListFragment.add(index.mRootId);
        BaseFragment list = top(index, NewsListFragment.class);
        list.getView().findViewById(R.id.news_list_search).performClick();
        BaseFragment search = top(index, quanedor.xinweitech.cn.yj.active.NewsSearchFragment.class);
        // News search uses the same field and list ids as the activity search.
        EditText word = (EditText) search.getView().findViewById(R.id.active_search_ext);
        word.setText("练琴");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = list(search, R.id.active_search_list);
        until("results", () -> row(results, "家长如何陪孩子练琴") != null);
        assertEquals(null, row(results, "考级报名时间"));
    }

    @Test
    public void newsItemFromAPushWithLikeAndCollect() throws Exception {
        login();
        IndexActivity_ index = index();
        // A payload with bussType 112 and assoId 1, which the test expects to open news item 1.
        pushAndTap(index, "{\"bussType\":112,\"assoId\":1,\"title\":\"资讯\",\"summary\":\"考级报名时间公布\"}");
        BaseFragment detail = top(index, NewsDetailFragment.class);
        until("news item", () -> texts(detail.getView()).contains("2024 年音乐考级报名时间公布"));
        // The liked state is read from the love icon, while the tap goes to the love action view.
        boolean liked = detail.getView().findViewById(R.id.news_detail_love_icon).isSelected();
        detail.getView().findViewById(R.id.news_detail_love_action).performClick();
        // The collect state is read after the like tap, from the collect view itself.
        boolean collected = detail.getView().findViewById(R.id.news_detail_collect_action).isSelected();
        detail.getView().findViewById(R.id.news_detail_collect_action).performClick();
        requestsDone();
        NewsDetailFragment.add(index.mRootId, 1, -1);
        BaseFragment again = top(index, NewsDetailFragment.class);
        until("reloaded", () -> again != detail && texts(again.getView()).contains("2024 年音乐考级报名时间公布"));
        assertEquals(!liked, again.getView().findViewById(R.id.news_detail_love_icon).isSelected());
        assertEquals(!collected, again.getView().findViewById(R.id.news_detail_collect_action).isSelected());
    }

    @Test
    public void newsPraiseTappedBeforeTheItemArrives() {
        login();
        IndexActivity_ index = index();
        NewsDetailFragment.add(index.mRootId, 1, -1);
        BaseFragment detail = top(index, NewsDetailFragment.class);
        // Praise is tapped before the item has loaded. The test then requires the item's title to
        // appear anyway.
        detail.getView().findViewById(R.id.news_detail_love_action).performClick();
        until("news item", () -> texts(detail.getView()).contains("2024 年音乐考级报名时间公布"));
    }
}
