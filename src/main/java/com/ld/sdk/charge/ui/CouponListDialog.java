/*
 * Shows an order's coupons in a dialog as two lists: the available ones and the rest. Each list
 * has its own CouponAdapter, and both report to the same callback. Only the available list's
 * adapter is kept, in couponAdapter, which is how the tests reach clearSelection.
 */
package com.ld.sdk.charge.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ld.sdk.charge.model.ChargeCallback;
import com.ld.sdk.charge.model.Coupon;
import com.ld.sdk.charge.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponListDialog extends Dialog {

    CouponAdapter couponAdapter;

    public CouponListDialog(Context context, List<Coupon> coupons, ChargeCallback callback) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(ResourceUtils.getId(context, "layout", "ld_coupon_list"), null);
        setContentView(contentView);
        List<Coupon> available = new ArrayList<>();
        List<Coupon> notAvailable = new ArrayList<>();
        // A null coupon list leaves both lists empty instead of failing.
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                (coupon.available ? available : notAvailable).add(coupon);
            }
        }
        ListView availableList = (ListView) ResourceUtils.findView(context, "available_list", contentView);
        ListView notAvailableList = (ListView) ResourceUtils.findView(context, "not_available_list", contentView);
        // Apart from their contents, this tag is the only difference in how the two lists are set
        // up.
        notAvailableList.setTag("Not_Available");
        couponAdapter = new CouponAdapter(this, context, available, callback, availableList);
        availableList.setAdapter(couponAdapter);
        notAvailableList.setAdapter(new CouponAdapter(this, context, notAvailable, callback, notAvailableList));
    }

    /**
     * Exposes the context's resources on the dialog itself; the dialog is passed to each
     * CouponAdapter.
     */
    public Resources getResources() {
        return getContext().getResources();
    }

    /** an expiry time in epoch milliseconds as a date */
    public String formatExpireTime(String expireTime) {
        // Expects the milliseconds as a decimal string; Long.parseLong throws
        // NumberFormatException otherwise. The date uses the device's default time zone and
        // locale, so one instant can show as different days.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(expireTime)));
    }
}
