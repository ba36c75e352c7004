/*
 * Applies or removes the discount when its switch changes, and refreshes the ldbit hint in both
 * cases. Turning it on shows the saving, switches ldbit off, clears the coupon and then sets the
 * pay amount to the discounted price.
 */
package com.ld.sdk.charge.ui;

import android.widget.CompoundButton;

import com.ld.sdk.charge.model.AccountInfo;
import com.ld.sdk.charge.util.MoneyUtils;

class DiscountCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ChargeView chargeView;

    DiscountCheckedListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            AccountInfo accountInfo = chargeView.chargeInfo.accountInfo;
            // Rounding turns the fen string into a whole number: "600" gives 600, 600 - 480 = 120
            // shows as a 1.20 saving, and 480 is paid as 4.80.
            int totalFen = Integer.parseInt(MoneyUtils.toFenString(chargeView.chargeInfo.amount));
            chargeView.discountDeduction.setText(MoneyUtils.fenToYuan("" + (totalFen - accountInfo.discountAmount)));
            chargeView.discountReady = true;
            chargeView.ldbitSwitch.setChecked(false);
            chargeView.setCouponState(true, null);
            chargeView.updatePayAmount(MoneyUtils.fenToYuan("" + accountInfo.discountAmount));
        } else {
            chargeView.resetDiscount();
        }
        chargeView.updateLdbitHint();
    }
}
