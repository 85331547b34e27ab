// Stand-in for the Tencent live player's video view (com.tencent.rtmp.ui.TXCloudVideoView); not the
// real SDK. Nothing is decoded, so it shows only its background.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is rendered into this view, so there is nothing to release. */
    public void onDestroy() {
    }
}
