/*
 * Reports the device's Android release, model and brand as read from Build.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.os.Build;

public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
