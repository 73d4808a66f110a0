/*
 * Shows the splash layout, then after a two-second delay on the main thread opens the main screen
 * and finishes, so the splash does not stay on the back stack.
 */
package com.sydafen.gemsandpasses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashEpisodePassesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_episodepasses);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashEpisodePassesActivity.this, MainEpisodePassesActivity.class));
                finish();
            }
        }, 2000);
    }
}
