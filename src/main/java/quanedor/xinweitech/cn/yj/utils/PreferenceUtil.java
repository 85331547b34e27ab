/*
 * Reads and writes strings in the app's default shared preferences, held in one static field that
 * init fills.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences (language choices). init must run before the other calls.
 */
public class PreferenceUtil {

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // Later init calls keep the first instance.
        if (sPreferences == null) {
            sPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
    }

    public static void commitString(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread until it finishes.
        sPreferences.edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return sPreferences.getString(key, defaultValue);
    }
}
