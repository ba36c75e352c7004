/*
 * Resolves resource names to ids in the app's own package at run time; getIdentifier returns 0 for
 * an unknown name.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.view.View;

public class ResourceUtils {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View findView(Context context, String idName, View parent) {
        return parent.findViewById(getId(context, "id", idName));
    }
}
