/*
 * Connects a channel SDK to the QuickSDK adapter interface. init reads the game, channel,
 * sub-channel, secret and optional URL settings from AppConfig and asks the channel SDK for the
 * user's consent. Only after consent does it initialise the SDK and pass the result code to the
 * QuickSDK init notifier. exit shows the channel's own exit view and reports to the exit notifier.
 * Exceptions caught around either call are sent to ExCollector and become failure notifications,
 * and callers reach the one shared instance through getInstance.
 */
package com.quicksdk.apiadapter.leidian;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ld.sdk.LdInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Reuses ActivityAdapter's tag so log lines from both adapters appear under a single tag.
     */
    private static String TAG = ActivityAdapter.tag;
    /**
     * Nothing in this class reassigns this field, so isShowExitDialog always answers true.
     */
    private boolean channelHasExitDialog = true;

    @Override
    public void init(final Activity activity) {

        Log.d(TAG, "init");

        try {
            LdInfo info = new LdInfo();
            info.gameId = AppConfig.getInstance().getConfigValue("game_id");
            info.channel = AppConfig.getInstance().getConfigValue("channel_id");
            info.sunChannel = AppConfig.getInstance().getConfigValue("sun_channel_id");
            info.appSecret = AppConfig.getInstance().getConfigValue("app_secret");

            Log.d(TAG, "info.gameId==" + info.gameId);
            Log.d(TAG, "info.channel==" + info.channel);
            Log.d(TAG, "info.sunChannel==" + info.sunChannel);
            // the secret itself is never written to the log
            Log.d(TAG, "info.appSecret==" + (TextUtils.isEmpty(info.appSecret) ? "" : "***"));
            String thirdPartyUrl = AppConfig.getInstance().getConfigValue("third_party_url");
            // An empty or null setting is turned into null, so the SDK never receives an empty
            // string for the URL.
            if (TextUtils.isEmpty(thirdPartyUrl)) {
                thirdPartyUrl = null;
            }
            Log.d(TAG, "third_party_url == " + thirdPartyUrl);

            //获取用户授权
            LdSdkManger.getInstance().checkUserEmpower(activity, thirdPartyUrl, new UserEmpowerCallback() {
                @Override
                public void callback(boolean empower) {
                    // SDK initialisation is nested inside the consent callback, so it cannot start
                    // before the user agrees; a refusal ends the process without sending any init
                    // notification.
                    if (empower) {
                        LdSdkManger.getInstance().init(activity, info, new InitCallBack() {
                            @Override
                            public void callback(int code, final String desc) {
                                String message = "初始化返回--code: " + code + " ,desc: " + desc;
                                Log.d(TAG, "checkUserEmpower callback: " + message);
                                // Only code 0 counts as success; for any other code, for example
                                // 5, initFailed receives the formatted text carrying "code: 5" and
                                // the SDK's description.
                                if (code == 0) {
                                    initSuccessed();
                                } else {
                                    initFailed(message);
                                }
                            }
                        });
                    } else {
                        //不允许授权进游戏
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
        } catch (Exception e) {
            // The error is recorded under the INIT node before the failure is reported, so the
            // collector sees it even when no notifier is registered.
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "exit");
        try {
            LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
                @Override
                public void onFinish(int code, String desc) {
                    // Codes other than 0 produce neither a success nor a failure notification.
                    if (code == 0) {
                        exitSuccessed();
                    }
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        return "13";
    }

    @Override
    public String getChannelSdkVersion() {
        return "2.4.7_1";
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    /**
     * Each notify method checks for a registered notifier first; when none is set, the result is
     * only logged.
     */
    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * This overload passes the throwable's message unchanged, while the String overload below
     * replaces a null message with an empty string.
     */
    public void initFailed(Throwable error) {
        Log.e(TAG, "init failed");
        printThrowableInfo(error);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(error.getMessage(), "");
        }
    }

    public void initFailed(String error) {
        Log.e(TAG, "init failed:" + error);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(error == null ? "" : error, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable error) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(error);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(error.getMessage(), "");
        }
    }

    public void exitFailed(String error) {
        Log.e(TAG, "exit failed :" + error);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(error == null ? "" : error, "");
        }
    }

    /**
     * tool function to print errors
     */
    public static void printThrowableInfo(Throwable ex) {
        Log.e(TAG, "====printThrowableInfo begin====");
        // The stack trace is first written into a string, so the whole trace is logged as one
        // entry between the begin and end markers.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Log.e(TAG, stringWriter.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }

    /**
     * Singleton
     */
    private static class AdapterHolder {
        /**
         * The nested holder class is only initialised when getInstance first reads this field, so
         * the adapter is created lazily and exactly once, guarded by the JVM's class
         * initialisation.
         */
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }


}
