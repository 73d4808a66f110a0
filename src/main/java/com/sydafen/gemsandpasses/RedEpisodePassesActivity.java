/*
 * Shows the stored coin balance on the redeem layout and hands control back to the main screen,
 * taking the same route from the back view and from the system back key.
 */
package com.sydafen.gemsandpasses;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RedEpisodePassesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_episodepasses);

        // The balance as the main screen reads it: "Coins" in "Rewards", "0" when unset.
        TextView balance = findViewById(R.id.textViewCoins);
        balance.setText(getSharedPreferences("Rewards", MODE_PRIVATE).getString("Coins", "0"));
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Main is started afresh and this screen is finished, so this screen does not stay on the
        // stack behind main.
        startActivity(new Intent(RedEpisodePassesActivity.this, MainEpisodePassesActivity.class));
        finish();
    }
}
