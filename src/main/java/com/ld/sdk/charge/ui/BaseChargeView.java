/*
 * A FrameLayout base for charge screens; each subclass must supply a pay name.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseChargeView extends FrameLayout {

    public BaseChargeView(Context context) {
        super(context);
    }

    public abstract String getPayName();
}
