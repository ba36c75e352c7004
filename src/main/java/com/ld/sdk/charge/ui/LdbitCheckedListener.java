/*
 * Passes the ldbit switch state to the charge screen, then refreshes the ldbit hint after that
 * state is set.
 */
package com.ld.sdk.charge.ui;

import android.widget.CompoundButton;

class LdbitCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ChargeView chargeView;

    LdbitCheckedListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        chargeView.setLdbitUsed(isChecked);
        chargeView.updateLdbitHint();
    }
}
