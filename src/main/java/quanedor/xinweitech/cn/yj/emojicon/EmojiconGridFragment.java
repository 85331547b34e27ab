package quanedor.xinweitech.cn.yj.emojicon;

import quanedor.xinweitech.cn.yj.emojicon.emoji.Emojicon;

/**
 * A page of emoji in the picker: the emojicon library's grid under the project's name. The library
 * hands a tapped emoji to the activity, or else to the parent fragment, that implements its
 * listener; the project's listener below is that listener, taking the project's Emojicon.
 */
public class EmojiconGridFragment extends com.rockerhieu.emojicon.EmojiconGridFragment {

    public interface OnEmojiconClickedListener extends com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);

        @Override
        default void onEmojiconClicked(com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
            onEmojiconClicked(new Emojicon(emojicon.getEmoji()));
        }
    }
}
