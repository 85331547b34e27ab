/*
 * Receives a broadcast that carries a message bundle and routes it by app state: in the foreground
 * it goes to BaseApplication.gotoMessage, otherwise to IndexActivity.messageShow.
 */
package quanedor.xinweitech.cn.yj.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import quanedor.xinweitech.cn.yj.utils.CommonUtil;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 消息
        Bundle bundle = intent.getBundleExtra("bundle");
        // The foreground check and both handlers use the application context, not the receiver's
        // context. getBundleExtra returns null when there is no "bundle" extra, and that null is
        // passed on as is.
        if (CommonUtil.isRunningForeground(BaseApplication.mContext)) {
            LogUtil.d("app isRunningForeground");
            BaseApplication.getInstance().gotoMessage(bundle, true);
        } else {
            // 需要开启app，传递过去
            LogUtil.d("app isRunningBackground");
            IndexActivity.messageShow(BaseApplication.mContext, bundle);
        }

    }
}
