/*
 * Handles a tap on one coupon row. When the list is tagged "Not_Available", it only shows a tip.
 * Otherwise the tap toggles this coupon as the single selection: every coupon is unselected and
 * the visible rows are reset, then this coupon is set or left clear. The callback then receives
 * either the coupon or null.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.charge.model.Coupon;
import com.ld.sdk.charge.util.DialogUtils;
import com.ld.sdk.charge.util.ResourceUtils;

class CouponClickListener implements View.OnClickListener {

    final Coupon coupon;

    final CouponHolder holder;

    final CouponAdapter adapter;

    CouponClickListener(CouponAdapter couponAdapter, Coupon coupon, CouponHolder couponHolder) {
        this.adapter = couponAdapter;
        this.coupon = coupon;
        holder = couponHolder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listView.getTag() != null && adapter.listView.getTag().equals("Not_Available")) {
            DialogUtils.showTip((Activity)adapter.context, "");
        } else {
            // Read before the loop, since the loop also clears this coupon's flag.
            boolean select = !coupon.selected;
            for (int index = 0; index < adapter.coupons.size(); index++) {
                adapter.coupons.get(index).selected = false;
                // rows scrolled out of view have no child view
                View child = adapter.listView.getChildAt(index);
                if (child != null) {
                    ((CouponHolder) child.getTag()).selectImage.setImageResource(ResourceUtils.getId(adapter.context, "drawable", "ld_charge_select_default"));
                }
            }
            if (select) {
                coupon.selected = true;
                adapter.callback.onCouponsChange(coupon);
            } else {
                coupon.selected = false;
                adapter.callback.onCouponsChange(null);
            }
            // Only this row's image is set here, because the loop already reset the others.
            if (coupon.selected) {
                holder.selectImage.setImageResource(ResourceUtils.getId(adapter.context, "drawable", "ld_charge_selected"));
            } else {
                holder.selectImage.setImageResource(ResourceUtils.getId(adapter.context, "drawable", "ld_charge_select_default"));
            }
        }
    }
}
