// Stand-in for the Tencent IM SDK's settings (com.tencent.imsdk.TIMSdkConfig); not the real SDK.
package com.tencent.imsdk;

/**
 * Crash reporting and log path are only stored here; the Tencent IM SDK acts on both.
 */
public class TIMSdkConfig {
    final int sdkAppId;
    boolean crashReport;
    boolean logPrint;
    TIMLogLevel logLevel = TIMLogLevel.INFO;
    String logPath;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        crashReport = enable;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        logPath = path;
        return this;
    }
}
