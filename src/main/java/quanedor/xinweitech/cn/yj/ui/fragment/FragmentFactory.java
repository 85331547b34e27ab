package quanedor.xinweitech.cn.yj.ui.fragment;

import android.os.Bundle;

/**
 * Builds the pages of the collected sing / ear categories. Tab position p shows the module with
 * qcsId p + 1 (1 single note, 2 interval, 3 triad, 4 seventh chord, 5 rhythm, 6 melody), so the
 * tab name arrays list the modules in that order.
 */
public class FragmentFactory {

    public static CollectCategoryFragment createFragment(int position, int scene) {
        CollectCategoryFragment fragment = new CollectCategoryFragment();
        // initArgs reads the scene again from the arguments when the fragment is created.
        Bundle bundle = new Bundle();
        bundle.putInt("scene", scene);
        fragment.setArguments(bundle);
        fragment.setQcsId(position + 1, scene);
        return fragment;
    }
}
