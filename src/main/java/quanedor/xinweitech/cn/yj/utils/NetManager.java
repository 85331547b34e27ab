/*
 * Tells, through one shared instance, whether the device has a connected network and whether that
 * network is Wi-Fi. Both answers are read fresh from the connectivity service on each call.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import quanedor.xinweitech.cn.yj.base.BaseApplication;

/**
 * Whether the device is online, from the connectivity service.
 */
public class NetManager {

    private static final NetManager INSTANCE = new NetManager();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    private NetworkInfo activeNetwork() {
        // Depends on BaseApplication.mContext being set before the first call.
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Any network (mobile or Wi-Fi) is connected. */
    public boolean isOpenNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isOpenWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
