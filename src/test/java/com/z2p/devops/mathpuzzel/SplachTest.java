/*
 * Checks the splash screen: what it writes into the puzzles and user preference files on first and
 * later launches, that it then opens the menu and finishes, and that without a network it waits
 * behind a "No internet" snackbar until "try again" finds one. The tests read Splach's
 * package-visible fields thread and nointernet directly, to wait for its work or inspect its
 * snackbar.
 */
package com.z2p.devops.mathpuzzel;

import static com.z2p.devops.mathpuzzel.Screens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplachTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchWritesTheTableCountsAndOpensTheMenu() throws Exception {
        Splach splash = launch();

        assertEquals(1113213211, prefs("puzzles").getInt("solution_45", 0));
        assertEquals("Look at the same numbers in the equation", prefs("puzzles").getString("hint_3", null));
        // Both files count launches under times, and the user file gets a positive numeric id
        // stored as a string.
        assertEquals(1, prefs("puzzles").getInt("times", 0));
        assertEquals(1, prefs("user").getInt("times", 0));
        assertTrue(Long.parseLong(prefs("user").getString("id", "0")) > 0);
        assertEquals(menu.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchRewritesAMissingTableAndKeepsTheId() throws Exception {
        // A times of 1 with no table entries stands for a later launch whose puzzle table is gone;
        // the table must be written again while the existing id 42 is kept.
        prefs("puzzles").edit().putInt("times", 1).commit();
        prefs("user").edit().putString("id", "42").commit();

        launch();

        assertEquals(35, prefs("puzzles").getInt("solution_1", 0));
        assertEquals(2, prefs("puzzles").getInt("times", 0));
        assertEquals(2, prefs("user").getInt("times", 0));
        assertEquals("42", prefs("user").getString("id", null));
    }

    @Test
    public void offlineShowsNoInternetUntilTryAgainFindsANetwork() throws Exception {
        // Marking every network as disconnected makes the splash see no connection at all.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = connectivity.getAllNetworkInfo();
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        Splach splash = Robolectric.buildActivity(Splach.class).setup().get();
        // Idling the main looper lets the posted snackbar appear.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.nointernet.isShownOrQueued());
        TextView text = splash.nointernet.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        TextView action = splash.nointernet.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("No internet !", text.getText().toString().trim());
        assertEquals("try again", action.getText().toString());
        // While offline the worker thread is created but never started, so no screen opens.
        assertEquals(Thread.State.NEW, splash.thread.getState());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Reconnecting one network and tapping try again must start the thread, which then opens
        // the menu; join waits for it to finish.
        shadowOf(networks[0]).setConnectionStatus(NetworkInfo.State.CONNECTED);
        action.performClick();
        splash.thread.join();

        assertEquals(menu.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
