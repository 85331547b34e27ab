// Stand-in for the Tencent live player's settings (com.tencent.rtmp.TXLivePlayConfig); not the real SDK.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }
}
