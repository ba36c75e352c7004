/*
 * Holds one public, non-final log tag string.
 */
package com.quicksdk.apiadapter.leidian;

public class ActivityAdapter {
    public static String tag = "channel.adapter";
}
