/*
 * Callbacks marking when a WheelView scroll starts and finishes.
 */
package quanedor.xinweitech.cn.yj.custom;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
