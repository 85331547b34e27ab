/*
 * Registers itself with the application context's content resolver for the accelerometer-rotation
 * setting. Each change re-reads the setting and publishes its state on the default EventBus.
 * startObserver and stopObserver are meant to be called as a pair, and the Handler passed to the
 * constructor decides which thread onChange runs on.
 */
package quanedor.xinweitech.cn.yj.base;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.event.ScreenRotationEvent;

/**
 * Watches the system auto-rotate setting and posts a ScreenRotationEvent with its new state each
 * time it changes, between startObserver and stopObserver.
 */
public class ScreenRotationObserver extends ContentObserver {

    public ScreenRotationObserver(Handler handler) {
        super(handler);
    }

    public void startObserver() {
        // notifyForDescendants is false, so only this exact setting's URI triggers onChange.
        BaseApplication.mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    public void stopObserver() {
        BaseApplication.mContext.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A missing setting reads as 0 and posts false; only the value 1 counts as auto-rotate on.
        boolean isAuto = Settings.System.getInt(BaseApplication.mContext.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        EventBus.getDefault().post(new ScreenRotationEvent(isAuto));
    }
}
