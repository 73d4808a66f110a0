/*
 * Runs a prize wheel that adds the amount won to a stored coin balance. onCreate starts a
 * connectivity check that runs once a second, builds eight wheel slices, and wires the play button
 * to spin toward a random index. When the wheel stops, the selected index becomes a coin amount.
 * That amount is added to the "Coins" string in the "Rewards" preferences and shown in a dialog,
 * and the dialog's button restarts this screen. Interstitial ads load at startup, reload after a
 * hide or display failure, and retry with growing delays after a failed load.
 */
package com.sydafen.gemsandpasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class EpisodePassesActivity extends AppCompatActivity implements MaxAdListener {
    private Button play;
    /**
     * Wheel slices in display order. Their text matches the coin values that the selection
     * listener assigns to each index.
     */
    List<LuckyItem> data = new ArrayList<>();
    private MaxInterstitialAd interstitialAd;

    private int retryAttempt;

    /**
     * The last prize amount is kept as a field, so an index outside 1 to 8 leaves the previous
     * value in place.
     */
    private int coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Stop polling once this screen is closing
                if (isFinishing()) {
                    return;
                }

                ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // Any active network counts as online. Only a missing network sends the user to
                // the no-connection screen and closes this one.
                if (ni != null) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    }
                } else {
                    Intent inf = new Intent(EpisodePassesActivity.this, InterEpisodePassesActivity.class);
                    inf.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(inf);
                    finish();

                }

                // The check reposts itself, so it repeats every second until the screen is
                // finishing.
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is toggled only when an input method is accepting text.
        if (imm.isAcceptingText()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        setContentView(R.layout.wheel_episodepasses);
        interstitialAd = new MaxInterstitialAd(getString(R.string.id), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();

        ImageView close = findViewById(R.id.imageView11);
        play = findViewById(R.id.play);

        close.setOnClickListener(view -> onBackPressed());

        SharedPreferences coins = getSharedPreferences("Rewards", MODE_PRIVATE);

        LuckyWheelView luckyWheelView = findViewById(R.id.luckyWheel);

        // The button starts enabled. It is disabled during a spin and enabled again by the
        // selection listener.
        play.setEnabled(true);
        play.setAlpha(1.0f);

        SharedPreferences sharedPreferences = getSharedPreferences("SPINCHECK", MODE_PRIVATE);


        // Slices alternate between two colors, so neighboring slices differ.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "0";
        luckyItem1.color = Color.parseColor("#430C0C0C");
        data.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "4";
        luckyItem2.color = Color.parseColor("#200C0C0C");
        data.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "8";
        luckyItem3.color = Color.parseColor("#430C0C0C");
        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "12";
        luckyItem4.color = Color.parseColor("#200C0C0C");
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "16";
        luckyItem5.color = Color.parseColor("#430C0C0C");
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "20";
        luckyItem6.color = Color.parseColor("#200C0C0C");
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "24";
        luckyItem7.color = Color.parseColor("#430C0C0C");
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "30";
        luckyItem8.color = Color.parseColor("#200C0C0C");
        data.add(luckyItem8);

        luckyWheelView.setData(data);
        // Passes a value from 15 to 24, chosen once for each screen instance.
        luckyWheelView.setRound(getRandomRound());

        play.setOnClickListener(view -> {
            // Each target from 1 to 8 is equally likely, so every prize, including 0, has a 1-in-8
            // chance.
            int indexToRotate = getRandomIndex();

            luckyWheelView.startLuckyWheelWithTargetIndex(indexToRotate);


            sharedPreferences.edit().apply();

            // Disabling the button prevents a second spin before the listener has credited the
            // first one.
            play.setEnabled(false);
            play.setAlpha(0.5f);


        });

        luckyWheelView.setLuckyRoundItemSelectedListener(index -> {

            // Index 1 maps to 0 coins, 2 to 4, and so on up to 8, which maps to 30, following the
            // slice labels in order. For example, index 5 gives 16.
            if (index == 1) coin = 0;
            if (index == 2) coin = 4;
            if (index == 3) coin = 8;
            if (index == 4) coin = 12;
            if (index == 5) coin = 16;
            if (index == 6) coin = 20;
            if (index == 7) coin = 24;
            if (index == 8) coin = 30;

            // The balance is stored as a string. A missing key reads as 0, and a non-numeric value
            // makes parseInt throw. For example, a stored "12" plus a win of 8 writes "20".
            int currentCoins = Integer.parseInt(coins.getString("Coins", "0"));
            currentCoins += coin;

            SharedPreferences.Editor editor = coins.edit();
            editor.putString("Coins", String.valueOf(currentCoins));
            editor.apply();

            play.setEnabled(true);

            play.setAlpha(1.0f);

            // Shows the result dialog; continuing from it starts a new copy of this screen.
            next(coin);
        });

    }

    private int getRandomIndex() {
        Random random = new Random();

        int[] indices = new int[]{1, 2, 3, 4, 5, 6, 7, 8};

        // nextInt(8) gives a position from 0 to 7, and the array maps it to an index from 1 to 8.
        int randomIndex = random.nextInt(indices.length);

        return indices[randomIndex];
    }

    private int getRandomRound() {
        Random r = new Random();
        // nextInt(10) yields 0 to 9, so the result ranges from 15 to 24.
        return r.nextInt(10) + 15;
    }





    @Override
    public void onBackPressed() {
        // The main screen is started first. The ad is shown only if it is already loaded, and this
        // screen finishes either way.
        startActivity(new Intent(EpisodePassesActivity.this, MainEpisodePassesActivity.class));
        ShowInterstitial();
        finish();
    }
    public void next(int value) {

        AlertDialog.Builder repeatDialog = new AlertDialog.Builder(EpisodePassesActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);

        // The message is the you_got string, then the amount, then the point string, joined with
        // no added spaces.
        repeatDialog.setMessage(getString(R.string.you_got) + value + getString(R.string.point));
        repeatDialog.setPositiveButton(getString(R.string.next), (dialog, which) ->{

            ShowInterstitial();

                // Starting a new instance and finishing this one resets the wheel, the button
                // state and the connectivity loop.
                startActivity(new Intent(getApplicationContext(), EpisodePassesActivity.class));

                dialog.dismiss();

                finish();

        });

        repeatDialog.create();
        repeatDialog.show();
    }
    public void ShowInterstitial() {
        // When no load has finished, nothing is shown and the caller goes on navigating.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load restarts the backoff from 2 s.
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
        // Same backoff as the other screens: 2, 4, 8 and so on up to 64 seconds from the sixth
        // failure onward.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A reload is skipped if the activity was destroyed while waiting.
                if (!isDestroyed()) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Loads a new ad right away so a later show can succeed.
        interstitialAd.loadAd();
    }
}
