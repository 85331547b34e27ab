// Stand-in for the QQ open SDK entry point (com.tencent.tauth.Tencent); not the real SDK.
// It behaves as the SDK does on a device without the QQ client: login and shares report an error
// to the listener, and no session ever becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class Tencent {
    /** Error code reported for every request: the QQ client is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    static final String NOT_INSTALLED = "QQ is not installed";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No login can complete without the QQ client, so there is never a valid session. */
    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /**
     * Results come back only from QQ's own screens, which this stand-in never opens, so no intent
     * carries a QQ result: nothing is handled and false is returned.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, NOT_INSTALLED, null));
        }
    }
}
