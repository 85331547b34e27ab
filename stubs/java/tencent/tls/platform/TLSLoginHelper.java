// Stand-in for the Tencent TLS login helper (tencent.tls.platform.TLSLoginHelper); not the real SDK.
// It keeps the settings the app gives it; no TLS server is contacted.
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {
    private static final TLSLoginHelper instance = new TLSLoginHelper();
    long sdkAppId;
    String accountType;
    String appVersion;
    int timeout;
    int localId;
    String testHost;
    boolean testHostIsIp;

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, long sdkAppId, String accountType, String appVersion) {
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.appVersion = appVersion;
        return this;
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
