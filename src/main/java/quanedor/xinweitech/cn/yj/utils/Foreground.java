/*
 * Counts activities between onStart and onStop through the application's lifecycle callbacks, and
 * treats the app as in the foreground while that count is above zero. One tracker serves the whole
 * process, and isForeground answers false until init has run.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether the app is in the foreground: counts the activities between onStart and onStop.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;
    private int mStarted;

    /** Registers once with the application; later calls return the same tracker. */
    public static Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static boolean isForeground() {
        return sInstance != null && sInstance.mStarted > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The next activity's start comes before the previous one's stop, so the count stays above
        // 0 while moving between the app's own screens.
        mStarted++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Floored at 0 so that a stop with no matching start cannot push the count negative.
        mStarted = Math.max(0, mStarted - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
