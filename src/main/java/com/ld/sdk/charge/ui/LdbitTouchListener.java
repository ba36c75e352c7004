/*
 * Sets the ldbit switch from touches itself, and returning true keeps the switch's own touch
 * handling from running. Only ACTION_DOWN with a balance of at least 100 acts: with a coupon
 * applied it can only turn the switch on, and otherwise it toggles it.
 */
package com.ld.sdk.charge.ui;

import android.view.MotionEvent;
import android.view.View;

class LdbitTouchListener implements View.OnTouchListener {

    final ChargeView chargeView;

    LdbitTouchListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && Integer.parseInt(chargeView.chargeInfo.accountInfo.ldbitBalance) >= 100) {
            if (chargeView.selectedCoupon != null && !chargeView.ldbitSwitch.isChecked()) {
                chargeView.ldbitSwitch.setChecked(true);
            } else {
                chargeView.ldbitSwitch.setChecked(!chargeView.ldbitSwitch.isChecked());
            }
        }
        return true;
    }
}
