/*
 * Keeps the last tapped pay channel in private preferences, with -1 when none is saved. apply
 * writes in the background, but later reads in the same process see the new value at once.
 */
package com.ld.sdk.charge.util;

import android.content.Context;

public class PaySPUtils {

    private static final String PREFS_NAME = "ld_pay";

    private static final String KEY_CHANNEL = "pay_channel";

    /** the last chosen pay channel, -1 when none */
    public static int getData(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_CHANNEL, -1);
    }

    public static void saveData(Context context, int channel) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_CHANNEL, channel).apply();
    }
}
