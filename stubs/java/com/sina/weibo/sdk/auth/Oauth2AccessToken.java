// Stand-in for the old Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken); not
// the real SDK. The app only declares a field of this type; no Weibo sign-in happens.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
