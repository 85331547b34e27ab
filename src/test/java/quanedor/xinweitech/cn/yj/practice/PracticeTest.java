package quanedor.xinweitech.cn.yj.practice;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;

import static org.junit.Assert.assertNotNull;

/** Shared steps of the practice tests: the app's main screen, its practice tab, finding and tapping views. */
abstract class PracticeTest extends AppTest {

    /** Starts the main screen, lets its start-up work run (levels, bundled note package) and opens the practice tab on a page (0 theory, 1 sing, 2 ear). */
    static IndexActivity_ openPractice(int page) {
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        advance(2500);
        waitUntil("bundled note package", () -> QuestionManager.getInstance().queryByField("qcsId", 1).size() > 0);
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        advance(100);
        practiceTab(index).mViewPager.setCurrentItem(page);
        advance(500);
        return index;
    }

    static PracticeTabFragment practiceTab(IndexActivity_ index) {
        return (PracticeTabFragment) index.getSupportFragmentManager().findFragmentByTag(PracticeTabFragment.TAG);
    }

    static View dialogView() {
        advance(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is open", d);
        return d.getWindow().getDecorView();
    }

    /** The first shown TextView whose text contains the given text, or null. */
    static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that handles clicks. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("shown: " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        advance(50);
    }
}
