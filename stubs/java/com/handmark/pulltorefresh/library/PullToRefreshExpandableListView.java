// Stand-in for the handmark PullToRefreshExpandableListView (modified fork); written from the app's
// calls: an ExpandableListView that refreshes on a pull down (see PullToRefreshBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context, attrs);
    }

    public void setExpandAdapter(ExpandableListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }
}
