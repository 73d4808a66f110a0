/*
 * Checks that the offline screen's button3 restarts the app from the splash and finishes the
 * offline screen, so startup runs again from the beginning.
 */
package com.sydafen.gemsandpasses;

import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterEpisodePassesActivityTest {
    @Test
    public void tryAgainRestartsFromTheSplash() {
        InterEpisodePassesActivity offline = Robolectric.setupActivity(InterEpisodePassesActivity.class);
        offline.findViewById(R.id.button3).performClick();
        assertEquals(SplashEpisodePassesActivity.class.getName(), nextStarted(offline));
        assertTrue(offline.isFinishing());
    }
}
