/*
 * Drives the profile tab's coin features through the ProfileCase helpers. Each test logs a user in
 * with openProfile, clicks into a screen, waits with until, untilShown or screen for data from the
 * server, then checks texts, toasts or the next started activity. Tests that need a known balance
 * make a new user with freshUser or userWithCoinsOf before the app opens, so the app must load
 * that state at login. The profile fragment's coin value is read again after actions on pushed
 * screens, to show the balance was refreshed there too.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.practice.PracticeTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the task centre and the K-coin screens reached from the profile tab. */
public class CoinJobsTest extends ProfileCase {
    /**
     * A fresh user has no coins, so after one sign-in the task list header, the sign_header day
     * count of 1 and the profile balance all reflect exactly the 5 coins shown on the label.
     */
    @Test
    public void dailySignInMarksTheDayAndPaysItsCoins() throws Exception {
        ProfileFragment p = openProfile(freshUser());
        assertEquals("签到 +5", text(p.getView(), R.id.profile_sign_in_txt));
        click(p.getView(), R.id.profile_sign_in_layout);
        // Clicking the sign-in area opens the task list instead of signing in, so the sign-in
        // itself is the row tapped next.
        TaskListFragment t = screen(TaskListFragment.class);
        untilShown(t.getView(), "签到 +5");
        tap(t.getView(), "签到 +5");
        untilToast("签到成功");
        assertEquals(str(R.string.sign_header, 1), text(t.getView(), R.id.task_list_header_sign_action));
        assertEquals("5", text(t.getView(), R.id.task_list_header_coin));
        // The profile balance changes after the task list's request returns, so it is polled
        // rather than asserted at once.
        until("profile coins", () -> "5".equals(text(p.getView(), R.id.coin_value_txt)));
    }

    /** The action button of a task row in the task centre. */
    private static TextView action(TaskListFragment t, String task) {
        // Matches the row's name by its exact trimmed visible text. It then looks up the action
        // button in the same parent, and returns null while the row is not bound yet, which is
        // what the until conditions at the call sites wait on.
        TextView name = find(t.getView(), task);
        return name == null ? null : (TextView) ((View) name.getParent()).findViewById(R.id.task_sub_item_action);
    }

    @Test
    public void ratingTaskIsCompletedThenItsCoinsAreClaimed() throws Exception {
        ProfileFragment p = openProfile(freshUser());
        click(p.getView(), R.id.task_layout);
        final TaskListFragment t = screen(TaskListFragment.class);
        // All three task rows must load first. The rating row is at position 2, so the list is
        // scrolled there to bind it before action can find it.
        until("tasks", () -> t.mTaskList.size() == 3);
        ((LinearLayoutManager) t.mUltimateRecyclerView.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        until("rating task", () -> action(t, "给我们好评") != null);
        assertEquals(str(R.string.coin_action_init), action(t, "给我们好评").getText().toString());
        action(t, "给我们好评").performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate.getWindow().getDecorView(), R.id.dialog_evaluate_confirm);
        // Confirming the rate dialog must start an ACTION_VIEW intent from the index activity, and
        // getNextStartedActivity also consumes that intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(index).getNextStartedActivity().getAction());
        // The button label moves from coin_action_init to coin_action_received once the task
        // counts as done, and to coin_action_finished after the claim click.
        until("claimable", () -> str(R.string.coin_action_received).equals(action(t, "给我们好评").getText().toString()));
        action(t, "给我们好评").performClick();
        until("claimed", () -> str(R.string.coin_action_finished).equals(action(t, "给我们好评").getText().toString()));
        // The fresh user starts at 0, so 10 is the rating task's reward alone.
        until("profile coins", () -> "10".equals(text(p.getView(), R.id.coin_value_txt)));
    }

    @Test
    public void coinCentreShowsBalanceRankAndExchangeItems() {
        // Uses the default user, whose balance is not fixed, so the balance is read from the
        // profile and only compared with the coin centre.
        ProfileFragment p = openProfile();
        String balance = text(p.getView(), R.id.coin_value_txt);
        click(p.getView(), R.id.coin_layout);
        CoinFragment c = screen(CoinFragment.class);
        untilShown(c.getView(), "会员 9 折券");
        assertEquals(balance, text(c.getView(), R.id.coin_current_value));
        // Passing "\\d+" as the format argument turns the formatted rank string into a pattern
        // that accepts any rank number, and the message shows the actual text on failure.
        assertTrue(text(c.getView(), R.id.coin_rank_value), text(c.getView(), R.id.coin_rank_value).matches(str(R.string.total_rank_value, "\\d+")));
        // The discount coupon is shown as the decimal "9.0" followed by coupon_discount, not as
        // written in its item name.
        assertTrue(texts(c.getView()).toString(), texts(c.getView()).containsAll(Arrays.asList("9.0" + str(R.string.coupon_discount), "￥5", "课程 20 元券", "100K币")));
    }

    @Test
    public void exchangeSpendsCoinsAndFlagsTheNewCoupon() throws Exception {
        // The test expects tasks 7, 8 and 9 to give 25 coins. The course coupon costs 20, so 5
        // remain after the exchange and the profile's new-coupon icon becomes visible.
        final ProfileFragment p = openProfile(userWithCoinsOf(7, 8, 9));
        assertEquals("25", text(p.getView(), R.id.coin_value_txt));
        CoinExchangeFragment x = openCourseCouponExchange(p);
        assertEquals("立即兑换", text(x.getView(), R.id.coin_exchange_bottom_action));
        click(x.getView(), R.id.coin_exchange_bottom_action);
        untilToast("兑换成功");
        // Waiting for the coin centre to be on top again makes sure the exchange screen closed
        // before the balance is checked.
        screen(CoinFragment.class);
        until("profile coins", () -> "5".equals(text(p.getView(), R.id.coin_value_txt)));
        assertEquals(View.VISIBLE, p.couponNewIcon.getVisibility());
    }

    @Test
    public void withoutEnoughCoinsTheExchangeSendsTheUserToPractise() throws Exception {
        // A fresh user has 0 coins and no rank, so the exchange button shows coin_exchange_bottom
        // and leads to the practice tab instead of exchanging.
        ProfileFragment p = openProfile(freshUser());
        click(p.getView(), R.id.coin_layout);
        CoinFragment c = screen(CoinFragment.class);
        untilShown(c.getView(), "课程 5 元券");
        assertEquals(str(R.string.not_rank), text(c.getView(), R.id.coin_rank_value));
        tap(c.getView(), "课程 5 元券");
        CoinExchangeFragment x = screen(CoinExchangeFragment.class);
        untilShown(x.getView(), str(R.string.coin_exchange_bottom));
        click(x.getView(), R.id.coin_exchange_bottom_action);
        screen(PracticeTabFragment.class);
    }

    @Test
    public void coinHistoryListsWhatWasEarned() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.coin_layout);
        CoinFragment c = screen(CoinFragment.class);
        click(c.getView(), R.id.coin_action_detail);
        CoinRecordFragment r = screen(CoinRecordFragment.class);
        // The record list must show the 新手礼包 entry together with its +30.
        untilShown(r.getView(), "新手礼包");
        assertTrue(texts(r.getView()).toString(), texts(r.getView()).contains("+30"));
    }

    @Test
    public void coinRankShowsTheChampionAndMyPlace() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.coin_layout);
        CoinFragment c = screen(CoinFragment.class);
        click(c.getView(), R.id.coin_rank_layout);
        CoinRankFragment k = screen(CoinRankFragment.class);
        // The champion's total of 120 marks the rank list as loaded, and the user's own line must
        // match the place-and-total pattern with any numbers.
        untilShown(k.getView(), "累计获得K币120");
        assertEquals("李老师", text(k.getView(), R.id.coin_rank_header_name));
        assertTrue(text(k.getView(), R.id.coin_rank_my_score).matches("第\\d+名,累计获得\\d+K币"));
    }

    @Test
    public void myCouponsShowStatesAndAVipCouponLeadsToVip() {
        ProfileFragment p = openProfile();
        click(p.getView(), R.id.coupon_layout);
        final MyCouponFragment m = screen(MyCouponFragment.class);
        // At least four coupons must load before rows are built.
        until("coupons", () -> m.mCouponList.size() >= 4);
        View used = null, vip = null;
        for (int i = 0; i < m.mAdapter.getCount(); i++) {
            // Rows are built straight from the adapter with no convertView, independent of what
            // the list shows. If no row matches, used or vip stays null and the asserts below fail
            // with NullPointerException.
            View row = m.mAdapter.getView(i, null, null);
            if (text(row, R.id.select_coupon_item_name).equals("会员 9 折券") && m.mCouponList.get(i).isUse == 1) used = row;
            if (text(row, R.id.select_coupon_item_name).equals("会员 8.5 折券")) vip = row;
        }
        // A used coupon (isUse == 1) shows the expired icon and hides its use button.
        assertEquals(View.VISIBLE, used.findViewById(R.id.select_coupon_item_expired_icon).getVisibility());
        assertEquals(View.GONE, used.findViewById(R.id.select_coupon_item_use).getVisibility());
        assertEquals("8.5" + str(R.string.coupon_discount), text(vip, R.id.select_coupon_item_price));
        click(vip, R.id.select_coupon_item_use);
        screen(VipFragment.class);
    }

    /** A new user who has finished the given tasks and claimed their coins (set up at the backend stand-in). */
    private static String userWithCoinsOf(int... tasks) throws Exception {
        // Completes and then claims each task id, in the given order, for lastUserNo, which the
        // freshUser call just above has set. post throws when the reply lacks err 0, so any failed
        // step stops the test.
        String mobile = freshUser();
        for (int task : tasks) {
            post("mobile.user.my.task.center.task.complete", "{\"userNo\":\"" + lastUserNo + "\",\"otId\":" + task + "}");
            post("mobile.user.my.task.center.receive.kb", "{\"userNo\":\"" + lastUserNo + "\",\"otId\":" + task + "}");
        }
        return mobile;
    }

    /** Opens the exchange screen of the 20-coin course coupon from the profile tab. */
    private CoinExchangeFragment openCourseCouponExchange(ProfileFragment p) {
        // Reaches the exchange screen through the coin centre. It waits for the coupon's condition
        // text so the details have loaded before the caller clicks.
        click(p.getView(), R.id.coin_layout);
        CoinFragment c = screen(CoinFragment.class);
        untilShown(c.getView(), "课程 5 元券");
        tap(c.getView(), "课程 5 元券");
        CoinExchangeFragment x = screen(CoinExchangeFragment.class);
        untilShown(x.getView(), "满 30 减 5");
        return x;
    }

    @Test
    public void coinsEqualToThePriceAreEnoughForTheExchange() throws Exception {
        // The test expects tasks 7 and 8 to give exactly the coupon's price of 20, and the button
        // must still offer the exchange: a balance equal to the price is enough.
        CoinExchangeFragment x = openCourseCouponExchange(openProfile(userWithCoinsOf(7, 8)));
        assertEquals("立即兑换", text(x.getView(), R.id.coin_exchange_bottom_action));
        click(x.getView(), R.id.coin_exchange_bottom_action);
        untilToast("兑换成功");
    }

    @Test
    public void aDoubleTapOnExchangeSpendsTheCoinsOnce() throws Exception {
        CoinExchangeFragment x = openCourseCouponExchange(openProfile(userWithCoinsOf(5, 6, 7, 8)));
        // Two clicks come before any reply. After requestsDone, the userCoupons table read from
        // the server must hold exactly one coupon whose _owner is this user, so the second click
        // spent nothing.
        click(x.getView(), R.id.coin_exchange_bottom_action);
        click(x.getView(), R.id.coin_exchange_bottom_action);
        untilToast("兑换成功");
        requestsDone();
        int coupons = 0;
        for (com.google.gson.JsonObject c : table("userCoupons")) if (lastUserNo.equals(c.get("_owner").getAsString())) coupons++;
        assertEquals(1, coupons);
    }
}
