/*
 * Opens a new coupon dialog on every tap, built from the order's current coupons and the view's
 * callback, so choices made there reach the charge screen.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class CouponsClickListener implements View.OnClickListener {

    final ChargeView chargeView;

    CouponsClickListener(ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public void onClick(View view) {
        new CouponListDialog(chargeView.context, chargeView.chargeInfo.accountInfo.coupons, chargeView.callback).show();
    }
}
