/*
 * The account side of an order: ldbit, what ldbit leaves to pay, discount and coupons. Amounts are
 * in fen, so a remainAmount of 500 shows as 5.0.
 */
package com.ld.sdk.charge.model;

import java.util.List;

public class AccountInfo {
    public List<Coupon> coupons;
    public String ldbitBalance;
    public String orderText;
    public String discountDesc;
    public int remainAmount;
    public int ldbitState;
    public int discountAmount;
    public boolean discountEnabled;
}
