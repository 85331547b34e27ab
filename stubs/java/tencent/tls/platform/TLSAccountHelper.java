// Stand-in for the Tencent TLS account helper (tencent.tls.platform.TLSAccountHelper); not the real
// SDK. It keeps the settings the app gives it; no TLS server is contacted.
package tencent.tls.platform;

import android.content.Context;

public class TLSAccountHelper {
    private static final TLSAccountHelper instance = new TLSAccountHelper();
    long sdkAppId;
    String accountType;
    String appVersion;
    int country;
    int timeout;
    int localId;
    String testHost;
    boolean testHostIsIp;

    public static TLSAccountHelper getInstance() {
        return instance;
    }

    public TLSAccountHelper init(Context context, long sdkAppId, String accountType, String appVersion) {
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.appVersion = appVersion;
        return this;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setTimeOut(int timeout) {
        this.timeout = timeout;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setTestHost(String host, boolean isIp) {
        testHost = host;
        testHostIsIp = isIp;
    }
}
