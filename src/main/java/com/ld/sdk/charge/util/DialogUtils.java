/*
 * Shows a short toast with the given text over the activity.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.widget.Toast;

public class DialogUtils {

    public static void showTip(Activity activity, String tip) {
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }
}
