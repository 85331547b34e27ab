package quanedor.xinweitech.cn.yj.emojicon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView that draws emoji in its text: the emojicon library's view under the project's name.
 */
public class EmojiconTextView extends com.rockerhieu.emojicon.EmojiconTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
