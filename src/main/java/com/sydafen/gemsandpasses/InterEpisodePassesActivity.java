/*
 * Shows the no-connection screen that the wheel and main screens open when no active network is
 * found. Its retry button starts the splash screen and finishes this one.
 */
package com.sydafen.gemsandpasses;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class InterEpisodePassesActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_episodepasses);

        Button tryAgain = this.findViewById(R.id.button3);
        tryAgain.setOnClickListener(view -> {
            startActivity(new Intent(InterEpisodePassesActivity.this, SplashEpisodePassesActivity.class));
            finish();
        });
    }

}
