package quanedor.xinweitech.cn.yj.utils;

/**
 * dp to pixels with the display metrics (see CommonUtil.dip2px).
 */
public class Dp2PxUtils {

    public static int dp2px(float dp) {
        return CommonUtil.dip2px(dp);
    }
}
