package quanedor.xinweitech.cn.yj.utils;

import android.util.Log;

import quanedor.xinweitech.cn.yj.BuildConfig;

/**
 * Logging with one tag. Debug and info lines are written only when BuildConfig.LOG_DEBUG is on;
 * errors always are.
 */
public class LogUtil {

    private static final String TAG = "yj";

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** format is a String.format pattern, e.g. d("width:%d", w). */
    public static void d(String format, Object... args) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void i(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
