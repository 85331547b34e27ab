package quanedor.xinweitech.cn.yj.community;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.http.HttpManager;
import quanedor.xinweitech.cn.yj.http.HttpResponseCallBack;

import okhttp3.Headers;

/** Shared steps of the community tests: the community tab, its list pages, rows and gestures. */
public abstract class CommunityBase extends AppTest {

    /** Starts the app's index, taps the community tab and waits for the first group's posts. */
    static IndexActivity_ openCommunity() {
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        index.findViewById(R.id.index_tab_community_layout).performClick();
        waitUntil("posts of the first group", () -> page(index, "G1") != null && page(index, "G1").mCommunitys.size() > 0);
        return index;
    }

    /** The list page of a group inside the community tab. */
    static CommunityListFragment page(IndexActivity_ index, String groupId) {
        Fragment tab = index.getSupportFragmentManager().findFragmentByTag(CommunityTabFragment.TAG);
        if (tab == null || tab.getChildFragmentManager().getFragments() == null) {
            return null;
        }
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityListFragment && groupId.equals(((CommunityListFragment) f).mGroupId)) {
                return (CommunityListFragment) f;
            }
        }
        return null;
    }

    /** The row on screen whose texts contain the given text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    static View row(CommunityListFragment page, String text) {
        return row(page.mPullToRefreshListView.getRefreshableView(), text);
    }

    /** Pulls the list down past its header and lets go, as a user refreshes. */
    static void pull(PullToRefreshListView view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Scrolls a list to its last row. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        advance(100);
    }

    /** Publishes a text post as the logged-in user through the app's client (a fixture, not a job). */
    static void newPost(String groupId, String content) {
        final List<Boolean> done = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        groups.add(groupId);
        HttpManager.getInstance().createCommunity(BaseApplication.getInstance().getUserNo(), groups, content, 0, null, new String[0],
                new HttpResponseCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(int code, Headers h, String body, BaseResponse r) {
                        done.add(r.getErr() == 0);
                    }

                    @Override
                    public void onFailure(int code, Headers h, String body, BaseResponse r) {
                        done.add(false);
                    }

                    @Override
                    public BaseResponse parseResponse(int code, String body, Headers h, boolean cache) {
                        return new com.google.gson.Gson().fromJson(body, BaseResponse.class);
                    }
                });
        waitUntil("post " + content, () -> done.contains(true));
    }
}
