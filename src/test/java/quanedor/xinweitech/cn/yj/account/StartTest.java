/*
 * Covers app start-up under Robolectric: the splash advert and its skip, the privacy dialog on the
 * index, a popup advert after the index comes back, exit by double back, push messages, the MIDI
 * screen and a panel with two radio groups. Tests move app time with advance and waitUntil, so
 * delayed work such as the advert countdown and the file copy happens. Dialogs are reached through
 * ShadowDialog's latest dialog, and started screens through the inherited helpers. Push tests pass
 * a hand-built JSON payload to the intent service's message callback, then send the notification's
 * content intent as a tap would.
 */
package quanedor.xinweitech.cn.yj.account;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.libfluidsynth.jni.MidiPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import quanedor.xinweitech.cn.yj.MidiTestActivity;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;
import quanedor.xinweitech.cn.yj.base.GetuiIntentService;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.ui.activity.DialogActivity;
import quanedor.xinweitech.cn.yj.ui.activity.InviteActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SecretActivity;
import quanedor.xinweitech.cn.yj.ui.activity.SplashActivity;
import quanedor.xinweitech.cn.yj.ui.activity.WebViewActivity;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: splash advert and skip, the privacy dialog, the popup advert, exit by double back, push messages, the MIDI test screen, the voice part panel. */
public class StartTest extends AccountCase {

    @Test
    public void splashShowsTheAdvertAndSkips() {
        // Grants the storage and phone-state permissions before the splash is built, so its setup
        // already finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = (TextView) splash.findViewById(R.id.splash_advert_close);
        // Time moves in two steps: first 1.5 s and a wait until the skip label is visible, then
        // one more second, after which the label must read exactly the expected text.
        advance(1500);
        waitUntil("advert shown", () -> skip.getVisibility() == View.VISIBLE);
        advance(1000);
        assertEquals("4跳过", skip.getText().toString());

        // Tapping the advert shows the advert's web page inside the splash instead of leaving it.
        splash.findViewById(R.id.splash_view).performClick();
        waitUntil("advert page", () -> splash.findViewById(R.id.webview_fragment_view) != null);
        // Only the end of the path is compared, so the host is not checked.
        assertTrue(((WebView) splash.findViewById(R.id.webview_fragment_view)).getUrl().endsWith("/h5/plan.html"));

        // Skip must finish the splash and start the index.
        skip.performClick();
        assertTrue(splash.isFinishing());
        started(IndexActivity_.class);
    }

    @Test
    public void privacyDialogDisagree() {
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // The privacy dialog appears during the index's setup, so the latest dialog is taken to be
        // it.
        Dialog secret = ShadowDialog.getLatestDialog();
        assertTrue(secret.isShowing());
        // The privacy link opens the privacy page, and the dialog stays up for the steps below.
        secret.findViewById(R.id.dialog_secret_text2).performClick();
        started(SecretActivity.class);

        // Disagreeing asks for confirmation. Pressing OK there closes only the confirmation and
        // returns to the privacy dialog, and the index keeps running.
        secret.findViewById(R.id.dialog_secret_action2).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.bt_ok).performClick();
        assertFalse(sure.isShowing());
        assertTrue(secret.isShowing());
        assertFalse(index.isFinishing());

        secret.findViewById(R.id.dialog_secret_action2).performClick();
        // Disagreeing again and pressing No closes the privacy dialog, finishes the index and
        // stores a secret flag that reads true.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_no).performClick();
        assertFalse(secret.isShowing());
        assertTrue(index.isFinishing());
        assertTrue(SharedPreferencesUtil.getSecretFlag(index));
    }

    @Test
    public void privacyAgreedThenThePopupAdvertOpensItsTarget() {
        login();
        ActivityController<IndexActivity_> c = Robolectric.buildActivity(IndexActivity_.class).setup();
        Dialog secret = ShadowDialog.getLatestDialog();
        secret.findViewById(R.id.dialog_secret_action).performClick();
        assertFalse(secret.isShowing());
        // After agreeing, the stored flag reads false, the opposite of the disagree path.
        assertFalse(SharedPreferencesUtil.getSecretFlag(c.get()));

        // Takes the activity through pause, stop, restart, start and resume, after which the popup
        // advert is expected.
        c.pause().stop().restart().start().resume();
        // Accepts only a showing dialog that is not the privacy dialog.
        waitUntil("popup advert", () -> ShadowDialog.getLatestDialog() != secret && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // Tapping the advert image must close the popup and start its target screen.
        popup.findViewById(R.id.advimg).performClick();
        assertFalse(popup.isShowing());
        started(InviteActivity.class);
    }

    @Test
    public void exitByPressingBackTwice() {
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // Agrees to the privacy dialog first, so it is gone before the back keys are sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_secret_action).performClick();
        advance(300);
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit hint. The expected text is the resource string
        // with one trailing space.
        assertEquals(str(R.string.show_exit_desc) + " ", toast());
        assertFalse(index.isFinishing());
        // A second press with no clock advance in between finishes the activity.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(index.isFinishing());
    }

    @Test
    public void pushMessageOpensItsWebPage() throws Exception {
        // Builds the index, so the app is running when the push arrives.
        Robolectric.buildActivity(IndexActivity_.class).setup();
        String url = CONSTANT.H5_HOST + "kaoji/news.html";
        // A payload with linkType 1 and a url, which the test expects to open that url in a web
        // page whose texts include the title.
        String payload = "{\"linkType\":1,\"title\":\"考级报名开始\",\"summary\":\"点击查看\",\"url\":\"" + url + "\"}";
        new GetuiIntentService().onReceiveMessageData(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; any other count never satisfies this wait.
        waitUntil("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("考级报名开始", n.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent does what tapping the notification would.
        n.contentIntent.send();
        WebViewActivity page = open(WebViewActivity.class);
        assertEquals(url, ((WebView) page.findViewById(R.id.web_view)).getUrl());
        assertTrue(texts(page).contains("考级报名开始"));
    }

    @Test
    public void twoPushMessagesEachOpenTheirOwnPage() throws Exception {
        Robolectric.buildActivity(IndexActivity_.class).setup();
        String first = CONSTANT.H5_HOST + "kaoji/news.html";
        // Two messages with different titles and urls are delivered one after the other.
        for (String[] m : new String[][]{{"考级报名开始", first}, {"考级成绩公布", CONSTANT.H5_HOST + "kaoji/plan.html"}}) {
            String payload = "{\"linkType\":1,\"title\":\"" + m[0] + "\",\"summary\":\"点击查看\",\"url\":\"" + m[1] + "\"}";
            new GetuiIntentService().onReceiveMessageData(RuntimeEnvironment.getApplication(),
                    new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("notifications", () -> shadowOf(nm).getAllNotifications().size() == 2);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Only the first title's notification is tapped, and the page must load that message's
            // url, so neither notification may open the other's page.
            if ("考级报名开始".equals(n.extras.getString(Notification.EXTRA_TITLE))) n.contentIntent.send();
        }
        WebViewActivity page = open(WebViewActivity.class);
        assertEquals(first, ((WebView) page.findViewById(R.id.web_view)).getUrl());
    }

    @Test
    public void midiTestScreenPlaysTheCopiedFile() {
        Robolectric.buildActivity(IndexActivity_.class).setup();
        File midi = new File(RuntimeEnvironment.getApplication().getFilesDir(), "41.mid");
        // Start-up is expected to place 41.mid in the files folder. The test lets 2.5 s of app
        // time pass before it starts polling for the file.
        advance(2500);
        waitUntil("assets copied", midi::exists);
        MidiTestActivity screen = Robolectric.buildActivity(MidiTestActivity.class).setup().get();
        // Tapping text2 must leave the player stopped, and tapping text1 must set it playing. The
        // status is read through the player's jni field.
        screen.findViewById(R.id.text2).performClick();
        assertEquals(MidiPlayer.STATUS_STOPPED, MidiPlayer.jni.getstatus());
        screen.findViewById(R.id.text1).performClick();
        assertEquals(MidiPlayer.STATUS_PLAYING, MidiPlayer.jni.getstatus());
    }

    @Test
    public void voicePartPanelKeepsOneChoiceOverItsTwoGroups() {
        DialogActivity panel = Robolectric.buildActivity(DialogActivity.class).setup().get(); // nothing in the app opens it
        panel.findViewById(R.id.radio_yi_er).performClick();
        panel.findViewById(R.id.radio_er_three).performClick();
        // Checking a button in the second group must clear the first group. -1 is what RadioGroup
        // returns when no button is checked.
        assertEquals(-1, ((android.widget.RadioGroup) panel.findViewById(R.id.yi_group)).getCheckedRadioButtonId());
        assertEquals(R.id.radio_er_three, ((android.widget.RadioGroup) panel.findViewById(R.id.er_group)).getCheckedRadioButtonId());
    }
}
