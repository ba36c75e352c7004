/*
 * Opens a fresh ChargeView on the sample order inside a Robolectric activity and checks what it
 * shows and what a pay tap reports. The callback records each pay tap as channel, mode and coupon
 * code joined by commas, and pay() returns the latest entry. Tests change a new sampleOrder before
 * open(), and reassign it and reopen to try several cases in one method. open() also runs the main
 * looper so layout and default choices are done. Views are found by name through ResourceUtils, as
 * CouponHolder finds its views.
 */
package com.ld.sdk.charge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.charge.model.ChargeCallback;
import com.ld.sdk.charge.model.ChargeInfo;
import com.ld.sdk.charge.model.Coupon;
import com.ld.sdk.charge.util.PaySPUtils;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The charge screen as the example builds it: 6.00 yuan, ldbit 1.00, a discount to 4.80, coupons to 4.50 and 5.40. */
@RunWith(RobolectricTestRunner.class)
public class ChargeViewTest {

    /**
     * Shared by every open() in a test, so pay() takes the last entry, not the only one.
     */
    final List<String> pays = new ArrayList<>();

    /**
     * A new order for each test instance. Tests reassign it before reopening because the view
     * changes the order, as the channel list shows.
     */
    ChargeInfo order = ExampleActivity.sampleOrder();

    ChargeView chargeView;

    ChargeView open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback reads the chargeView field at tap time, so it reports the coupon code of
        // the view from the latest open().
        chargeView = new ChargeView(activity, order, new ChargeCallback() {
            @Override
            public void onPayClick(int channel, int mode) {
                pays.add(channel + "," + mode + "," + chargeView.getCouponCode());
            }

            @Override
            public void onCouponsChange(Coupon coupon) {
                // Passes coupon choices back the way ExampleActivity does, so taps in the dialog
                // change the pay amount.
                chargeView.setCouponState(coupon == null, coupon);
            }
        });
        activity.setContentView(chargeView);
        idle();
        return chargeView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(String id) {
        return ResourceUtils.findView(chargeView.getContext(), id, chargeView);
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    static void touch(View view) {
        // A single ACTION_DOWN is enough for a toggle, as DiscountTouchListener shows for the
        // discount switch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    String pay() {
        view("cashcoupon_pay").performClick();
        // Throws if the tap recorded nothing, since remove then gets index -1.
        return pays.remove(pays.size() - 1);
    }

    @Test
    public void openingShowsTheOrder() {
        open();
        assertEquals("60 gems", text("commodity_name"));
        assertEquals("6.00", text("assemble_amount"));
        assertEquals("order 20261218001", text("orderView"));
        assertEquals("100", text("ldbit_desc_tv"));
        assertEquals(View.VISIBLE, view("discountLayoutView").getVisibility());
        GridView grid = (GridView) view("listView");
        // The view removed 5 from the order's own list, so the second grid cell is channel 2.
        assertEquals(Arrays.asList(1, 2, 3), order.payChannels);
        assertEquals("2", ((TextView) grid.getChildAt(1)).getText().toString());
    }

    @Test
    public void openingHidesLinesTheOrderRules() {
        // With channel code 10086, both the coupon line and the ldbit line are gone.
        order.channelCode = "10086";
        open();
        assertEquals(View.GONE, view("couponsClickView").getVisibility());
        assertEquals(View.GONE, view("ldbitLayoutView").getVisibility());
        order = ExampleActivity.sampleOrder();
        // Each flag hides its own line: hideCoupons, ldbitState 0 and discountEnabled false.
        order.hideCoupons = true;
        order.accountInfo.ldbitState = 0;
        order.accountInfo.discountEnabled = false;
        open();
        assertEquals(View.GONE, view("couponsClickView").getVisibility());
        assertEquals(View.GONE, view("ldbitLayoutView").getVisibility());
        assertEquals(View.GONE, view("discountLayoutView").getVisibility());
        order = ExampleActivity.sampleOrder();
        // disableLdbit hides the ldbit line, and an empty coupon list puts the no-coupon text in
        // couponsView.
        order.disableLdbit = true;
        order.accountInfo.coupons.clear();
        open();
        assertEquals(View.GONE, view("ldbitLayoutView").getVisibility());
        assertEquals("无可用优惠券", text("couponsView"));
    }

    @Test
    public void defaultChoiceDecidesPayAmountAndPayMode() {
        open();
        // The default is the lowest price: coupon 1 leaves 4.50, under the discount's 4.80 and
        // ldbit's 5.00. So the tap pays channel 1 with mode 0 and code 1_s1, and couponsView shows
        // the 1.50 saving (6.00 - 4.50).
        assertTrue(order.accountInfo.coupons.get(0).selected);
        assertEquals("4.50", text("ldbit_and_charge_amount"));
        assertEquals("1.50", text("couponsView"));
        assertEquals("1,0,1_s1", pay());

        order = ExampleActivity.sampleOrder();
        // A discounted price of 4.00 undercuts 4.50: mode 2, no coupon (0_0), and a saving of 2.00
        // (600 - 400).
        order.accountInfo.discountAmount = 400;
        open();
        assertTrue(chargeView.discountSwitch.isChecked());
        assertEquals("4.00", text("ldbit_and_charge_amount"));
        assertEquals("2.00", text("discount_deduction_tv"));
        assertEquals("1,2,0_0", pay());

        order = ExampleActivity.sampleOrder();
        // remainAmount 300 makes ldbit cheapest at 3.0, with mode 1; ldbit amounts show one
        // decimal, unlike the others.
        order.accountInfo.remainAmount = 300;
        open();
        assertTrue(chargeView.ldbitSwitch.isChecked());
        assertEquals("3.0", text("ldbit_and_charge_amount"));
        assertEquals("1,1,0_0", pay());

        order = ExampleActivity.sampleOrder();
        // A balance of 600 covers the whole order, and the tap then reports channel 5 with mode 1
        // instead of the selected channel 1.
        order.accountInfo.ldbitBalance = "600";
        open();
        assertTrue(chargeView.ldbitSwitch.isChecked());
        assertEquals("5,1,0_0", pay());

        order = ExampleActivity.sampleOrder();
        // With no coupons, no discount and remainAmount 0, ldbit stays off and the full 6.00 is
        // paid with mode 0.
        order.accountInfo.coupons.clear();
        order.accountInfo.remainAmount = 0;
        order.accountInfo.discountEnabled = false;
        open();
        assertFalse(chargeView.ldbitSwitch.isChecked());
        assertEquals("6.00", text("ldbit_and_charge_amount"));
        assertEquals("1,0,0_0", pay());
    }

    @Test
    public void ldbitSwitchTogglesOnTouch() {
        open();
        // Turning ldbit on drops the default coupon and shows the no_ldbit_pay_tv hint. The pay
        // amount is remainAmount 500 shown as 5.0, and the saving is the 100 balance shown as 1.0.
        touch(chargeView.ldbitSwitch);
        assertTrue(chargeView.ldbitSwitch.isChecked());
        assertEquals("1.0", text("ldbit_deduction_tv"));
        assertEquals("5.0", text("ldbit_and_charge_amount"));
        assertNull(chargeView.selectedCoupon);
        assertEquals("不可与雷币同时使用", text("no_ldbit_pay_tv"));
        assertEquals(View.VISIBLE, view("no_ldbit_pay_tv").getVisibility());
        // Turning it off again returns to the full 6.00, not to the earlier coupon.
        touch(chargeView.ldbitSwitch);
        assertFalse(chargeView.ldbitSwitch.isChecked());
        assertEquals("6.00", text("ldbit_and_charge_amount"));

        order = ExampleActivity.sampleOrder();
        // With a balance of 99 instead of 100, a touch can't switch ldbit on.
        order.accountInfo.ldbitBalance = "99";
        open();
        touch(chargeView.ldbitSwitch);
        assertFalse(chargeView.ldbitSwitch.isChecked());
    }

    @Test
    public void discountSwitchTogglesOnTouch() {
        open();
        // Discount on: DiscountCheckedListener gives a 1.20 saving and a 4.80 price, and the
        // default coupon is dropped.
        touch(chargeView.discountSwitch);
        assertTrue(chargeView.discountReady);
        assertEquals("1.20", text("discount_deduction_tv"));
        assertEquals("4.80", text("ldbit_and_charge_amount"));
        assertNull(chargeView.selectedCoupon);
        assertFalse(order.accountInfo.coupons.get(0).selected);
        // ldbit and the discount exclude each other in both directions.
        touch(chargeView.ldbitSwitch);
        assertFalse(chargeView.discountSwitch.isChecked());
        touch(chargeView.discountSwitch);
        assertFalse(chargeView.ldbitSwitch.isChecked());
        // A third touch turns the discount off: discountReady goes false, the saving text is
        // cleared and the full price returns.
        touch(chargeView.discountSwitch);
        assertFalse(chargeView.discountReady);
        assertEquals("", text("discount_deduction_tv"));
        assertEquals("6.00", text("ldbit_and_charge_amount"));
    }

    @Test
    public void payChannelTapIsStoredAndWeixinDecidesThePayButton() {
        // Channel 3, saved before the view opens, becomes the adapter's first choice.
        PaySPUtils.saveData(Robolectric.buildActivity(Activity.class).get(), 3);
        open();
        assertEquals(3, chargeView.channelAdapter.getSelectedChannel());
        GridView grid = (GridView) view("listView");
        grid.getChildAt(0).performClick();
        // PayChannelAdapter saves each tap at once.
        assertEquals(1, PaySPUtils.getData(chargeView.getContext()));
        // Channel 1 leaves the pay button disabled while com.tencent.mm is not installed; channel
        // 2 enables it.
        assertFalse(view("cashcoupon_pay").isEnabled());
        grid.getChildAt(1).performClick();
        assertTrue(view("cashcoupon_pay").isEnabled());
        assertEquals("2,0,1_s1", pay());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once that package is installed, channel 1 enables the button too.
        shadowOf(chargeView.getContext().getPackageManager()).installPackage(weixin);
        grid.getChildAt(0).performClick();
        assertTrue(view("cashcoupon_pay").isEnabled());
    }

    @Test
    public void ldbitInfoShowsAConfirmDialogThatCloses() {
        open();
        view("ldbit_desc_img").performClick();
        // LdbitDescClickListener's dialog shows the raw balance string, 100, as its message.
        assertSame(chargeView.confirmDialog, ShadowDialog.getLatestDialog());
        assertEquals("100", shadowOf(chargeView.confirmDialog).getMessage().toString());
        // The OK button has no listener of its own, so the default AlertDialog handling dismisses
        // the dialog.
        chargeView.confirmDialog.getButton(ConfirmDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(chargeView.confirmDialog.isShowing());
        view("ldbit_desc_img").performClick();
        // dismissConfirm also closes the dialog opened by a second tap.
        chargeView.dismissConfirm();
        assertFalse(chargeView.confirmDialog.isShowing());
    }

    @Test
    public void couponListChoosesClearsAndRefuses() {
        // A free coupon: a deduction of 0 leaves nothing to pay, and it has no threshold.
        Coupon free = ExampleActivity.coupon("4", 4, true, "0", "6", 0);
        order.accountInfo.coupons.add(free);
        open();
        // It beats coupon 1, and the tap then reports channel 6 with the coupon's code 4_s4.
        assertEquals("6,0,4_s4", pay());
        view("couponsClickView").performClick();
        idle();
        CouponListDialog dialog = (CouponListDialog) ShadowDialog.getLatestDialog();
        ListView available = (ListView) dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "id", "available_list"));
        ListView notAvailable = (ListView) dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "id", "not_available_list"));
        assertSame(dialog.couponAdapter, available.getAdapter());
        // Three available coupons (1, 2 and the free one); coupon 3 went to the other list.
        assertEquals(3, available.getCount());
        // Item 2 is the free coupon, whose threshold of 0 gives the any-amount condition text.
        assertEquals("任意金额可用", ((TextView) ResourceUtils.findView(dialog.getContext(), "coupon_condition", dialog.couponAdapter.getView(2, null, available))).getText().toString());

        // Tapping coupon 2 replaces the free coupon: 5.40 to pay and a 0.60 saving (600 - 540).
        available.getChildAt(1).performClick();
        Coupon second = order.accountInfo.coupons.get(1);
        assertTrue(second.selected);
        assertFalse(free.selected);
        assertEquals("5.40", text("ldbit_and_charge_amount"));
        assertEquals("0.60", text("couponsView"));
        assertEquals("1,0,2_s2", pay());

        // A second tap deselects it. The full price returns, and couponsView shows 3, the same as
        // the count of the available list.
        available.getChildAt(1).performClick();
        assertFalse(second.selected);
        assertEquals("6.00", text("ldbit_and_charge_amount"));
        assertEquals("3", text("couponsView"));

        // Tapping an unavailable coupon shows a toast and leaves the coupon unselected.
        notAvailable.getChildAt(0).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(order.accountInfo.coupons.get(2).selected);

        available.getChildAt(0).performClick();
        // clearSelection clears the selected flag of whichever coupon was chosen.
        dialog.couponAdapter.clearSelection();
        for (Coupon coupon : order.accountInfo.coupons) {
            assertFalse(coupon.selected);
        }
    }
}
