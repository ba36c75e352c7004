/*
 * Runs the example activity under Robolectric, prints the visible texts of the authorization
 * dialog, presses its OK button and prints the charge screen. The run depends on setup leaving an
 * AlertDialog as the latest dialog; with none, the window lookup fails.
 */
package com.ld.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the example activity under Robolectric, grants the authorization and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void start() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== authorization dialog");
        print(dialog.getWindow().getDecorView());
        // Log output goes to stdout only while the dialog is confirmed, so logs written during
        // that step appear between the two dumps.
        ShadowLog.stream = System.out;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.stream = null;
        System.out.println("== charge screen");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // Returning here skips the whole subtree of a hidden view, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // getResourceEntryName throws for an id that is not a resource entry, such as one
            // generated at run time.
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
