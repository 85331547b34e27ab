/*
 * Walks the app from its manifest launcher to every bottom tab, handing each screen to the next by
 * hand. Robolectric records an activity start as an intent instead of opening it, so the test
 * reads each started intent and builds that activity itself. The scheduler clock is moved on
 * explicitly, and views are polled for, so delayed and asynchronous steps get to run. The splash
 * and index activities, and the privacy dialog, stay live across the steps. Each tab's fragment
 * root is searched for one known text before its screen is printed.
 */
package quanedor.xinweitech.cn.yj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import quanedor.xinweitech.cn.yj.base.IndexActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as the README runs it: the manifest's launcher activity, the splash advert
 * and its skip, the index screen with the privacy dialog, then each bottom tab. Prints what each
 * screen shows.
 */
public class StartTest extends AppTest {
    @Test
    public void launcherToEachTab() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storage and phone-state permissions are granted before launch, so the app's permission
        // checks during start pass and do not ask.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved from the package's launch intent rather than named, so
        // the test follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        show("splash", splash.getWindow().getDecorView());

        // Moves the scheduler on 1.5 seconds before looking for the skip view, so delayed work on
        // the splash screen can run first.
        advance(1500);
        View skip = splash.findViewById(R.id.splash_advert_close);
        // The advert's close view may turn visible only after asynchronous work, so it is polled
        // for rather than checked once.
        waitUntil("the splash advert", () -> skip.getVisibility() == View.VISIBLE);
        show("splash advert", splash.getWindow().getDecorView());
        skip.performClick();

        // The skip only records the next activity's intent; the test checks that it targets
        // IndexActivity_ and then builds that activity itself with the same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity_.class.getName(), next.getComponent().getClassName());
        Activity index = Robolectric.buildActivity(IndexActivity_.class, next).setup().get();
        // Relies on the privacy dialog being the most recent dialog shown while the index activity
        // was being set up.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        show("privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.dialog_secret_action).performClick();

        int[] tabs = {R.id.index_tab_course_layout, R.id.index_tab_community_layout, R.id.index_tab_practice_layout,
                R.id.index_tab_honor_layout, R.id.index_tab_profile_layout};
        // One text each tab's screen shows from the backend stand-in or its own layout.
        String[] expected = {"第一章 音的基础", "【公告】视唱练耳 21 天打卡活动开始啦", "视唱", "/exam/", "设置"};
        // tabs and expected are paired by index; for example, i = 3 taps the honor tab and waits
        // for a text containing "/exam/".
        for (int i = 0; i < tabs.length; i++) {
            index.findViewById(tabs[i]).performClick();
            String want = expected[i];
            // All texts under the fragment root are joined with newlines and searched for a
            // substring, so the expected text may be part of a longer line.
            waitUntil(want, () -> String.join("\n", texts(index.findViewById(R.id.index_fragment_root))).contains(want));
            // Moves the clock on 2 seconds after the text appears, so delayed loading can finish
            // before the screen is printed.
            advance(2000);
            show(index.getResources().getResourceEntryName(tabs[i]), index.findViewById(R.id.index_fragment_root));
        }
    }

    /**
     * Prints a "== name ==" header, then each text found under root on its own line, indented by
     * two spaces.
     */
    private static void show(String screen, View root) {
        List<String> shown = texts(root);
        System.out.println("== " + screen + " ==");
        for (String text : shown) {
            System.out.println("  " + text);
        }
    }
}
