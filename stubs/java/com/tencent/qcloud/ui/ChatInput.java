// Stand-in for the Tencent IM demo's chat input bar (com.tencent.qcloud.ui.ChatInput); not the real
// widget. The only use is a layout view of this type (the unused full-screen live screen), so it
// is a plain container.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatInput extends LinearLayout {
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
