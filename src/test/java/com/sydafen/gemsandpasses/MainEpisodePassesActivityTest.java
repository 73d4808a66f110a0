/*
 * Tests the main screen and supplies the helpers that the other screen tests import statically.
 * The helpers drive Robolectric's main looper clock, its shadow ConnectivityManager and its record
 * of started activities, and they read each activity's private interstitialAd by reflection so ad
 * readiness can be checked around clicks. Two shared scenarios hold every screen to the same
 * rules: a ready ad is shown on leaving and main opens, and losing the network opens exactly one
 * offline screen.
 */
package com.sydafen.gemsandpasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainEpisodePassesActivityTest {
    static void idle(int seconds) {
        // idle(0) runs only what is already due, such as an ad load posted during setup; positive
        // values also fire delayed retries and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static String nextStarted(android.app.Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next recorded start;
        // with none recorded this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static boolean adReady(android.app.Activity activity) {
        // Every activity passed here must keep an interstitialAd field of this type.
        return ReflectionHelpers.<MaxInterstitialAd>getField(activity, "interstitialAd").isReady();
    }

    static void assertReadyAdShowsAndMainOpens(android.app.Activity activity, int viewId) {
        idle(0);
        assertTrue(adReady(activity));
        activity.findViewById(viewId).performClick();
        // showAd clears ready, and any reload is only posted, so ready stays false until the
        // looper next idles.
        assertFalse(adReady(activity));
        assertEquals(MainEpisodePassesActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    static void assertOfflineScreenOpensOnceAndFinishes(android.app.Activity activity) {
        shadowOf(network()).setActiveNetworkInfo(null);
        idle(1);
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterEpisodePassesActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue((offline.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(activity.isFinishing());
        // Three more seconds with nothing started shows that the offline check fires once and not
        // on every later tick.
        idle(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void balanceShowsCoinsAndFollowsThem() {
        MainEpisodePassesActivity main = Robolectric.setupActivity(MainEpisodePassesActivity.class);
        TextView balance = main.findViewById(R.id.textViewCoins);
        // Robolectric clears preferences between tests, so the unset key shows the default.
        assertEquals("0", balance.getText().toString());

        main.getSharedPreferences("Rewards", Context.MODE_PRIVATE).edit().putString("Coins", "42").apply();
        // The label must catch up with the stored value within two seconds without the screen
        // being restarted.
        idle(2);
        assertEquals("42", balance.getText().toString());
    }

    @Test
    public void cardsOpenTheirScreensWithOrWithoutAReadyAd() {
        MainEpisodePassesActivity main = Robolectric.setupActivity(MainEpisodePassesActivity.class);
        // Clicked before any idle, so the ad is not yet loaded and the spin screen opens without
        // one.
        main.findViewById(R.id.spin).performClick();
        assertEquals(EpisodePassesActivity.class.getName(), nextStarted(main));

        idle(0);
        assertTrue(adReady(main));
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutEpisodePassesActivity.class.getName(), nextStarted(main));
        // Leaving for about used up the ad; the next idle runs its reload and the ad is ready
        // again.
        assertFalse(adReady(main));
        idle(0);
        assertTrue(adReady(main));

        main.findViewById(R.id.redeem).performClick();
        assertEquals(RedEpisodePassesActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainEpisodePassesActivity main = Robolectric.setupActivity(MainEpisodePassesActivity.class);
        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected text ends in a newline, and the match must be exact.
        assertEquals("https://play.google.com/store/apps/details?id=com.sydafen.gemsandpasses\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backGoesHomeAndKeepsMain() {
        MainEpisodePassesActivity main = Robolectric.setupActivity(MainEpisodePassesActivity.class);
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // An exact match, so any flag besides NEW_TASK fails; main is not finished and stays under
        // the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineOpensTheOfflineScreenOnceAndFinishes() {
        // A Wi-Fi-only device has no mobile network type.
        shadowOf(network()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainEpisodePassesActivity main = Robolectric.setupActivity(MainEpisodePassesActivity.class);
        // With no mobile entry but an active network, no offline screen may start within three
        // seconds.
        idle(3);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertOfflineScreenOpensOnceAndFinishes(main);
    }
}
