// Stand-in for the AppLovin SDK (not served, not rebuilt): the caller discards what create makes,
// so the stand-in makes nothing.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static void create(AppLovinSdk sdk, Context context) {
    }
}
