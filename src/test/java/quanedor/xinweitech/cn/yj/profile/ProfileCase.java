package quanedor.xinweitech.cn.yj.profile;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.List;

import quanedor.xinweitech.cn.yj.AppTest;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;

/** Shared steps of the part E job tests: the profile tab of the index screen and the screens it opens. */
public abstract class ProfileCase extends AppTest {
    protected IndexActivity_ index;

    /** Logs in, starts the index screen, taps the profile tab and waits for the profile from the server. */
    protected ProfileFragment openProfile() {
        login();
        index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        advance(300);
        index.findViewById(R.id.index_tab_profile_layout).performClick();
        final ProfileFragment p = screen(ProfileFragment.class);
        waitUntil("profile index", () -> p.rankTxt.getText().toString().startsWith("Lv."));
        return p;
    }

    /** The topmost added fragment of the index screen. */
    protected Fragment top() {
        List<Fragment> l = index.getSupportFragmentManager().getFragments();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i) != null && l.get(i).isAdded() && !l.get(i).isHidden()) return l.get(i);
        return null;
    }

    /** Waits until a screen of the class is on top and returns it. */
    protected <T> T screen(final Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
