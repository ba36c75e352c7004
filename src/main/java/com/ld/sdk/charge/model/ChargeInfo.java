/*
 * One order for the charge screen. amount is fen in a string ("600" is 6.00). It also holds the
 * pay channels, flags that hide coupons or ldbit, and the account.
 */
package com.ld.sdk.charge.model;

import java.util.List;

public class ChargeInfo {
    public String channelCode;
    public String payAlias;
    public String productName;
    public String amount;
    public String couponFlag;
    public String couponCode;
    public boolean hideCoupons;
    public boolean disableLdbit;
    public AccountInfo accountInfo;
    public List<Integer> payChannels;
}
