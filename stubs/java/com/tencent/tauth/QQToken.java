// Stand-in for the QQ open SDK's session token; not the real SDK. A session only comes from a QQ
// login, which this stand-in never completes, so the open id stays null.
package com.tencent.tauth;

public class QQToken {
    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }
}
