// Stand-in for the Tencent live player's listener (com.tencent.rtmp.ITXLivePlayListener); not the real SDK.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
