/*
 * Drives the settings screen and the pages it links to under Robolectric. Each test builds an
 * activity, taps rows through the inherited helpers, and follows the screen the tap starts with
 * open or started. Language switching runs the round trip from settings to the language picker
 * twice, checking the stored preference and the texts of a rebuilt settings screen. Page tests
 * read the URL each WebView was told to load. The feedback test fires the page-finished callback
 * by hand to see the script the app injects.
 */
package quanedor.xinweitech.cn.yj.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import quanedor.xinweitech.cn.yj.BuildConfig;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.constants.NetConstants;
import quanedor.xinweitech.cn.yj.ui.activity.AboutUsActivity;
import quanedor.xinweitech.cn.yj.ui.activity.FeedbackActivity;
import quanedor.xinweitech.cn.yj.ui.activity.MultiLanguageActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegProtocolActivity;
import quanedor.xinweitech.cn.yj.ui.activity.RegistMobileActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SecretActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SettingsActivity;
import quanedor.xinweitech.cn.yj.utils.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: switch language, the settings rows, the user protocol and privacy pages, feedback. */
public class SettingsTest extends AccountCase {

    /**
     * Returns the URL last loaded into the WebView with the given id. If the id names another view
     * type the cast throws, and if the view is absent the call throws a NullPointerException.
     */
    private static String url(android.app.Activity a, int webViewId) {
        return ((WebView) a.findViewById(webViewId)).getUrl();
    }

    /** Picks a language on the language screen opened from settings; returns the settings screen shown after the restart. */
    private SettingsActivity pickLanguage(String name) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, R.id.rlmulti_lang);
        MultiLanguageActivity screen = open(MultiLanguageActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyle_langview);
        // The language list fills asynchronously, and the wait accepts exactly two rows, so a list
        // of any other size never satisfies it.
        waitUntil("languages", () -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every row whose texts contain the name. With no match nothing is clicked, and
            // the isFinishing assertion below fails.
            if (texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
        // The bitwise AND is nonzero only when the intent starting the index carries
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((started(IndexActivity_.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A new settings screen is built, so its texts are inflated after the language change.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchLanguage() {
        SettingsActivity zh = pickLanguage("简体中文");
        assertEquals("zh", PreferenceUtil.getString("language", ""));
        // The message argument prints every visible text, so a failure shows what the screen said
        // instead.
        assertTrue(texts(zh).toString(), texts(zh).contains("设置"));
        SettingsActivity en = pickLanguage("English");
        assertEquals("en", PreferenceUtil.getString("select_lang", ""));
        assertTrue(texts(en).toString(), texts(en).contains("Settings"));
    }

    @Test
    public void settingsRows() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The version row shows the build's version name after a V, for example 1.2.0 shows as
        // V1.2.0.
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) settings.findViewById(R.id.version_txt)).getText().toString());
        // No login happens in this test, and the logout button must be hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.bt_logout).getVisibility());

        tap(settings, R.id.rl_update);
        assertTrue(texts(settings).contains(str(R.string.check_update)));

        tap(settings, R.id.rl_rating);
        // The rating row must start an activity whose data is a market URI carrying the app's
        // package id.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=quanedor.xinweitech.cn.yj", market.getDataString());

        // Only the parent folders are created, not a.zip itself; the existing folder gives
        // clear-cache something to delete.
        File download = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sightsing/netdownload/a.zip");
        download.getParentFile().mkdirs();
        assertTrue(download.getParentFile().isDirectory());
        tap(settings, R.id.rl_clear_cache);
        // Clearing waits for confirmation in a dialog. Tapping its yes button runs the clear,
        // after which the whole netdownload folder must be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_yes).performClick();
        assertFalse(download.getParentFile().exists());

        tap(settings, R.id.rl_users);
        // The about-us row must load the English about-us address in the web_view of the page it
        // opens.
        assertEquals(NetConstants.ABOUT_US_EN, url(open(AboutUsActivity.class), R.id.web_view));
        tap(settings, R.id.rl_secret);
        assertEquals(NetConstants.PRIVACY_AGREEMENT, url(open(SecretActivity.class), R.id.webview));
    }

    @Test
    public void userProtocolAndPrivacyPages() {
        RegistMobileActivity register = Robolectric.buildActivity(RegistMobileActivity.class).setup().get();
        tap(register, R.id.textView4);
        // The first link on the registration screen opens the protocol page, and the second opens
        // the privacy page.
        assertEquals(NetConstants.REG_PROTOCOL_EN, url(open(RegProtocolActivity.class), R.id.web_view_protocol));
        tap(register, R.id.textView5);
        assertEquals(NetConstants.PRIVACY_AGREEMENT, url(open(SecretActivity.class), R.id.webview));
    }

    @Test
    public void feedbackPageGetsTheUsersMobile() {
        // Logs in first, so the feedback script below has a user mobile to include.
        login();
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // Lets 300 ms of app time pass, so the index's delayed setup runs before the profile tab
        // is tapped.
        advance(300);
        tap(index, R.id.index_tab_profile_layout);
        waitUntil("profile tab", () -> index.findViewById(R.id.feedbak_layout) != null);
        tap(index, R.id.feedbak_layout);
        FeedbackActivity screen = open(FeedbackActivity.class);
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        assertEquals(NetConstants.FEEDBACK_EN, web.getUrl());
        ShadowWebView shadow = shadowOf(web);
        // Robolectric loads no real page, so the client's page-finished callback is called
        // directly to trigger the injected script.
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        // Only the start of the script is compared, so any JSON fields after mobile are allowed.
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("javascript:window.cRev('{\"mobile\":\"" + MOBILE + "\""));
    }
}
