/*
 * Shows a horizontally paged RecyclerViewPager and rescales each page by its distance from the
 * centered slot. onCreate inflates the layout and then calls initViewPager, which wires the layout
 * manager and SightSingAdapter and adds three listeners. The scroll listener recomputes every
 * visible child's scale, the page listener only logs, and the layout listener resets the
 * neighbors' scale after each layout. All the scaling shares the local small_scale factor; at 0,
 * every computed scale is 1, so pages keep full size.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import quanedor.xinweitech.cn.yj.R;

public class SightSingPagerActivity extends Activity {

    /**
     * Set by initViewPager and read by every listener; it is protected, so subclasses can reach
     * it.
     */
    protected RecyclerViewPager mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sightsing_pager);
        // Must come after setContentView, because initViewPager looks the pager up by id in the
        // inflated layout.
        initViewPager();
    }
    protected void initViewPager() {
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.sightsing_pager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        SightSingAdapter sightsingAdapter = new SightSingAdapter(this, mRecyclerView, false);
        mRecyclerView.setAdapter(sightsingAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);

        //ios 8 类似的缩放效果
        final float small_scale = 0f;
        // A child's scale comes from its left edge compared with padding, the left edge a centered
        // child would have.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final int childCount = mRecyclerView.getChildCount();
                final int width = mRecyclerView.getChildAt(0).getWidth();
                // padding is the left offset that centers a child as wide as the first child; e.g.
                // a pager 1000 wide with a child 600 wide gives padding 200.
                final int padding = (mRecyclerView.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    //往左 从 padding 到 -(v.getWidth()-padding) 的过程中，由大到小
                    if (v.getLeft() <= padding) {
                        float rate = 0;
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        }else {
                            // Beyond a full width to the left, rate is held at 1, which gives the
                            // smallest scale.
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * small_scale);
                        v.setScaleX(1 - rate * small_scale);
                    } else {
                        //往右 从 padding 到 recyclerView.getWidth()-padding 的过程中，由小到大
                        float rate = 0;
                        // Right of center, rate is the share of a child width between its left
                        // edge and pager width minus padding, so the scale rises toward 1 as the
                        // child nears center; a left edge of 500 with the numbers above gives
                        // (1000 - 200 - 500)/600 = 0.5, a scale of 1 - 0.5 * small_scale. Here
                        // left is above padding, so rate stays below 1; a child starting past that
                        // point keeps rate 0 and scale 1 - small_scale.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY( 1 - small_scale + rate * small_scale );
                        v.setScaleX(1 - small_scale + rate * small_scale);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });


        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Only logs the change; no state is updated.
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
            }
        });



        // After each layout, the current page's neighbors get the side scale directly, so their
        // size does not depend on a scroll event.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than three children, at most one neighbor is present: at position 0
                // it is child 1, the next page; otherwise it is child 0, the previous page.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(1 - small_scale);
                            v1.setScaleX(1 - small_scale);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(1 - small_scale);
                            v1.setScaleX(1 - small_scale);
                        }
                    }
                } else {
                    // With three or more children, children 0 and 2 are taken as the pages either
                    // side of child 1 and shrunk; any further children are left as they are.
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(1 - small_scale);
                        v0.setScaleX(1 - small_scale);
                    }

                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(1 - small_scale);
                        v2.setScaleX(1 - small_scale);
                    }
                }
            }
        });
    }
}
