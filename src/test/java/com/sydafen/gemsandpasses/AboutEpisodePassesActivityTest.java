/*
 * Checks how the about screen handles its interstitial ad. Back shows a ready ad and returns to
 * main, while a hidden or undisplayable ad reloads, and each failed load is retried after a delay
 * that doubles up to 64 seconds. Going offline through Robolectric's shadow ConnectivityManager
 * makes MaxInterstitialAd's posted loads fail, and the failure count is read by reflection.
 */
package com.sydafen.gemsandpasses;

import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.adReady;
import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.assertReadyAdShowsAndMainOpens;
import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.idle;
import static com.sydafen.gemsandpasses.MainEpisodePassesActivityTest.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutEpisodePassesActivityTest {
    static int retries(AboutEpisodePassesActivity about) {
        // A renamed or retyped retryAttempt field breaks this only at run time.
        return ReflectionHelpers.getField(about, "retryAttempt");
    }

    @Test
    public void backShowsTheReadyAdAndReturnsToMain() {
        assertReadyAdShowsAndMainOpens(Robolectric.setupActivity(AboutEpisodePassesActivity.class), R.id.back);
    }

    @Test
    public void closedOrFailedAdsReloadAndFailedLoadsRetryAfterDoublingDelays() {
        AboutEpisodePassesActivity about = Robolectric.setupActivity(AboutEpisodePassesActivity.class);
        NetworkInfo online = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        about.onAdHidden(null);
        idle(0);
        // The wait before retry n is 2^n seconds, held at 64 from the sixth failure on, so the
        // seventh wait is 64 and not 128.
        int[] delays = {2, 4, 8, 16, 32, 64, 64};
        for (int failures = 1; failures <= delays.length; failures++) {
            assertEquals(failures, retries(about));
            // One millisecond short of the delay the count is unchanged; the final millisecond
            // fires the retry, which fails and adds one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delays[failures - 1] * 1000L - 1));
            assertEquals(failures, retries(about));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }

        shadowOf(network()).setActiveNetworkInfo(online);
        // The pending 64 s retry now loads while online, resetting the count to 0.
        idle(64);
        assertEquals(0, retries(about));
        assertTrue(adReady(about));

        shadowOf(network()).setActiveNetworkInfo(null);
        about.onAdDisplayFailed(null, null);
        idle(0);
        assertEquals(1, retries(about));
    }
}
