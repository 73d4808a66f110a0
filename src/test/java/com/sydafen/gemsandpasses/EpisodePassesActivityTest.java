/*
 * Exercises the spin screen through its wheel. A play click disables the button until the spin
 * ends; the landed slot's coins are then added to the stored balance and reported in a dialog
 * whose Next button opens a fresh spin screen. Payouts are checked slot by slot by driving the
 * wheel directly, and the close and offline paths reuse the shared scenarios from the main screen
 * tests.
 */
package com.sydafen.gemsandpasses;

import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.assertOfflineScreenOpensOnceAndFinishes;
import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.assertReadyAdShowsAndMainOpens;
import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.idle;
import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import rubikstudio.library.LuckyWheelView;

@RunWith(RobolectricTestRunner.class)
public class EpisodePassesActivityTest {
    static int coins(Context context) {
        // Balances are stored as strings, so a non-numeric stored value would throw
        // NumberFormatException here.
        return Integer.parseInt(context.getSharedPreferences("Rewards", Context.MODE_PRIVATE).getString("Coins", "0"));
    }

    @Test
    public void spinPaysTheSlotAndNextOpensAFreshWheel() {
        EpisodePassesActivity wheel = Robolectric.setupActivity(EpisodePassesActivity.class);
        idle(0);
        Button play = wheel.findViewById(R.id.play);
        play.performClick();
        assertFalse(play.isEnabled());
        assertEquals(0.5f, play.getAlpha(), 0);

        // Ten seconds covers a LuckyWheelView spin of round × 250 ms for up to 40 rounds.
        idle(10);
        assertTrue(play.isEnabled());
        assertEquals(1.0f, play.getAlpha(), 0);
        int won = coins(wheel);
        assertTrue(Arrays.asList(0, 4, 8, 12, 16, 20, 24, 30).contains(won));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You got " + won + " points", shadowOf(dialog).getMessage().toString());
        assertEquals("Next", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(EpisodePassesActivity.class.getName(), nextStarted(wheel));
        assertTrue(wheel.isFinishing());

        // Preferences persist for the whole test, so this second screen adds its win to the first.
        EpisodePassesActivity second = Robolectric.setupActivity(EpisodePassesActivity.class);
        second.findViewById(R.id.play).performClick();
        idle(10);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog shows only this spin's coins: a first win of 4 and a second of 8 leave a
        // stored 12, and the dialog reads "You got 8 points".
        assertEquals("You got " + (coins(second) - won) + " points", message);
    }

    @Test
    public void eachSlotPaysItsCoinsAndSpinsAddUp() {
        EpisodePassesActivity wheel = Robolectric.setupActivity(EpisodePassesActivity.class);
        LuckyWheelView luckyWheel = wheel.findViewById(R.id.luckyWheel);
        int[] pays = {0, 4, 8, 12, 16, 20, 24, 30};
        int total = 0;
        for (int slot = 1; slot <= 8; slot++) {
            // Passing the target straight to the wheel skips the activity's own choice of slot;
            // indices are 1-based, so slot 1 pays 0 and slot 8 pays 30.
            luckyWheel.startLuckyWheelWithTargetIndex(slot);
            idle(10);
            total += pays[slot - 1];
            assertEquals(total, coins(wheel));
        }
    }

    @Test
    public void closeShowsTheReadyAdAndReturnsToMain() {
        assertReadyAdShowsAndMainOpens(Robolectric.setupActivity(EpisodePassesActivity.class), R.id.imageView11);
    }

    @Test
    public void offlineOpensTheOfflineScreenOnceAndFinishes() {
        assertOfflineScreenOpensOnceAndFinishes(Robolectric.setupActivity(EpisodePassesActivity.class));
    }
}
