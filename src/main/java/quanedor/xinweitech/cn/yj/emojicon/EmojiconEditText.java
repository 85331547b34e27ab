package quanedor.xinweitech.cn.yj.emojicon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * EditText that draws the emoji typed or picked into it: the emojicon library's view under the
 * project's name.
 */
public class EmojiconEditText extends com.rockerhieu.emojicon.EmojiconEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
