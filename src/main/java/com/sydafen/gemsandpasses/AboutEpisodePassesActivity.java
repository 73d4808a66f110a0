/*
 * Shows an about screen and ties one interstitial ad to leaving it. onCreate builds the ad for the
 * ad unit id resource, makes this activity its listener and starts the first load. The callbacks
 * keep an ad ready by reloading after each hide or display failure and by retrying failed loads
 * with growing delays. Back returns to the main screen, shows the ad if it is ready and closes
 * this screen; this happens for both the system button and the back image.
 */
package com.sydafen.gemsandpasses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class AboutEpisodePassesActivity extends AppCompatActivity implements MaxAdListener{
    private ImageView backepisodepasses;


    private MaxInterstitialAd interstitialAd;


    /**
     * Count of load failures in a row; it is reset to 0 on success and used as the backoff
     * exponent.
     */
    private int retryAttempt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_episodepasses);
        interstitialAd = new MaxInterstitialAd(getString(R.string.id), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
        backepisodepasses = findViewById(R.id.back);
        backepisodepasses.setOnClickListener(view -> onBackPressed());


    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(AboutEpisodePassesActivity.this, MainEpisodePassesActivity.class));
        ShowInterstitial();
        finish();
    }

    public void ShowInterstitial() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6 seconds. Attempt 1 waits 2 s,
        // attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A reload is skipped if the activity was destroyed during the delay.
                if (!isDestroyed()) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
    }
}
