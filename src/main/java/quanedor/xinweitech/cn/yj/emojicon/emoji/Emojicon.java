package quanedor.xinweitech.cn.yj.emojicon.emoji;

/**
 * One emoji as the app's screens pass it around: the emojicon library's Emojicon under the
 * project's name, made from the emoji text.
 */
public class Emojicon extends com.rockerhieu.emojicon.emoji.Emojicon {

    public Emojicon(String emoji) {
        super(emoji);
    }
}
