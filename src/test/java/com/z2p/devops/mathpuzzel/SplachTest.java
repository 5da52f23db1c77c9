package com.z2p.devops.mathpuzzel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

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

    private static Splach launch() throws InterruptedException {
        Splach splash = Robolectric.buildActivity(Splach.class).setup().get();
        splash.thread.join();
        return splash;
    }

    @Test
    public void firstLaunchWritesTheTableCountsAndOpensTheMenu() throws Exception {
        Splach splash = launch();

        assertEquals(1113213211, prefs("puzzles").getInt("solution_45", 0));
        assertEquals("Look at the same numbers in the equation", prefs("puzzles").getString("hint_3", null));
        assertEquals(1, prefs("puzzles").getInt("times", 0));
        assertEquals(1, prefs("user").getInt("times", 0));
        assertTrue(Long.parseLong(prefs("user").getString("id", "0")) > 0);
        assertEquals(menu.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchRewritesAMissingTableAndKeepsTheId() throws Exception {
        prefs("puzzles").edit().putInt("times", 1).commit();
        prefs("user").edit().putString("id", "42").commit();

        launch();

        assertEquals(35, prefs("puzzles").getInt("solution_1", 0));
        assertEquals(2, prefs("puzzles").getInt("times", 0));
        assertEquals(2, prefs("user").getInt("times", 0));
        assertEquals("42", prefs("user").getString("id", null));
    }
}
