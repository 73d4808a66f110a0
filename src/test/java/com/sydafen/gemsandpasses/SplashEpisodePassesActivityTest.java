/*
 * Starts the splash from the package's launch intent and checks that main opens only once two
 * seconds of looper time have passed, with the splash finishing.
 */
package com.sydafen.gemsandpasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashEpisodePassesActivityTest {
    @Test
    public void launcherOpensMainAfterTheDelayAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashEpisodePassesActivity splash = Robolectric.buildActivity(SplashEpisodePassesActivity.class, launch).setup().get();
        // Setup runs no delayed work, so nothing has started before the 2000 ms timer fires.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Exactly the splash's delay; a longer delay in the splash would leave nothing started
        // here.
        MainEpisodePassesActivityTest.idle(2);
        assertEquals(MainEpisodePassesActivity.class.getName(), MainEpisodePassesActivityTest.nextStarted(splash));
        assertTrue(splash.isFinishing());
    }
}
