// Stand-in for the Tencent IM demo's voice-recording indicator (com.tencent.qcloud.ui.VoiceSendingView);
// not the real widget. The only use is a layout view of this type, so it is a plain container.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VoiceSendingView extends RelativeLayout {
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
