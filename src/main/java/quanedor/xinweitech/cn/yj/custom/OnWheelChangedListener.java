/*
 * Callback given a WheelView and its old and new values.
 */
package quanedor.xinweitech.cn.yj.custom;

/**
 * 当WheelView改变之后需要进行监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
