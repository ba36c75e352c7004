/*
 * Shows a confirm dialog whose message is the raw ldbit balance string, and keeps it on the view
 * so dismissConfirm can close it later.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class LdbitDescClickListener implements View.OnClickListener {

    final ChargeView chargeView;

    LdbitDescClickListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public void onClick(View view) {
        chargeView.confirmDialog = new ConfirmDialog(chargeView.context, chargeView.chargeInfo.accountInfo.ldbitBalance);
        chargeView.confirmDialog.show();
    }
}
