/*
 * Turns each touch-down into a toggle of the discount switch and returns true for every event, so
 * the touched view's own touch handling never runs and a drag can't toggle it a second time.
 */
package com.ld.sdk.charge.ui;

import android.view.MotionEvent;
import android.view.View;

class DiscountTouchListener implements View.OnTouchListener {

    final ChargeView chargeView;

    DiscountTouchListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            chargeView.discountSwitch.setChecked(!chargeView.discountSwitch.isChecked());
        }
        return true;
    }
}
