/*
 * Scroll listener for an AbsListView. When the last item comes into view, more data exists and
 * loading has not ended, it asks for another page. It also reports the first visible position and,
 * when a distance callback is set, estimates scroll distance from recorded item heights. The owner
 * sets mIsHasMore and mIsEnd.
 */
package quanedor.xinweitech.cn.yj.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class BaseOnScrollListener implements AbsListView.OnScrollListener {
    public boolean mIsEnd;

    public boolean mIsHasMore;
    LoadMoreCallBack mLoadMoreCallBack;

    public BaseOnScrollListener(LoadMoreCallBack loadMoreCallBack) {
        mLoadMoreCallBack = loadMoreCallBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtil.d("f==" + firstVisibleItem + ",v==" + visibleItemCount + ",t==" + totalItemCount + mIsEnd);
        // The last item is visible when first plus visible equals total: for example, 5 + 5 == 10.
        // This fires on every scroll call while that holds, even 0 + 0 == 0 on an empty list, so
        // the owner must change mIsHasMore or mIsEnd to stop repeat loads.
        if (visibleItemCount + firstVisibleItem == totalItemCount) {
            if (mIsHasMore && !mIsEnd) {
                mLoadMoreCallBack.loadMore();
            }

        }
        if (mFirstPositionCallBack != null) {
            mFirstPositionCallBack.firstPosition(firstVisibleItem);
        }
        // Item heights are recorded only while a distance callback is set.
        if (mDistanceCallBack != null) {
            mCurrentfirstVisibleItem = firstVisibleItem;
            View firstView = v.getChildAt(0);
            // 如果首个可视的view为空，则直接返回。
            if (firstView == null) {
                return;
            }
            // 根据firstVisibleItem从记录里尝试取出内容
            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
            // 如果内容为空，则表示这个item未曾记录过，所以存入内容
            if (itemRecod == null) {
                itemRecod = new ItemRecod();
            }
            // 存入record对象
            itemRecod.height = firstView.getHeight();// item高度
            itemRecod.top = firstView.getTop();// item顶部与listview顶部的距离
            // 保存第firstVisibleItem的记录
            recordSp.append(firstVisibleItem, itemRecod);
            int scollY = getScrollY();
            mDistanceCallBack.getScrollY(firstView.getMeasuredHeight(), scollY);
        }
    }

    DistanceCallBack mDistanceCallBack;
    FirstPositionCallBack mFirstPositionCallBack;

    public void setDistanceCallBack(DistanceCallBack distanceCallBack) {
        mDistanceCallBack = distanceCallBack;
    }

    public void setFirstPositionCallBack(FirstPositionCallBack firstPositionCallBack) {
        mFirstPositionCallBack = firstPositionCallBack;
    }

    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    private SparseArray recordSp = new SparseArray(0);
    private int mCurrentfirstVisibleItem = 0;

    /**
     * Adds up the recorded heights of items above the first visible one, then subtracts its top.
     * For example, items 0 and 1 at height 100 each and item 2 at top -30 give 200 + 30 = 230.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            // 快速滑动时可能跳过某些item，未记录的item不计入
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    public interface DistanceCallBack {
        void getScrollY(int height, int distance);
    }

    public interface LoadMoreCallBack {
        void loadMore();
    }

    public interface FirstPositionCallBack {
        void firstPosition(int firstVisibleItem);
    }

}
