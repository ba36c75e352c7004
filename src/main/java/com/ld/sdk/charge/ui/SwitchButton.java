/*
 * A Switch with one extra call that turns it on; like setChecked, it notifies the change listener
 * only when the state actually changes.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** switches on; the listener hears the change */
    public void setCheckedAndCallback() {
        setChecked(true);
    }
}
