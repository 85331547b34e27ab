// Stand-in for the handmark PullToRefreshListView as modified in the fork the app used; written
// from the app's calls. Pull down refreshes (see PullToRefreshBase); the fork's load-more footer is
// a list footer row the callers drive: startLoadMore while a page loads, stopLoadMore or
// dissmissLoadMore when it is done, endLoadMore(text) when there is no more data. The load itself is
// started by the caller's scroll listener when the last row shows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final LinearLayout mFooter;
    private final LinearLayout mFooterContent;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;
    private boolean mFooterAdded;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterContent.addView(mFooterProgress);
        mFooterText = new TextView(context);
        mFooterText.setPadding(pad, 0, 0, 0);
        mFooterContent.addView(mFooterText);
        mFooter.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterContent.setVisibility(GONE);
        addFoot(true);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    /** Adds (true) or removes (false) the load-more footer row. */
    public void addFoot(boolean add) {
        if (add && !mFooterAdded) {
            mRefreshableView.addFooterView(mFooter, null, false);
        } else if (!add && mFooterAdded) {
            mRefreshableView.removeFooterView(mFooter);
        }
        mFooterAdded = add;
    }

    public void startLoadMore() {
        showFooter(true, "正在加载...");
    }

    public void stopLoadMore() {
        loadMoreViewDisPlay(false);
    }

    public void endLoadMore(String text) {
        showFooter(false, text);
    }

    public void dissmissLoadMore() {
        loadMoreViewDisPlay(false);
    }

    public void loadMoreViewDisPlay(boolean show) {
        mFooterContent.setVisibility(show ? VISIBLE : GONE);
    }

    private void showFooter(boolean loading, String text) {
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
        mFooterText.setText(text);
        loadMoreViewDisPlay(true);
    }
}
