// Stand-in for the QQ open SDK's user-info request (com.tencent.connect.UserInfo); not the real
// SDK. Without the QQ client there is no signed-in session, so the request reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "not signed in to QQ (open id " + token.getOpenId() + ")", null));
        }
    }
}
