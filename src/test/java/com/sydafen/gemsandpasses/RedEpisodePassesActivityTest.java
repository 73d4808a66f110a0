/*
 * Checks that the redeem screen shows whatever balance is stored before it opens, and that its
 * back view opens main and finishes.
 */
package com.sydafen.gemsandpasses;

import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedEpisodePassesActivityTest {
    @Test
    public void showsTheBalanceAndBackReturnsToMain() {
        // Stored before setup because the screen reads the balance once, in onCreate; a later
        // change would not show.
        RuntimeEnvironment.getApplication().getSharedPreferences("Rewards", Context.MODE_PRIVATE)
                .edit().putString("Coins", "16").apply();
        RedEpisodePassesActivity redeem = Robolectric.setupActivity(RedEpisodePassesActivity.class);
        assertEquals("16", ((TextView) redeem.findViewById(R.id.textViewCoins)).getText().toString());
        redeem.findViewById(R.id.back).performClick();
        assertEquals(MainEpisodePassesActivity.class.getName(), nextStarted(redeem));
        assertTrue(redeem.isFinishing());
    }
}
