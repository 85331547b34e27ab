package quanedor.xinweitech.cn.yj.emojicon;

/**
 * The emoji picker (category tabs, pages of emoji, a backspace key): the emojicon library's
 * fragment under the project's name. Its pages are added to the same fragment manager as the
 * picker, so a screen hosting it in its child fragment manager receives the clicks itself.
 * input(EditText, Emojicon) and backspace(EditText) are the library's.
 */
public class EmojiconsFragment extends com.rockerhieu.emojicon.EmojiconsFragment {

    public interface OnEmojiconBackspaceClickedListener extends com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    }

    /**
     * useSystemDefault true draws emoji with the system font instead of the library's pictures.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        fragment.setArguments(com.rockerhieu.emojicon.EmojiconsFragment.newInstance(useSystemDefault).getArguments());
        return fragment;
    }
}
