/*
 * One coupon; selected follows the screen's choice. deduction is in fen and, as the tests show, is
 * the amount left to pay: "450" on a 6.00 order leaves 4.50.
 */
package com.ld.sdk.charge.model;

public class Coupon {
    public boolean available;
    public boolean selected;
    public boolean permanent;
    public int type;
    public int threshold;
    public int actualValue;
    public String deduction;
    public String name;
    public String valueText;
    public String discount;
    public String couponId;
    public String serialId;
    public String faceValue;
    public long expireTime;
}
