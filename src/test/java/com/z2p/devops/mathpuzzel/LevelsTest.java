/*
 * Checks the level grid opened from the menu: how its 48 cells picture open and locked levels from
 * the stored progress, what a tap on a cell starts, and that the grid refreshes when it comes back
 * to the front. The helpers work on the grid's adapter directly: cell builds one cell view, tap
 * clicks the cell of a 1-based level number, and cellPicture reads the drawable resource a cell's
 * icon was made from.
 */
package com.z2p.devops.mathpuzzel;

import static com.z2p.devops.mathpuzzel.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** Opens the grid through the menu's "Levels". */
    static levels grid() throws InterruptedException {
        menu menu = menu();
        menu.findViewById(R.id.btn_levels).performClick();
        return next(menu);
    }

    static View cell(levels levels, int position, View recycled) {
        GridView grid = levels.findViewById(R.id.levels_grid);
        // Passing an earlier cell as recycled goes through the adapter's reuse path, which must
        // overwrite the old picture.
        return grid.getAdapter().getView(position, recycled, grid);
    }

    static void tap(levels levels, int level) {
        GridView grid = levels.findViewById(R.id.levels_grid);
        // Level numbers start at 1 and positions at 0, so level 4 is clicked at position 3 with id
        // 3.
        grid.performItemClick(cell(levels, level - 1, null), level - 1, level - 1);
    }

    static int cellPicture(levels levels, int position, View recycled) {
        return picture(cell(levels, position, recycled).findViewById(R.id.level_icon));
    }

    @Test
    public void openLevelsShowTheirNumberAndOpenTheGameLockedOnesDoNothing() throws Exception {
        // With max_level 3, levels 1 to 3 (positions 0 to 2) are open and levels 4 to 48 are
        // locked.
        puzzles().edit().putInt("level", 3).putInt("max_level", 3).commit();
        levels levels = grid();

        assertEquals(48, ((GridView) levels.findViewById(R.id.levels_grid)).getAdapter().getCount());
        assertEquals(R.drawable.btn1, cellPicture(levels, 0, null));
        assertEquals(R.drawable.btn3, cellPicture(levels, 2, null));
        assertEquals(R.drawable.lock_pic, cellPicture(levels, 3, null));
        assertEquals(R.drawable.lock_pic, cellPicture(levels, 47, null));
        // A recycled cell shows its new position.
        assertEquals(R.drawable.lock_pic, cellPicture(levels, 3, cell(levels, 0, null)));

        tap(levels, 4);
        // A tap on a locked cell starts nothing.
        assertNull(shadowOf(levels).getNextStartedActivity());

        tap(levels, 2);
        // An open level other than the stored one starts the game with that level and keeps the
        // grid open.
        assertEquals(2, shadowOf(levels).getNextStartedActivity().getIntExtra("from_level", 0));
        assertFalse(levels.isFinishing());

        // Back on the grid after a level was unlocked elsewhere.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        // Stopping, raising max_level to 4 and restarting must redraw position 3 as open, so the
        // grid must read the progress again when it comes back.
        screen.callActivityOnStop(levels);
        puzzles().edit().putInt("max_level", 4).commit();
        screen.callActivityOnRestart(levels);
        screen.callActivityOnStart(levels);
        assertEquals(R.drawable.btn4, cellPicture(levels, 3, null));
    }

    @Test
    public void pickingTheStoredLevelClosesTheGrid() throws Exception {
        puzzles().edit().putInt("level", 3).putInt("max_level", 3).commit();
        levels levels = grid();

        tap(levels, 3);

        // Tapping the stored level 3 starts the game with from_level 3 and finishes the grid.
        assertTrue(levels.isFinishing());
        assertEquals(3, shadowOf(levels).getNextStartedActivity().getIntExtra("from_level", 0));
    }
}
