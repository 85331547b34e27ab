// Stand-in for the Tencent IM SDK's manager (com.tencent.imsdk.TIMManager); not the real SDK.
// There is no IM server: login succeeds locally for any identifier once the SDK is initialised
// (the signature cannot be checked here), and the logged-in user is kept until logout.
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private TIMSdkConfig config;
    private String loginUser;
    private final List<TIMMessageListener> listeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context, TIMSdkConfig config) {
        this.config = config;
        log("init, app id " + config.sdkAppId);
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (config == null) {
            callBack.onError(6013, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier)) {
            callBack.onError(6017, "invalid identifier");
        } else {
            loginUser = identifier;
            log("login " + identifier);
            callBack.onSuccess();
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The loopback: a sent message reaches the listeners registered here. */
    void deliver(TIMMessage msg) {
        for (TIMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onNewMessages(java.util.Collections.singletonList(msg));
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callBack) {
        log("logout " + loginUser);
        loginUser = null;
        callBack.onSuccess();
    }

    private void log(String msg) {
        if (config != null && config.logPrint && config.logLevel.compareTo(TIMLogLevel.INFO) >= 0) {
            Log.i("TIMManager", msg);
        }
    }
}
