/*
 * Acts as the hub screen: it shows the stored coin balance, links to the wheel, about and redeem
 * screens, and offers a share action. onCreate loads an interstitial and starts a check that runs
 * once a second; when no network is active, the check opens the no-connection screen. It also
 * keeps the balance label matched to "Coins" in the "Rewards" preferences. Each navigation tap
 * starts its target screen and then shows the ad if it is ready. Back goes to the home screen
 * without finishing this activity.
 */
package com.sydafen.gemsandpasses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.concurrent.TimeUnit;

public class MainEpisodePassesActivity extends AppCompatActivity implements MaxAdListener {
    private TextView balance;
    private CardView start, info, redeem;
    private ImageView share;
    /**
     * This is the same "Rewards" preferences file that the wheel screen writes to.
     */
    public SharedPreferences coins;
    /**
     * Read once for the first label; later updates come from the periodic refresh.
     */
    private String currentCoins;

    private MaxInterstitialAd interstitialAd;

    private int retryAttempt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_episodepasses);

        interstitialAd = new MaxInterstitialAd(getString(R.string.id), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();


        balance = findViewById(R.id.textViewCoins);
        start = findViewById(R.id.spin);
        info = findViewById(R.id.about);
        redeem = findViewById(R.id.redeem);
        share = findViewById(R.id.share);

        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            public void run() {
                // The loop stops once the screen is finishing, including after it has sent the
                // user to the no-connection screen.
                if (isFinishing()) {
                    return;
                }

                ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Any active network passes. Only when there is no network does the user go to the
                // no-connection screen, and this screen finishes.
                if (ni != null) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    }
                } else {
                    Intent inf = new Intent(MainEpisodePassesActivity.this, InterEpisodePassesActivity.class);
                    inf.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(inf);
                    finish();

                }

                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }






        Handler handler2 = new Handler();

        // Checks both network types each second and stops rescheduling as soon as either one
        // reports CONNECTED; it takes no other action.
        Runnable runnable2 = new Runnable() {
            public void run() {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // && binds tighter than ||, so this reads as (mobile connected) or (wifi
                // connected), with each null check guarding its own state call.
                if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                        wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {

                } else {
                    // Keep checking until a connection is up
                    handler2.postDelayed(this, 1000);
                }
            }
        };


        handler2.postDelayed(runnable2, 1000);
        coins = getSharedPreferences("Rewards", MODE_PRIVATE);
        currentCoins = coins.getString("Coins", "0");



        // The redeem, about and spin taps all start their screen first and then show the ad only
        // if it is already loaded.
        redeem.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), RedEpisodePassesActivity.class));
            ShowInterstitial();
        });


        info.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), AboutEpisodePassesActivity.class));
            AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this ), this);
            ShowInterstitial();
        });


        start.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), EpisodePassesActivity.class));
            ShowInterstitial();
        });

        share.setOnClickListener(view -> {


            // Any exception while building or launching the chooser is caught and ignored, so a
            // failed share just does nothing.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text is a fixed store listing address followed by a newline.
                String sAux = "https://play.google.com/store/apps/details?id=com.sydafen.gemsandpasses\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(shareIntent, "Choose one"));
            } catch (Exception exception) {

            }});


        balance.setText(currentCoins);



        final Handler handler1 = new Handler();
        final int delay = 2000;


        // The first refresh runs at once on handler. Every later one is posted to handler1 every
        // 2000 ms until this screen is destroyed, so the label follows "Coins" as the spin screen
        // changes it. parseInt throws on a non-numeric stored value.
        handler.post(new Runnable() {
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                balance.setText(String.valueOf(Integer.parseInt(coins.getString("Coins", "0"))));
                Log.d("Handlers", "Called on main thread");
                handler1.postDelayed(this, delay);
            }
        });

    }



    @Override
    public void onBackPressed() {
        // Opens the launcher home screen instead of finishing, so this activity stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    public void ShowInterstitial() {
        // With no ready ad this does nothing, so navigation never waits for an ad.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Resets the backoff so the next failure waits only 2 s.
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {
        // Starts a new load after each ad is closed, so the next tap can show one.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // Waits 2 to the power of the failure count, capped at 6, in seconds: 2 s, 4 s, and so on
        // up to 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A reload is skipped if the screen was destroyed during the wait.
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
