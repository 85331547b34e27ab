/*
 * Callback given an ObservableScrollView with its new and old scroll offsets.
 */
package quanedor.xinweitech.cn.yj.custom;

/**
 * 创建用来监听ScrollView滚动的接口
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

}
