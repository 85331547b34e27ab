/*
 * Opens the VIP page from the profile tab and checks its packages, pay dialog, coupon pricing and
 * privileges. Each test enters through openVip, which also asserts that the profile shows the
 * non-member label and waits until both packages are laid out. payDialog returns the views of the
 * newest dialog, which must be showing. Prices are read from the pay dialog after a coupon is
 * chosen, so they show the discount the app worked out.
 */
package quanedor.xinweitech.cn.yj.profile;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.CONSTANT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP page from the profile tab: packages, paying (which the stand-in never completes), coupons, privileges. */
public class VipJobsTest extends ProfileCase {
    /**
     * The packages load asynchronously, so this waits for exactly two package rows before
     * returning.
     */
    private VipFragment openVip(String mobile) {
        ProfileFragment p = openProfile(mobile);
        assertEquals(str(R.string.profile_vip), text(p.getView(), R.id.vip_txt));
        click(p.getView(), R.id.vip_layout);
        final VipFragment v = screen(VipFragment.class);
        until("packages", () -> v.mTaocanLayout.getChildCount() == 2);
        return v;
    }

    private static View payDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    @Test
    public void buyingVipLeavesTheOrderUnpaidAndTheUserNotVip() throws Exception {
        VipFragment v = openVip(freshUser());
        View pkg = v.mTaocanLayout.getChildAt(0);
        assertEquals("3个月 68.0 元", text(pkg, R.id.vip_type_item_name));
        click(pkg, R.id.vip_type_item_action);
        assertEquals("￥68.0", text(payDialog(), R.id.vip_pay_dialog_price));
        click(payDialog(), R.id.vip_pay_dialog_zfb);
        // Choosing the zfb option ends in the pay-failed toast; the user stays a non-member and
        // the banner stays visible.
        untilToast(str(R.string.pay_failed));
        assertEquals(0, BaseApplication.getInstance().getUser().isVip);
        assertEquals(View.VISIBLE, v.mBannerLayout.getVisibility());
    }

    @Test
    public void aPickedCouponLowersThePackagePrice() {
        VipFragment v = openVip(MOBILE);
        View pkg = v.mTaocanLayout.getChildAt(0);
        // The default user has one coupon that fits the first package.
        assertEquals("1张优惠券可用>", text(pkg, R.id.vip_type_item_coupon));
        click(pkg, R.id.vip_type_item_coupon);
        final VipCouponFragment c = screen(VipCouponFragment.class);
        until("coupons", () -> c.mCouponList.size() == 1);
        View row = c.mAdapter.getView(0, null, null);
        assertEquals("会员 8.5 折券", text(row, R.id.select_coupon_item_name));
        row.performClick();
        click(c.getView(), R.id.select_coupon_confrim);
        screen(VipFragment.class);
        assertEquals("优惠券 会员 8.5 折券>", text(pkg, R.id.vip_type_item_coupon));
        click(pkg, R.id.vip_type_item_action);
        // The 8.5 coupon charges 85% of the price: 68.0 × 0.85 = 57.8.
        assertEquals("￥57.8", text(payDialog(), R.id.vip_pay_dialog_price));
    }

    @Test
    public void aFixedAmountCouponTakesItsPriceOff() {
        VipFragment v = openVip(MOBILE);
        View pkg = v.mTaocanLayout.getChildAt(1);
        click(pkg, R.id.vip_type_item_coupon);
        final VipCouponFragment c = screen(VipCouponFragment.class);
        // Two coupons fit the second package, and the first one listed takes 30 off.
        until("coupons", () -> c.mCouponList.size() == 2);
        View row = c.mAdapter.getView(0, null, null);
        assertEquals("会员立减 30 元券", text(row, R.id.select_coupon_item_name));
        row.performClick();
        click(c.getView(), R.id.select_coupon_confrim);
        screen(VipFragment.class);
        click(pkg, R.id.vip_type_item_action);
        // 168.0 is the package price less 30, so the second package lists at 198.0.
        assertEquals("￥168.0", text(payDialog(), R.id.vip_pay_dialog_price));
    }

    @Test
    public void seededAccountsOneCanLogInAsAreNotMembers() {
        // Both seeded accounts are checked in one test, and openVip asserts the non-member label
        // for each.
        for (String mobile : new String[] {"13800000001", "13800000002"}) {
            VipFragment v = openVip(mobile);
            assertEquals(View.VISIBLE, v.mBannerLayout.getVisibility());
        }
    }

    @Test
    public void privilegeTileOpensThePrivilegesPageAndItsButtonReturns() {
        final VipFragment v = openVip(MOBILE);
        // Eight privilege tiles load after the packages.
        until("privileges", () -> v.mPrivilegeLayout.getChildCount() == 8);
        v.mPrivilegeLayout.getChildAt(0).performClick();
        VipPrivilegeFragment page = screen(VipPrivilegeFragment.class);
        assertEquals(CONSTANT.VIP_PRIVILEGE_URL, shadowOf(page.mWebView).getLastLoadedUrl());
        click(page.getView(), R.id.vip_privilege_botttm_action);
        // The button pops back to the very same VipFragment instance, not a new one.
        assertTrue(screen(VipFragment.class) == v);
    }
}
