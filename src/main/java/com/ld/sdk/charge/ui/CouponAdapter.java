/*
 * Supplies the rows of the coupon list dialog, one per Coupon in the list it was given. getView
 * inflates a row once and keeps a CouponHolder as the view tag. It then rebinds every visual field
 * from the coupon's type, availability and selected flag, so a recycled row shows nothing from its
 * previous coupon. Each row gets a CouponClickListener holding this adapter, which reads coupons,
 * listView, context and callback directly. Selection is stored in the Coupon objects themselves,
 * not in the adapter.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ld.sdk.charge.model.ChargeCallback;
import com.ld.sdk.charge.model.Coupon;
import com.ld.sdk.charge.util.MoneyUtils;
import com.ld.sdk.charge.util.ResourceUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Stored as passed, so selection flags written here land in the caller's Coupon objects.
     */
    List<Coupon> coupons;

    Context context;

    ChargeCallback callback;

    /**
     * A tag of "Not_Available" makes row clicks show a tip instead of selecting.
     * CouponClickListener also redraws its visible children.
     */
    ListView listView;

    final CouponListDialog dialog;

    public CouponAdapter(CouponListDialog dialog, Context context, List<Coupon> list, ChargeCallback chargeCallback, ListView listView) {
        this.dialog = dialog;
        coupons = list;
        callback = chargeCallback;
        this.context = context;
        this.listView = listView;
    }

    /**
     * Unselects every coupon, then refreshes the list through the dialog's couponAdapter field.
     */
    public void clearSelection() {
        for (int index = 0; index < coupons.size(); index++) {
            coupons.get(index).selected = false;
        }
        dialog.couponAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (coupons != null) {
            return coupons.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list it returns the position itself rather than a coupon.
        if (coupons == null) {
            return position;
        }
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder couponHolder;
        // The layout is found by name in the dialog's resources. The holder is stored as the tag,
        // so a recycled convertView is rebound without new view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(dialog.getContext()).inflate(dialog.getResources().getIdentifier("ld_account_coupons_item", "layout", this.context.getPackageName()), null);
            couponHolder = new CouponHolder(this, convertView, this.context);
            convertView.setTag(couponHolder);
        } else {
            couponHolder = (CouponHolder) convertView.getTag();
        }
        // A position past the list end returns the recycled row unchanged.
        if (coupons != null && position < coupons.size()) {
            try {
                Coupon coupon = coupons.get(position);
                // Type 1 shows the discount unit and a threshold condition, with a fixed text when
                // threshold is 0. Other types show the money unit and the discount value.
                if (coupon.type == 1) {
                    couponHolder.discountUnitText.setText("");
                    couponHolder.discountUnitText.setVisibility(View.VISIBLE);
                    couponHolder.moneyUnitText.setVisibility(View.GONE);
                    if (coupon.threshold != 0) {
                        couponHolder.conditionText.setText("" + MoneyUtils.formatThreshold(coupon.threshold) + "");
                    } else {
                        couponHolder.conditionText.setText("无门槛（部分游戏不支持使用）");
                    }
                } else {
                    couponHolder.moneyUnitText.setVisibility(View.VISIBLE);
                    couponHolder.discountUnitText.setVisibility(View.GONE);
                    couponHolder.moneyUnitText.setText("");
                    couponHolder.conditionText.setText("" + coupon.discount + "");
                }
                // Type 4 replaces the condition text. When faceValue differs from actualValue,
                // both are shown; for example, faceValue "1000" with actualValue 800 shows the
                // face value as the original amount and 800 formatted as the amount.
                if (coupon.type == 4) {
                    couponHolder.conditionText.setText("任意金额可用");
                    if (!coupon.faceValue.equals("" + coupon.actualValue)) {
                        couponHolder.originalAmountText.setVisibility(View.VISIBLE);
                        couponHolder.originalAmountText.setText(MoneyUtils.fenToYuan(coupon.faceValue));
                        couponHolder.amountText.setText(MoneyUtils.formatMoney("" + coupon.actualValue));
                    } else {
                        couponHolder.originalAmountText.setVisibility(View.GONE);
                        couponHolder.amountText.setText(MoneyUtils.formatMoney(coupon.faceValue));
                    }
                } else {
                    couponHolder.originalAmountText.setVisibility(View.GONE);
                    couponHolder.amountText.setText(coupon.valueText);
                }
                couponHolder.nameText.setText(coupon.name);
                // Permanent coupons get a fixed expiry text, and all others go through the
                // dialog's formatExpireTime.
                if (coupon.permanent) {
                    couponHolder.expiryText.setText("有效期至：永久有效");
                } else {
                    couponHolder.expiryText.setText("" + dialog.formatExpireTime(coupon.expireTime + ""));
                }
                // Only types 1, 2 and 4 set a tag text and background, so other types keep what
                // the recycled row had.
                switch (coupon.type) {
                    case 1:
                        couponHolder.tagText.setText("");
                        couponHolder.tagView.setBackgroundResource(ResourceUtils.getId(this.context, "drawable", "ld_coupon_left_top_purple_bg"));
                        break;
                    case 2:
                        couponHolder.tagText.setText("");
                        couponHolder.tagView.setBackgroundResource(ResourceUtils.getId(this.context, "drawable", "ld_coupon_left_top_orange_bg"));
                        break;
                    case 4:
                        couponHolder.tagText.setText("");
                        couponHolder.tagView.setBackgroundResource(ResourceUtils.getId(this.context, "drawable", "ld_coupon_left_top_red_bg"));
                        break;
                }
                // Every alpha and image is set in both branches because a recycled row may come
                // from a coupon in the other state. Unavailability also replaces the type's tag
                // background with grey.
                if (!coupon.available) {
                    couponHolder.tagView.setBackgroundResource(ResourceUtils.getId(this.context, "drawable", "ld_coupon_left_top_grey_bg"));
                    couponHolder.amountText.setAlpha(0.3f);
                    couponHolder.discountUnitText.setAlpha(0.3f);
                    couponHolder.moneyUnitText.setAlpha(0.3f);
                    couponHolder.expiryText.setAlpha(0.3f);
                    couponHolder.nameText.setAlpha(0.3f);
                    couponHolder.conditionText.setAlpha(0.3f);
                    couponHolder.originalAmountText.setAlpha(0.3f);
                    couponHolder.stateImage.setImageResource(ResourceUtils.getId(this.context, "drawable", "ld_coupon_not_available"));
                } else {
                    couponHolder.amountText.setAlpha(1.0f);
                    couponHolder.discountUnitText.setAlpha(1.0f);
                    couponHolder.moneyUnitText.setAlpha(1.0f);
                    couponHolder.expiryText.setAlpha(1.0f);
                    couponHolder.nameText.setAlpha(1.0f);
                    couponHolder.conditionText.setAlpha(1.0f);
                    couponHolder.originalAmountText.setAlpha(1.0f);
                    couponHolder.stateImage.setImageResource(ResourceUtils.getId(this.context, "drawable", "ld_coupon_discount_no_details"));
                }
                // The select image follows the coupon's own selected flag, which
                // CouponClickListener toggles.
                if (coupon.selected) {
                    couponHolder.selectImage.setImageResource(ResourceUtils.getId(this.context, "drawable", "ld_charge_selected"));
                } else {
                    couponHolder.selectImage.setImageResource(ResourceUtils.getId(this.context, "drawable", "ld_charge_select_default"));
                }
                couponHolder.selectImage.setVisibility(View.VISIBLE);
                // A new listener on each bind ties the row to the coupon it currently shows.
                couponHolder.itemView.setOnClickListener(new CouponClickListener(this, coupon, couponHolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
