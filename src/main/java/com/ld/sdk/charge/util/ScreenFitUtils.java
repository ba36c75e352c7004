/*
 * Reports whether the WeChat package is installed by asking the package manager for it. A missing
 * package throws NameNotFoundException, which is read as false.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ScreenFitUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /** is the WeChat app installed */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
