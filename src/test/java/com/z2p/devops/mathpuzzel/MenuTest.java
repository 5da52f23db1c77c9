/*
 * Checks the menu's two buttons: Play, reached through Screens.play, opens the game at the stored
 * level 5 with its heading and picture, and Levels starts the level grid.
 */
package com.z2p.devops.mathpuzzel;

import static com.z2p.devops.mathpuzzel.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void playContinuesTheStoredLevelAndLevelsOpensTheGrid() throws Exception {
        game game = play(5);

        assertEquals("Puzzle N° 5", GameTest.heading(game));
        assertEquals(R.drawable.image_005, picture(game.findViewById(R.id.img_puzzle)));

        menu menu = menu();
        menu.findViewById(R.id.btn_levels).performClick();
        assertTrue(next(menu) instanceof levels);
    }
}
