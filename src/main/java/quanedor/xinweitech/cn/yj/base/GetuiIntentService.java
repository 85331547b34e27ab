package quanedor.xinweitech.cn.yj.base;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import quanedor.xinweitech.cn.yj.utils.LogUtil;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

/**
 * Receives the push client id and pass-through messages. Both are handed to BaseApplication's
 * main-thread handler: what 1 binds the client id to the logged-in user, what 0 carries a payload
 * JSON string to parseMessage.
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.d("getui client id::" + clientId);
        SharedPreferencesUtil.saveClientId(context, clientId);
        BaseApplication.mPushUserId = clientId;
        BaseApplication.mPushChannelId = clientId;
        Message msg = Message.obtain();
        msg.what = 1;
        BaseApplication.getInstance().sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        if (payload == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = new String(payload, StandardCharsets.UTF_8);
        BaseApplication.getInstance().sendMessage(msg);
    }
}
