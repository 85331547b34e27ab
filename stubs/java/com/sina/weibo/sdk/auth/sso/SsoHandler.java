// Stand-in for the old Weibo SDK's single-sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler);
// not the real SDK. The app only declares a field of this type.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
