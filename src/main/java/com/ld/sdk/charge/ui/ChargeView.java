/*
 * Builds the charge screen for one order and tracks which price reduction applies: a coupon, an
 * ldbit balance payment or a discount. The constructor copies the ChargeInfo fields, then
 * initViews inflates the layout and runs the init steps in a fixed order that ends by choosing a
 * default reduction. Choosing a coupon turns both switches off, and using ldbit drops the coupon
 * and the discount switch. updateCoupon, setLdbitUsed and resetDiscount each rewrite the payable
 * amount text, but leave it alone while another reduction is active. Amounts arrive as fen strings
 * and are shown divided by 100, and the listener classes read the package-private fields to decide
 * what to pay with.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.model.ChargeCallback;
import com.ld.sdk.charge.model.ChargeInfo;
import com.ld.sdk.charge.model.Coupon;
import com.ld.sdk.charge.util.MoneyUtils;
import com.ld.sdk.charge.util.PaySPUtils;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.util.List;

public class ChargeView extends BaseChargeView {
    /**
     * True when the ldbit balance covers the whole amount in fen and ldbit is allowed.
     * initLdbitState sets it, and PayClickListener reads it to pay entirely through channel 5.
     */
    boolean ldbitEnough;
    /**
     * When set, the constructor empties the coupon list and initCouponEntry hides the coupon
     * entry.
     */
    private boolean hideCoupons = false;
    /**
     * When true, applyCouponCount drops the preselected coupon instead of applying it.
     * initDefaultSelection clears it only when the coupon beats both ldbit and the discount.
     */
    private boolean couponCleared;
    private TextView couponsText;
    private String totalAmountText;
    private String productName;
    /**
     * Also forced true for channel code 10086. It hides the ldbit row and removes the ldbit
     * candidate from initDefaultSelection.
     */
    private boolean ldbitNotAllowed = false;
    private TextView noLdbitPayText;
    private TextView ldbitAndChargeAmount;
    private TextView ldbitDesc;
    private TextView ldbitDeduction;
    private ImageView ldbitDescImg;
    private View ldbitLayoutView;
    private GridView channelGrid;
    private Button payButton;
    private View couponsClickView;
    private View discountLayout;
    private TextView discountDesc;
    String channelCode = "";
    String payAlias;
    /**
     * Stored channel from PaySPUtils, or the first pay channel when the stored value is -1.
     */
    int savedChannel;
     /**
      * Count of available coupons, accumulated by applyCouponCount and shown in the coupon entry.
      */
     int couponCount = 0;
    /**
     * Order amount in yuan, the fen amount times 0.01.
     */
    float totalAmount;
    PayChannelAdapter channelAdapter;
    Context context;
    ChargeCallback callback;
    /**
     * Cleared by resetDiscount. PayClickListener sends mode 2 only when this flag and the discount
     * switch are both set.
     */
    boolean discountReady;
    private String amountFen;
     boolean ldbitUsed;
    /**
     * Coupon currently applied, or null when none is.
     */
    public Coupon selectedCoupon;
     TextView discountDeduction;
     SwitchButton ldbitSwitch;
     SwitchButton discountSwitch;
    ConfirmDialog confirmDialog;
    ChargeInfo chargeInfo;
     /**
      * Set by updateCoupon for a type 4 coupon whose deduction is "0". PayClickListener then pays
      * with channel 6 and mode 0.
      */
     boolean freeCoupon = false;

    /**
     * With a null ChargeInfo or callback, nothing is stored and no layout is inflated. Otherwise
     * every field is filled before initViews, because each init step reads them.
     */
    public ChargeView(Activity activity, ChargeInfo chargeInfo, ChargeCallback chargeCallback) {
        super(activity);
        if (chargeInfo != null && chargeCallback != null) {
            callback = chargeCallback;
            context = activity;
            channelCode = chargeInfo.channelCode;
            payAlias = chargeInfo.payAlias;
            productName = chargeInfo.productName;
            this.chargeInfo = chargeInfo;
            amountFen = chargeInfo.amount;
            hideCoupons = chargeInfo.hideCoupons;
            ldbitNotAllowed = chargeInfo.disableLdbit || channelCode.equals("10086");
            // Emptying the list here means every later coupon step sees no coupons.
            if (hideCoupons && this.chargeInfo.accountInfo != null && this.chargeInfo.accountInfo.coupons != null) {
                this.chargeInfo.accountInfo.coupons.clear();
            }
            initViews(activity);
        }
    }

    /**
     * Returns the available coupon with the smallest parsed deduction and marks it selected. Ties
     * keep the earliest, and a coupon whose deduction fails to parse is skipped. Example:
     * available deductions 500, 300, 300 pick index 1. Returns null for a null list or when no
     * coupon is available.
     */
    private static Coupon pickBestCoupon(List<Coupon> list) {
        if (list != null) {
            int value = Integer.MAX_VALUE;
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                try {
                    Coupon coupon = list.get(i);
                    if (coupon != null && coupon.available) {
                        int couponValue = Integer.parseInt(coupon.deduction);
                        if (value > couponValue) {
                            index = i;
                            value = couponValue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (index != -1 && index < list.size()) {
                Coupon coupon = list.get(index);
                if (coupon != null) {
                    coupon.selected = true;
                    return coupon;
                }
            }
        }
        return null;
    }

    private String formatAmount(int amount, boolean needMinus) {
        // Formats fen as yuan with two decimals; for example, 1234 with needMinus true gives
        // -12.34.
        return (needMinus ? "-" : "") + "" + String.format("%.2f", amount / 100.0f);
    }

    private void initViews(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getId(activity, "layout", "ld_charge_list"), this);
        channelGrid = contentView.findViewById(getResources().getIdentifier("listView", "id", activity.getPackageName()));
        ldbitLayoutView = ResourceUtils.findView(activity, "ldbitLayoutView", contentView);
        ldbitDesc = (TextView) ResourceUtils.findView(activity, "ldbit_desc_tv", contentView);
        ldbitDeduction = (TextView) ResourceUtils.findView(activity, "ldbit_deduction_tv", contentView);
        ldbitDesc.setText("" + chargeInfo.accountInfo.ldbitBalance + "");
        ldbitDescImg = (ImageView) ResourceUtils.findView(activity, "ldbit_desc_img", contentView);
        ldbitSwitch = (SwitchButton) ResourceUtils.findView(activity, "ldbit_switch", contentView);
        noLdbitPayText = (TextView) ResourceUtils.findView(activity, "no_ldbit_pay_tv", contentView);
        couponsText = contentView.findViewById(ResourceUtils.getId(activity, "id", "couponsView"));
        payButton = contentView.findViewById(ResourceUtils.getId(activity, "id", "cashcoupon_pay"));
        ldbitAndChargeAmount = (TextView) ResourceUtils.findView(activity, "ldbit_and_charge_amount", contentView);
        couponsClickView = contentView.findViewById(ResourceUtils.getId(activity, "id", "couponsClickView"));
        discountLayout = contentView.findViewById(ResourceUtils.getId(activity, "id", "discountLayoutView"));
        discountDesc = contentView.findViewById(ResourceUtils.getId(activity, "id", "discount_desc_tv"));
        discountDeduction = contentView.findViewById(ResourceUtils.getId(activity, "id", "discount_deduction_tv"));
        discountSwitch = contentView.findViewById(ResourceUtils.getId(activity, "id", "discount_switch"));
        // Listeners are bound first because initLdbitState and initDefaultSelection may turn a
        // switch on. initLdbitState runs before initChannels, so channel 5 is already gone when
        // the adapter receives payChannels. initChannels runs before initDefaultSelection, so
        // updateCoupon can refresh the adapter.
        bindListeners();
        initAmountViews(contentView);
        initLdbitState();
        initCouponEntry();
        initDiscount();
        initChannels();
        initDefaultSelection();
    }

    private void initAmountViews(View contentView) {
        TextView orderView = contentView.findViewById(ResourceUtils.getId(context, "id", "orderView"));
        TextView commodityName = (TextView) ResourceUtils.findView(context, "commodity_name", contentView);
        TextView amountView = (TextView) ResourceUtils.findView(context, "assemble_amount", contentView);
        // chargeInfo.amount is in fen; for example, "1999" gives 19.99. The text is kept for the
        // later pay-amount resets.
        totalAmount = Float.parseFloat(chargeInfo.amount) * 0.01f;
        totalAmountText = String.format("%.2f", totalAmount);
        amountView.setText("" + totalAmountText);
        commodityName.setText(chargeInfo.productName);
        if (orderView != null && chargeInfo.accountInfo != null) {
            orderView.setText(chargeInfo.accountInfo.orderText);
        }
    }

    /**
     * Applies a coupon, or removes it when given null. With a coupon, the pay text shows the
     * deduction and both switches are turned off. With null, the pay text returns to the full
     * total only when neither switch is on, the entry shows the count or the grey placeholder, and
     * every coupon in the list is unselected.
     */
    private void updateCoupon(Coupon coupon) {
        selectedCoupon = coupon;
        couponsText.setVisibility(View.VISIBLE);
        noLdbitPayText.setVisibility(View.GONE);
        if (coupon != null) {
            couponsText.setText(coupon.name);
            couponsText.setTextColor(Color.parseColor("#FF6600"));
            if (coupon.type == 1) {
                couponsText.setText(coupon.valueText + "");
            } else if (coupon.type == 4) {
                couponsText.setText("");
            } else {
                couponsText.setText("" + coupon.discount + "");
            }
            // The pay text gets the deduction converted through MoneyUtils.fenToYuan, except a "0"
            // deduction, which is passed as is.
            String couponValue = coupon.deduction;
            if (!coupon.deduction.equals("0")) {
                couponValue = MoneyUtils.fenToYuan(coupon.deduction);
            }
            // The entry ends with this value: total 1000 and deduction 300 give 7.00, while a
            // deduction at or above the total, such as 1500, shows 15.00.
            float couponAmount = Float.parseFloat(coupon.deduction);
            float totalCents = Float.parseFloat(amountFen);
            if (totalCents > couponAmount) {
                couponAmount = totalCents - couponAmount;
            }
            couponsText.setText("" + String.format("%.2f", couponAmount / 100.0f));
            updatePayAmount(couponValue);
            if (coupon.type == 4 && coupon.deduction != null && coupon.deduction.equals("0")) {
                freeCoupon = true;
            } else {
                freeCoupon = false;
            }
            ldbitSwitch.setChecked(false);
            discountSwitch.setChecked(false);
        } else {
            freeCoupon = false;
            if (!ldbitSwitch.isChecked() && !discountSwitch.isChecked()) {
                updatePayAmount(totalAmountText);
            }
            if (couponCount > 0) {
                couponsText.setText(couponCount + "");
                couponsText.setTextColor(Color.parseColor("#FF6600"));
            } else {
                couponsText.setTextColor(Color.parseColor("#999999"));
                couponsText.setText("无可用优惠券");
            }
            if (chargeInfo.accountInfo.coupons != null) {
                for (int i = 0; i < chargeInfo.accountInfo.coupons.size(); i++) {
                    chargeInfo.accountInfo.coupons.get(i).selected = false;
                }
            }
        }
        // The adapter is null while initDefaultSelection runs before initChannels would have built
        // it, so the refresh is skipped then.
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    void updatePayAmount(String amount) {
        ldbitAndChargeAmount.setText(formatAmountText(amount));
    }

    /**
     * When turned on, the ldbit row shows the amount minus remainAmount and the pay text shows
     * remainAmount, both in fen divided by 100. For example, amount 1000 and remainAmount 300 show
     * 7.0 and 3.0. Turning it on also drops the coupon and the discount switch. Turning it off
     * restores the balance text, and resets the pay text only when no coupon and no discount are
     * active.
     */
    void setLdbitUsed(boolean used) {
        ldbitUsed = used;
        if (used) {
            int payFen = Integer.parseInt(MoneyUtils.toFenString(chargeInfo.amount)) - chargeInfo.accountInfo.remainAmount;
            ldbitDesc.setVisibility(View.GONE);
            ldbitDeduction.setText("" + payFen / 100.0f);
            updatePayAmount("" + chargeInfo.accountInfo.remainAmount / 100.0f);
            updateCoupon(null);
            discountSwitch.setChecked(false);
        } else {
            ldbitDesc.setVisibility(View.VISIBLE);
            ldbitDesc.setText("" + chargeInfo.accountInfo.ldbitBalance + "");
            ldbitDeduction.setText("");
            if (selectedCoupon == null && !discountSwitch.isChecked()) {
                updatePayAmount(totalAmountText);
            }
        }
    }

    private String formatAmountText(String amount) {
        if (amount != null && !amount.equals("")) {
            return "" + amount;
        }
        return "";
    }

    /**
     * Falls back to the first pay channel when PaySPUtils returns -1. In landscape the grid uses 4
     * columns for more than 3 channels and 3 otherwise, while portrait keeps the layout's column
     * count.
     */
    private void initChannels() {
        savedChannel = PaySPUtils.getData(context);
        if (savedChannel == -1) {
            savedChannel = chargeInfo.payChannels.get(0);
        }
        channelAdapter = new PayChannelAdapter(this, context, chargeInfo.payChannels);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (chargeInfo.payChannels != null && chargeInfo.payChannels.size() > 3) {
                channelGrid.setNumColumns(4);
            } else {
                channelGrid.setNumColumns(3);
            }
        }
        channelGrid.setAdapter(channelAdapter);
    }

    private void initCouponEntry() {
        // Channel code 10086 and hideCoupons both remove the coupon entry.
        if (hideCoupons || channelCode.equals("10086")) {
            couponsClickView.setVisibility(View.GONE);
        } else {
            couponsClickView.setEnabled(true);
        }
    }

    /**
     * Compares the ldbit balance with the amount in fen, and an empty value counts as 0. It also
     * takes channel 5 out of the grid list, shows the ldbit row unless ldbitState is 0 or ldbit is
     * not allowed, and turns the switch on when the balance covers the whole amount.
     */
    private void initLdbitState() {
        int ldbitAmount = 0;
        int amountCents = 0;
        try {
            if (chargeInfo.accountInfo.ldbitBalance != null && !chargeInfo.accountInfo.ldbitBalance.equals("")) {
                ldbitAmount = Integer.parseInt(chargeInfo.accountInfo.ldbitBalance);
            }
            if (chargeInfo.amount != null && !chargeInfo.amount.equals("")) {
                amountCents = Integer.parseInt(MoneyUtils.toFenString(chargeInfo.amount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ldbitEnough = ldbitAmount >= amountCents && !ldbitNotAllowed;
        // Only the first 5 is removed. Payment through 5 is sent directly by PayClickListener when
        // ldbitEnough is set, not chosen from the grid.
        for (int i = 0; i < chargeInfo.payChannels.size(); i++) {
            if (chargeInfo.payChannels.get(i) == 5) {
                chargeInfo.payChannels.remove(i);
                break;
            }
        }
        ldbitLayoutView.setVisibility(View.VISIBLE);
        if (chargeInfo.accountInfo.ldbitState == 0) {
            ldbitLayoutView.setVisibility(View.GONE);
        }
        // A disallowed ldbit hides the row even when ldbitState is nonzero, and it never turns the
        // switch on.
        if (ldbitNotAllowed) {
            ldbitLayoutView.setVisibility(View.GONE);
        } else if (ldbitEnough) {
            ldbitSwitch.setCheckedAndCallback();
        }
    }

    private void initDiscount() {
        // Without discountEnabled, the discount row keeps the visibility from the layout.
        if (chargeInfo.accountInfo.discountEnabled) {
            discountLayout.setVisibility(View.VISIBLE);
            discountDesc.setText("" + chargeInfo.accountInfo.discountDesc + "");
        }
    }

    private void bindListeners() {
        payButton.setOnClickListener(new PayClickListener(this));
        couponsClickView.setOnClickListener(new CouponsClickListener(this));
        ldbitSwitch.setOnTouchListener(new LdbitTouchListener(this));
        ldbitSwitch.setOnCheckedChangeListener(new LdbitCheckedListener(this));
        discountSwitch.setOnTouchListener(new DiscountTouchListener(this));
        discountSwitch.setOnCheckedChangeListener(new DiscountCheckedListener(this));
        ldbitDescImg.setOnClickListener(new LdbitDescClickListener(this));
    }

     /**
      * Clears the discount deduction, and returns the pay text to the full total only when no
      * coupon is applied and the ldbit switch is off.
      */
     final void resetDiscount() {
        discountDeduction.setText("");
        discountReady = false;
        if (selectedCoupon == null && !ldbitSwitch.isChecked()) {
            updatePayAmount(totalAmountText);
        }
    }

    /**
     * Runs only when ldbit cannot cover the whole amount or is not allowed. The coupon deduction,
     * remainAmount and discountAmount each become a candidate, or MAX_VALUE when absent or zero,
     * and the strictly smallest wins. Example: coupon 300 with remainAmount 500 and no discount
     * keeps the coupon. Coupon 500 with remainAmount 500 is a tie, so nothing wins and the coupon
     * is dropped.
     */
    private void initDefaultSelection() {
        int discountValue = Integer.MAX_VALUE;
        int couponValue = Integer.MAX_VALUE;
        int ldbitValue = Integer.MAX_VALUE;
        if (!ldbitEnough || ldbitNotAllowed) {
            pickCoupon();
            if (selectedCoupon != null) {
                couponValue = Integer.parseInt(selectedCoupon.deduction);
            }
            if (!ldbitNotAllowed && chargeInfo.accountInfo.remainAmount != 0) {
                ldbitValue = chargeInfo.accountInfo.remainAmount;
            }
            if (chargeInfo.accountInfo.discountEnabled && chargeInfo.accountInfo.discountAmount != 0) {
                discountValue = chargeInfo.accountInfo.discountAmount;
            }
            couponCleared = true;
            if (couponValue < ldbitValue && couponValue < discountValue) {
                couponCleared = false;
            } else if (ldbitValue < couponValue && ldbitValue < discountValue) {
                ldbitSwitch.setCheckedAndCallback();
            } else if (discountValue < ldbitValue && discountValue < couponValue) {
                discountSwitch.setCheckedAndCallback();
            }
            applyCouponCount();
        }
    }

    /**
     * For channel 10086 or hideCoupons, it only fills an empty pay text with the full amount and
     * returns. Otherwise a couponFlag of 1 skips counting, so couponCount stays 0, and each
     * available coupon adds one. With no coupons the entry shows the grey placeholder and becomes
     * unclickable. Last, couponCleared decides whether the preselected coupon is applied or
     * removed.
     */
    private void applyCouponCount() {
        int orderMode = 0;
        if (channelCode.equals("10086") || hideCoupons) {
            if (ldbitAndChargeAmount.getText().toString().isEmpty()) {
                updatePayAmount(MoneyUtils.fenToYuan(chargeInfo.amount));
            }
            return;
        }
        try {
            if (Integer.parseInt(chargeInfo.couponFlag) == 1) {
                orderMode = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orderMode == 0) {
            if (!(chargeInfo.accountInfo == null || chargeInfo.accountInfo.coupons == null || chargeInfo.accountInfo.coupons.isEmpty())) {
                for (int i = 0; i < chargeInfo.accountInfo.coupons.size(); i++) {
                    if (chargeInfo.accountInfo.coupons.get(i).available) {
                        couponCount++;
                    }
                }
            }
        } else {
            couponsClickView.setClickable(false);
        }
        couponsClickView.setClickable(true);
        if (couponCount > 0) {
            couponsText.setText(couponCount + "");
            couponsText.setTextColor(Color.parseColor("#FF6600"));
        } else {
            couponsText.setTextColor(Color.parseColor("#999999"));
            couponsText.setText("无可用优惠券");
            couponsClickView.setClickable(false);
        }
        if (couponCleared) {
            updateCoupon(null);
        } else if (selectedCoupon != null) {
            updateCoupon(selectedCoupon);
        }
    }

    /**
     * Stores the chosen coupon and writes couponId_serialId into chargeInfo.couponCode. It is
     * skipped for channel 10086 or an empty list, which leaves selectedCoupon unchanged.
     */
    private void pickCoupon() {
        if (!channelCode.equals("10086") && chargeInfo.accountInfo != null && chargeInfo.accountInfo.coupons != null && !chargeInfo.accountInfo.coupons.isEmpty()) {
            Coupon coupon = pickBestCoupon(chargeInfo.accountInfo.coupons);
            if (coupon != null) {
                selectedCoupon = coupon;
                chargeInfo.couponCode = coupon.couponId + "_" + coupon.serialId;
            }
        }
    }

    /**
     * With no coupons it only shows the grey placeholder. Otherwise, while either switch is on,
     * the coupon text is hidden and noLdbitPayText is shown instead. That text carries a message
     * only when ldbit is on and is blank for the discount alone. With both switches off, the
     * coupon text returns.
     */
    final void updateLdbitHint() {
        if (chargeInfo.accountInfo.coupons == null || chargeInfo.accountInfo.coupons.isEmpty()) {
            couponsText.setTextColor(Color.parseColor("#999999"));
            couponsText.setText("无可用优惠券");
            couponsText.setVisibility(View.VISIBLE);
            return;
        }
        if (ldbitSwitch.isChecked() || discountSwitch.isChecked()) {
            noLdbitPayText.setText(ldbitSwitch.isChecked() ? "不可与雷币同时使用" : "");
        }
        noLdbitPayText.setVisibility(ldbitSwitch.isChecked() || discountSwitch.isChecked() ? View.VISIBLE : View.GONE);
        couponsText.setVisibility(ldbitSwitch.isChecked() || discountSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

     final void updatePayButton() {
        // Channel 1 enables the button only when ScreenFitUtils.isWeixinAvilible returns true, and
        // every other channel enables it.
        if (channelAdapter.getSelectedChannel() != 1 || ScreenFitUtils.isWeixinAvilible(context)) {
            payButton.setEnabled(true);
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            payButton.setEnabled(false);
        }
    }

    @Override
    public String getPayName() {
        if (payAlias.contains("")) {
            return "";
        }
        if (payAlias.contains("")) {
            return "";
        }
        if (channelCode.equals("10086")) {
            return "";
        }
        if (productName.equals("")) {
            return payAlias;
        }
        return "";
    }

    /**
     * couponCleared is set before updateCoupon, which applies the coupon or, given null, removes
     * it.
     */
    public void setCouponState(boolean cleared, Coupon coupon) {
        couponCleared = cleared;
        updateCoupon(coupon);
    }

    public void dismissConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public String getCouponCode() {
        // Returns "0_0" when no coupon is applied or the ldbit switch is on, and otherwise
        // couponId_serialId in the same form pickCoupon writes.
        return selectedCoupon == null || ldbitSwitch.isChecked() ? "0_0" : selectedCoupon.couponId + "_" + selectedCoupon.serialId;
    }
}
