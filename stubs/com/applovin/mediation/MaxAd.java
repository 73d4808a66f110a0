// Stand-in for the AppLovin MAX ad service (not served, not rebuilt): an ad as its listener receives it.
package com.applovin.mediation;

/**
 * Empty here; the SDK's MaxAd exposes getters such as getAdUnitId.
 */
public interface MaxAd {
}
