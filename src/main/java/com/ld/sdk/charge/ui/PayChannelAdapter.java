/*
 * Supplies pay channel codes to the charge screen's grid as text cells and marks the selected one
 * with a drawable. A tap selects that channel, saves it through PaySPUtils for the next opening,
 * redraws the cells and asks the charge view to refresh its pay button.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.charge.util.PaySPUtils;
import com.ld.sdk.charge.util.ResourceUtils;

import java.util.List;

public class PayChannelAdapter extends BaseAdapter {

    final ChargeView chargeView;

    final Context context;

    final List<Integer> channels;

    int selectedChannel;

    public PayChannelAdapter(ChargeView chargeView, Context context, List<Integer> channels) {
        this.chargeView = chargeView;
        this.context = context;
        this.channels = channels;
        // Starts from the view's saved channel. If that value is not in the list, such as -1 when
        // nothing was saved, no cell is marked until a tap.
        selectedChannel = chargeView.savedChannel;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so getItem and getView are not asked for any position.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell, which is one of this adapter's TextViews, and rebinds its text,
        // mark and listener.
        TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
        final int channel = channels.get(position);
        // no channel names are in the code: the item shows the channel code
        item.setText(String.valueOf(channel));
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getId(context, "drawable",
                channel == selectedChannel ? "ld_charge_selected" : "ld_charge_select_default"), 0, 0, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set before notifyDataSetChanged so the redraw marks the newly
                // tapped cell; the pay button refresh comes after the choice is saved.
                selectedChannel = channel;
                PaySPUtils.saveData(context, channel);
                notifyDataSetChanged();
                chargeView.updatePayButton();
            }
        });
        return item;
    }

    public int getSelectedChannel() {
        return selectedChannel;
    }
}
