/*
 * Lazy process-wide entry point that asks for user authorization, checks launch settings and shows
 * an exit confirmation. Authorization is kept in private preferences, so after one OK every later
 * check answers true at once with no dialog. Every other result reaches the caller's callback from
 * a dialog button handler, on the main thread, or straight from init's checks.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.UserEmpowerCallback;

public class LdSdkManger {

    private static final String PREFS_NAME = "ld_sdk";

    private static final String KEY_EMPOWER = "user_empower";

    private static LdSdkManger instance;

    /**
     * Set by init before validation, so settings that fail the checks are still kept.
     */
    LdInfo info;

    /**
     * synchronized so concurrent first calls can't create two instances.
     */
    public static synchronized LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }

    public void checkUserEmpower(Activity activity, String url, final UserEmpowerCallback callback) {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored grant skips the dialog and answers true synchronously.
        if (preferences.getBoolean(KEY_EMPOWER, false)) {
            callback.callback(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(url)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The grant is written before the callback, so a check started from inside
                        // the callback already sees it; apply updates the in-memory value at once.
                        preferences.edit().putBoolean(KEY_EMPOWER, true).apply();
                        callback.callback(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is stored on cancel, so the next check asks again.
                        callback.callback(false);
                    }
                })
                .show();
    }

    public void init(Activity activity, LdInfo info, InitCallBack callback) {
        this.info = info;
        // The checks run in order and only the first empty field is reported, with code 1. For
        // example, a set gameId with an empty channel reports "channel is empty". info must not be
        // null.
        if (TextUtils.isEmpty(info.gameId)) {
            callback.callback(1, "gameId is empty");
        } else if (TextUtils.isEmpty(info.channel)) {
            callback.callback(1, "channel is empty");
        } else if (TextUtils.isEmpty(info.appSecret)) {
            callback.callback(1, "appSecret is empty");
        } else {
            callback.callback(0, "success");
        }
    }

    /**
     * The dialog has no message. OK reports 0 with "exit" and cancel reports 1 with "cancel"; back
     * can't dismiss it.
     */
    public void showExitView(Activity activity, final ExitCallBack callback) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinish(0, "exit");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinish(1, "cancel");
                    }
                })
                .show();
    }
}
