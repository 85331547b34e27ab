/*
 * Logs in as seeded users and drives the invite, medal, order and collection screens, sharing to
 * QQ or WeChat on a host without those apps. Lists fill asynchronously, so texts are found by the
 * row search and waited for. The medal card is reached through the push service's message handler,
 * given a JSON payload built in the test, rather than through a screen.
 */
package quanedor.xinweitech.cn.yj.account;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.GetuiIntentService;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.ui.activity.CollectTabActivity;
import quanedor.xinweitech.cn.yj.ui.activity.InviteActivity;
import quanedor.xinweitech.cn.yj.ui.activity.OrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs: invite friends and share, share a medal card, my orders, my collection. */
public class MineTest extends AccountCase {

    /** The seeded parent 13800000003, who has an order and collected questions. */
    private static void logInAsParent() {
        // This seeded account is chosen because the order and collection checks below need its
        // data.
        logIn("13800000003", PASSWORD);
        waitUntil("logged in", BaseApplication::checkLogin);
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given text
     * exactly, or null when no view under root matches.
     */
    private static View row(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = row(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void inviteFriendsAndShare() {
        login();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView code = (TextView) invite.findViewById(R.id.invite_code_value);
        // The invite index loads asynchronously; the code view holds 100001 once it arrives.
        waitUntil("invite index", () -> "100001".equals(code.getText().toString()));

        // Tapping the code must copy it to the clipboard as the first item of the primary clip.
        tap(invite, R.id.invite_code_value);
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        tap(invite, R.id.invite_code_link);
        Dialog link = ShadowDialog.getLatestDialog();
        // With QQ not installed, the share must close the dialog and toast.
        link.findViewById(R.id.share_pop_qq).performClick();
        assertFalse(link.isShowing());
        assertEquals(str(R.string.qq_not_install) + " ", toast());

        tap(invite, R.id.invite_code_share_action);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("100001", ((TextView) poster.findViewById(R.id.invite_share_code_value)).getText().toString());
        // The poster must carry a drawable in its code image view.
        assertNotNull(((ImageView) poster.findViewById(R.id.invite_share_link_code_img)).getDrawable());
        poster.findViewById(R.id.medal_share_wechat).performClick();
        assertFalse(poster.isShowing());
    }

    @Test
    public void shareAMedalCardFromAPush() {
        login();
        Robolectric.buildActivity(IndexActivity_.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_secret_action).performClick();
        String payload = "{\"linkType\":3,\"assoType\":10011,\"extend\":{\"medalList\":[{\"name\":\"连续练习7天\","
                + "\"summary\":\"坚持就是胜利\",\"bgImg\":\"" + BaseApplication.getInstance().getUser().headerImgUrl + "\"}]}}";
        new GetuiIntentService().onReceiveMessageData(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        // The medal card is shown after a delay, so the clock is moved on 2.1 seconds before the
        // latest dialog is read.
        advance(2100);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("连续练习7天", ((TextView) card.findViewById(R.id.medal_item_title)).getText().toString());
        assertEquals("坚持就是胜利", ((TextView) card.findViewById(R.id.medal_item_content)).getText().toString());
        card.findViewById(R.id.medal_share_qq).performClick();
        assertEquals(str(R.string.qq_not_install) + " ", toast());
        assertFalse(card.isShowing());
    }

    @Test
    public void myOrders() {
        logInAsParent();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The order list fills asynchronously, so the row search is polled until the membership
        // order appears.
        waitUntil("orders", () -> row(orders.findViewById(R.id.order_list), "12个月会员") != null);
        assertTrue(texts(orders).contains(str(R.string.order_vip)));
    }

    @Test
    public void myCollection() {
        logInAsParent();
        CollectTabActivity collect = Robolectric.buildActivity(CollectTabActivity.class).setup().get();
        waitUntil("collected theory question", () -> row(collect.mViewPager, "决定音高的是？") != null);
        View item = row(collect.mViewPager, "决定音高的是？");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        waitUntil("question page", () -> texts(collect).contains("1、决定音高的是？"));

        // Back closes the question page and returns to the collection tabs.
        collect.onBackPressed();
        tap(collect, R.id.collect_tab_sing_layout);
        // Both the pager page and the nested module pager must be present before the sing tab's
        // modules can be used.
        waitUntil("sing tab", () -> collect.mViewPager.getCurrentItem() == 1 && collect.findViewById(R.id.viewPager) != null);
        ViewPager modules = (ViewPager) collect.findViewById(R.id.viewPager);
        // Page index 4 of the module pager holds the collected rhythm category.
        modules.setCurrentItem(4);
        waitUntil("collected rhythm category", () -> row(modules, "四分与八分音符") != null);
    }
}
