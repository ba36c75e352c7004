/*
 * Robolectric tests of the leidian SdkAdapter's init and exit flows, which observe the adapter
 * only through the notifier callbacks it fires. setUp builds a live activity and registers
 * recording notifiers on the QuickSDK singleton. Each test then calls the adapter, answers its
 * latest dialog through press, and compares the recorded events in order.
 */
package com.quicksdk.apiadapter.leidian;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkAdapterTest {

    /**
     * Callback events in arrival order. JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    final List<String> heard = new ArrayList<>();

    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton outlives test instances, so the notifiers are replaced on every setUp;
        // otherwise callbacks would land in an earlier test's list.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                heard.add("init");
            }

            @Override
            public void onFailed(String message, String trace) {
                heard.add("init failed: " + message);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                heard.add("exit");
            }

            @Override
            public void onFailed(String message, String trace) {
                heard.add("exit failed: " + message);
            }
        });
    }

    /**
     * Clicks the button on the most recent dialog, then idles the main looper so work posted by
     * the click, such as notifier calls, runs before the caller asserts.
     */
    static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void initAsksOnceShowingTheUrlThenRemembersTheGrant() {
        SdkAdapter.getInstance().init(activity);
        AlertDialog dialog = press(BUTTON_POSITIVE);
        assertEquals("https://example.com/third-party", shadowOf(dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("init"), heard);

        // A second init must not show a new dialog, since the latest is still the first one, yet
        // it still reports init success.
        SdkAdapter.getInstance().init(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("init", "init"), heard);
    }

    @Test
    public void initWithSettingMissingFailsNamingIt() {
        // AppConfig reads settings from the class-path file this property names, so this init sees
        // a different settings file.
        System.setProperty("channel.config", "no_secret.properties");
        try {
            SdkAdapter.getInstance().init(activity);
            assertEquals(View.GONE, press(BUTTON_POSITIVE).findViewById(android.R.id.message).getVisibility());
            assertEquals(Arrays.asList("init failed: 初始化返回--code: 1 ,desc: appSecret is empty"), heard);
        } finally {
            // Cleared even on failure, so later tests read the default channel.properties.
            System.clearProperty("channel.config");
        }
    }

    @Test
    public void initSetUpErrorIsReportedAsFailure() {
        // A null activity makes setup throw, and the test expects exactly one failure report.
        SdkAdapter.getInstance().init(null);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("init failed: "));
    }

    @Test
    public void exitConfirmedNotifiesAndCancelledDoesNot() {
        // Cancelling the exit dialog must fire nothing; only the confirmed second attempt reports
        // exit.
        SdkAdapter.getInstance().exit(activity);
        press(BUTTON_NEGATIVE);
        assertTrue(heard.isEmpty());
        SdkAdapter.getInstance().exit(activity);
        press(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("exit"), heard);
    }
}
