/*
 * Drives the game screen through Robolectric: each test starts from the splash, stores a level as
 * progress and opens it through the menu's Play, then types answers, taps buttons and reads the
 * latest dialog, toast, the puzzles preferences and the started intents. The helpers fill the
 * response field and press the check button, read the heading, and scan the Ads log tag to confirm
 * an ad request. Dialogs are read through Screens.dialog, which idles the main looper first, so
 * dialogs posted from click handlers exist before they are read.
 */
package com.z2p.devops.mathpuzzel;

import static com.z2p.devops.mathpuzzel.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    static EditText field(game game) {
        return game.findViewById(R.id.response);
    }

    /**
     * Returns whatever dialog is latest after the click, so for input that only raises a toast the
     * result may be an earlier dialog; the tests that check toasts ignore it.
     */
    static AlertDialog answer(game game, String text) {
        field(game).setText(text);
        game.findViewById(R.id.btn_heck).performClick();
        return dialog();
    }

    static String heading(game game) {
        return ((TextView) game.findViewById(R.id.puzzle_number)).getText().toString();
    }

    /**
     * Matches on a substring of each message, which is how "banner" and "interstitial" tell the
     * two kinds of ad request apart.
     */
    static boolean adLogged(String what) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.contains(what)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rightAnswerMovesToTheNextPuzzle() throws Exception {
        // play(23) stores 23 as both level and max_level, so a right answer must move both to 24.
        game game = play(23);

        AlertDialog right = answer(game, "-64");
        assertEquals("Congratulation ! ", title(right));
        press(right, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Puzzle N° 24", heading(game));
        // Picture names are not padded to one width (level 5 uses image_005), so the expected
        // drawable is named per level.
        assertEquals(R.drawable.image_0024, picture(game.findViewById(R.id.img_puzzle)));
        assertEquals(24, puzzles().getInt("level", 0));
        assertEquals(24, puzzles().getInt("max_level", 0));
    }

    @Test
    public void emptyNonNumberAndWrongAnswersAreRefused() throws Exception {
        game game = play(3);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so extra number flags such as
        // signed input do not break the check.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(game).getInputType() & InputType.TYPE_MASK_CLASS);

        answer(game, "");
        assertEquals("Write your solution", ShadowToast.getTextOfLatestToast());

        // setText bypasses the numeric keyboard, so a non-number still reaches the check; the game
        // must answer with an error toast and clear the field.
        answer(game, "eighty");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        assertEquals("", field(game).getText().toString());

        AlertDialog wrong = answer(game, "81");
        assertEquals("Incorrect answer !", title(wrong));
        // The positive button of the wrong-answer dialog clears the field for a new try.
        press(wrong, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", field(game).getText().toString());

        wrong = answer(game, "81");
        // The negative button closes the wrong-answer dialog and opens the hint for level 3
        // instead.
        press(wrong, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(wrong.isShowing());
        assertEquals("Hint ", title(dialog()));
        assertEquals("Look at the same numbers in the equation", message(dialog()));
    }

    @Test
    public void replayedOlderLevelLeftOrSolvedRestoresTheStoredLevel() throws Exception {
        // Progress is at 3, so level 2 is an already solved level replayed from the grid.
        puzzles().edit().putInt("level", 3).putInt("max_level", 3).commit();
        levels grid = LevelsTest.grid();
        LevelsTest.tap(grid, 2);
        game left = next(grid);
        // Leaving a replay by back and destroying it must put the stored level back to 3, not
        // leave it at 2.
        left.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
        assertEquals(3, puzzles().getInt("level", 0));

        LevelsTest.tap(grid, 2);
        game game = next(grid);
        assertEquals("Puzzle N° 2", heading(game));

        press(answer(game, "745"), DialogInterface.BUTTON_POSITIVE);

        // Solving a replayed level finishes the game screen instead of moving on, and neither
        // counter passes 3.
        assertTrue(game.isFinishing());
        assertEquals(3, puzzles().getInt("level", 0));
        assertEquals(3, puzzles().getInt("max_level", 0));
    }

    @Test
    public void hintShowsTheInterstitialAndTheHintOfThePuzzleOnScreen() throws Exception {
        game game = play(5);

        game.findViewById(R.id.btn_hint).performClick();

        // One tap must yield both the interstitial log line and the hint dialog of level 5.
        assertTrue(adLogged("interstitial"));
        assertEquals("Hint ", title(dialog()));
        assertEquals("First digit", message(dialog()));
    }

    @Test
    public void rewardedVideoRevealsTheSolutionAndTheNextVideoIsRequested() throws Exception {
        game game = play(45);
        Button solution = game.findViewById(R.id.btn_solution);
        // The button must already be enabled with white text after setup, before any tap.
        assertTrue(solution.isEnabled());
        assertEquals(Color.WHITE, solution.getCurrentTextColor());

        solution.performClick();
        AlertDialog revealed = dialog();
        assertEquals("Solution is ", title(revealed));
        // The solution dialog's title and message give the answer; its positive button copies that
        // answer into the response field.
        assertEquals("1113213211", message(revealed));
        press(revealed, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1113213211", field(game).getText().toString());

        solution.performClick();
        // A second tap must open a fresh dialog; the rewarded video's show does nothing once
        // loaded is false, so this passes only if the game loads another video after the first is
        // used.
        assertTrue(dialog() != revealed && dialog().isShowing());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // With the revealed solution still in the field, checking counts as a right answer.
        game.findViewById(R.id.btn_heck).performClick();
        assertEquals("Congratulation ! ", title(dialog()));
    }

    @Test
    public void solvingTheLastLevelEndsTheGameAndOpensEveryLevel() throws Exception {
        game game = play(48);

        press(answer(game, "4"), DialogInterface.BUTTON_POSITIVE);
        // Level 48 is the last: the positive button of the congratulation dialog leads to a second
        // dialog.
        AlertDialog awesome = dialog();
        assertEquals("AWESOME ! ", title(awesome));
        press(awesome, DialogInterface.BUTTON_POSITIVE);

        // With activity checks off, Robolectric records the market intent whether or not anything
        // can open it.
        assertEquals(Uri.parse("market://details?id=com.z2p.devops.mathpuzzel"),
                shadowOf(game).getNextStartedActivity().getData());
        // Progress wraps round to level 1 and the Ended flag is set.
        assertEquals("Puzzle N° 1", heading(game));
        assertEquals(1, puzzles().getInt("level", 0));
        assertTrue(puzzles().getBoolean("Ended", false));

        levels grid = LevelsTest.grid();
        // After the end, cell 47 (level 48) shows its number picture rather than the lock,
        // although the stored level is 1.
        assertEquals(R.drawable.btn48, LevelsTest.cellPicture(grid, 47, null));
        LevelsTest.tap(grid, 48);
        assertEquals(48, shadowOf(grid).getNextStartedActivity().getIntExtra("from_level", 0));
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreAppAndNoThanksCloses() throws Exception {
        // With checkActivities on, starting an intent that nothing resolves fails, so the market
        // URI cannot open and the game must fall back to the web page registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.z2p.devops.mathpuzzel"));
        // This browser entry resolves only this exact http intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        game game = play(48);
        press(answer(game, "4"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog awesome = dialog();

        press(awesome, DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(game).getNextStartedActivity().getData());

        // The dialog is shown again by hand to try its other button.
        awesome.show();
        press(awesome, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(awesome.isShowing());
        // getNextStartedActivity removes what it returns, so the web intent read above does not
        // count here; the negative button must start nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void bannerRequestsItsAdWhenTheScreenOpens() throws Exception {
        play(1);

        // Opening the screen alone, with no taps, must request the banner.
        assertTrue(adLogged("banner"));
    }
}
