/*
 * Builds a sample order and shows it in a ChargeView as the activity's whole content, logging what
 * the SDK and the view report. Pay taps only log channel, mode and the view's coupon code, and a
 * coupon change is passed straight back into the view as its coupon state. sampleOrder and coupon
 * are static, so tests build the same order without this activity. The back key never closes the
 * activity by itself: only the exit notifier's success calls finish.
 */
package com.ld.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ld.sdk.charge.model.AccountInfo;
import com.ld.sdk.charge.model.ChargeCallback;
import com.ld.sdk.charge.model.ChargeInfo;
import com.ld.sdk.charge.model.Coupon;
import com.ld.sdk.charge.ui.ChargeView;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.leidian.SdkAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import java.util.ArrayList;
import java.util.Arrays;

/** The host's part: registers the notifiers, starts the adapter, shows a charge screen, exits on back. */
public class ExampleActivity extends Activity {

    static final String TAG = "Example";

    ChargeView chargeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before SdkAdapter.init below. The init notifier only logs, so the charge screen is
        // shown whether init succeeds or fails.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init success");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "init failed: " + message);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "exit success");
                // The only call to finish here; a failed exit only logs, so the activity stays
                // open.
                finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG, "exit failed: " + message);
            }
        });
        // ExampleLauncher expects an AlertDialog to be the latest dialog once this setup has run.
        SdkAdapter.getInstance().init(this);
        chargeView = new ChargeView(this, sampleOrder(), new ChargeCallback() {
            @Override
            public void onPayClick(int channel, int mode) {
                // getCouponCode is read at tap time, so it gives the coupon chosen at that moment.
                // The tests show the id and serial id joined by an underscore, such as 1_s1, and
                // 0_0 when no coupon is chosen.
                Log.i(TAG, "pay channel " + channel + " mode " + mode + " coupon " + chargeView.getCouponCode());
            }

            @Override
            public void onCouponsChange(Coupon coupon) {
                // Passes true exactly when the coupon is null, the same form
                // DiscountCheckedListener uses with setCouponState(true, null) to clear the
                // coupon.
                chargeView.setCouponState(coupon == null, coupon);
            }
        });
        setContentView(chargeView);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the adapter's exit instead of super.onBackPressed, so the activity stays
        // until the exit notifier reports success.
        SdkAdapter.getInstance().exit(this);
    }

    /** an order of 6.00 yuan; 1.00 yuan of ldbit, a discount to 4.80 and three coupons, the best to 4.50 */
    public static ChargeInfo sampleOrder() {
        ChargeInfo chargeInfo = new ChargeInfo();
        chargeInfo.channelCode = "1";
        chargeInfo.payAlias = "gems";
        chargeInfo.productName = "60 gems";
        // Fen as a string. DiscountCheckedListener rounds it through a double, so "600" becomes
        // 600, or 6.00 yuan.
        chargeInfo.amount = "600";
        chargeInfo.couponFlag = "0";
        // Wrapped in an ArrayList because Arrays.asList is fixed-size. The tests expect the view
        // to remove 5 from this list when it opens, leaving 1, 2 and 3.
        chargeInfo.payChannels = new ArrayList<>(Arrays.asList(1, 2, 5, 3));
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.ldbitBalance = "100";
        accountInfo.ldbitState = 1;
        // What is left to pay with ldbit on: 600 minus the 100 balance gives 500, which the view
        // shows as 5.0.
        accountInfo.remainAmount = 500;
        accountInfo.orderText = "order 20261218001";
        accountInfo.discountEnabled = true;
        accountInfo.discountDesc = "8";
        // The price after the discount, not the saving: 480 gives a 1.20 saving (600 - 480) and a
        // 4.80 pay amount.
        accountInfo.discountAmount = 480;
        // Coupon 1's deduction of 450 leaves 4.50 to pay, which beats the 4.80 discount, so the
        // view picks it by default. Coupon 3 is unavailable and goes to the dialog's second list.
        // The list is mutable so tests can add coupons or clear it.
        accountInfo.coupons = new ArrayList<>(Arrays.asList(
                coupon("1", 1, true, "450", "1.5", 500),
                coupon("2", 2, true, "540", "9", 0),
                coupon("3", 4, false, "0", "6", 0)));
        chargeInfo.accountInfo = accountInfo;
        return chargeInfo;
    }

    /**
     * The serial id is "s" plus the id, and valueText fills discount as well, so the two always
     * match in coupons built here.
     */
    public static Coupon coupon(String id, int type, boolean available, String deduction, String valueText, int threshold) {
        Coupon coupon = new Coupon();
        coupon.couponId = id;
        coupon.serialId = "s" + id;
        coupon.name = "coupon " + id;
        coupon.type = type;
        coupon.available = available;
        coupon.deduction = deduction;
        coupon.valueText = valueText;
        coupon.discount = valueText;
        coupon.threshold = threshold;
        coupon.faceValue = "600";
        coupon.actualValue = 600;
        coupon.expireTime = 1798675200000L;
        return coupon;
    }
}
