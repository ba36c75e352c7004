/*
 * Chooses the channel and mode for onPayClick, checking in order. A free coupon sends 6 and 0, and
 * ldbit covering the amount sends 5 and 1. A partial ldbit payment sends the grid channel and 1, a
 * ready discount sends the channel and 2, and anything else sends the channel and 0.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class PayClickListener implements View.OnClickListener {

    final ChargeView chargeView;

    PayClickListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent until the channel adapter exists.
        if (chargeView.channelAdapter != null) {
            if (chargeView.freeCoupon) {
                chargeView.callback.onPayClick(6, 0);
            } else if (chargeView.ldbitSwitch.isChecked() && chargeView.ldbitEnough) {
                chargeView.callback.onPayClick(5, 1);
            } else if (chargeView.ldbitSwitch.isChecked()) {
                chargeView.callback.onPayClick(chargeView.channelAdapter.getSelectedChannel(), 1);
            } else if (chargeView.discountSwitch.isChecked() && chargeView.discountReady) {
                chargeView.callback.onPayClick(chargeView.channelAdapter.getSelectedChannel(), 2);
            } else {
                chargeView.callback.onPayClick(chargeView.channelAdapter.getSelectedChannel(), 0);
            }
        }
    }
}
