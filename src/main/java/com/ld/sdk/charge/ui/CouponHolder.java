/*
 * Holds the views of one coupon list item, looked up once so an adapter can fill them without
 * searching again. Each field is found inside the item view by an id name resolved in the app's
 * own package.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

class CouponHolder {

    final View itemView;
    final View tagView;
    final TextView tagText;
    final TextView nameText;
    final TextView amountText;
    final TextView moneyUnitText;
    final TextView discountUnitText;
    final TextView originalAmountText;
    final TextView conditionText;
    final TextView expiryText;
    final ImageView stateImage;
    final ImageView selectImage;

    /**
     * Each field is null when the item layout has no view by that name, and a view of another type
     * under one of the cast names throws ClassCastException here. The context only resolves names
     * to ids.
     */
    CouponHolder(CouponAdapter adapter, View itemView, Context context) {
        this.itemView = itemView;
        tagView = ResourceUtils.findView(context, "coupon_tag_view", itemView);
        tagText = (TextView) ResourceUtils.findView(context, "coupon_tag_text", itemView);
        nameText = (TextView) ResourceUtils.findView(context, "coupon_name", itemView);
        amountText = (TextView) ResourceUtils.findView(context, "coupon_amount", itemView);
        moneyUnitText = (TextView) ResourceUtils.findView(context, "coupon_money_unit", itemView);
        discountUnitText = (TextView) ResourceUtils.findView(context, "coupon_discount_unit", itemView);
        originalAmountText = (TextView) ResourceUtils.findView(context, "coupon_original_amount", itemView);
        conditionText = (TextView) ResourceUtils.findView(context, "coupon_condition", itemView);
        expiryText = (TextView) ResourceUtils.findView(context, "coupon_expiry", itemView);
        stateImage = (ImageView) ResourceUtils.findView(context, "coupon_state", itemView);
        selectImage = (ImageView) ResourceUtils.findView(context, "coupon_select", itemView);
    }
}
