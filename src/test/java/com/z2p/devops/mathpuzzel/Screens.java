package com.z2p.devops.mathpuzzel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: runs the app's screens as the app joins them, from its start. */
final class Screens {

    static SharedPreferences puzzles() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("puzzles", Context.MODE_PRIVATE);
    }

    /** Starts the app and waits out the splash. */
    static Splach launch() throws InterruptedException {
        Splach splash = Robolectric.buildActivity(Splach.class).setup().get();
        splash.thread.join();
        return splash;
    }

    /** Starts the app, waits out the splash and opens the menu that it started. */
    static menu menu() throws InterruptedException {
        return next(launch());
    }

    /** Stores the level as progress and opens it through the menu's "Play". */
    static game play(int level) throws InterruptedException {
        menu menu = menu();
        puzzles().edit().putInt("level", level).putInt("max_level", level).commit();
        menu.findViewById(R.id.btn_play).performClick();
        return next(menu);
    }

    /** Builds the activity that the given one started last, from that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
