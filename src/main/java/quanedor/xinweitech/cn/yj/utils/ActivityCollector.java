/*
 * Keeps a static list of activities in the order they were added, and treats the last one as
 * current. Removing an activity while exactly two are listed posts a StatusbarEvent on the default
 * EventBus. After each removal, the new current activity is cast to BaseActivity and has
 * changeStatusBar called.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.app.Activity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.event.StatusbarEvent;

public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static Activity getCurrent() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static boolean gotoTop() {
        if (activities != null && activities.size() == 2) {
            return true;
        }
        return false;
    }

    public static void RemoveActivity(Activity activity) {
        if (gotoTop()) {
            //回到首页，所以在活动移除时，改变statusbar状态
            EventBus.getDefault().post(
                    new StatusbarEvent());
        }
        // gotoTop is checked before this removal, so the event fires when one activity will
        // remain.
        activities.remove(activity);
        // The cast throws ClassCastException if the remaining last entry is not a BaseActivity.
        if (getCurrent() != null) {
            ((BaseActivity) getCurrent()).changeStatusBar();
        }
    }

    public static void finishAll() {
        // Calls finish on each activity but never clears the list; entries leave it only through
        // RemoveActivity.
        for (Activity activity : activities) {
            if (activity != null)
                activity.finish();
        }
    }

}
