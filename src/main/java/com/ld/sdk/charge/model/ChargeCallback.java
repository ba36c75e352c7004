/*
 * Charge screen events: a pay tap with channel and mode, and a coupon choice; the example treats a
 * null coupon as cleared.
 */
package com.ld.sdk.charge.model;

public interface ChargeCallback {
    void onPayClick(int channel, int mode);

    void onCouponsChange(Coupon coupon);
}
