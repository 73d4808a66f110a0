// Stand-in for the AppLovin MAX ad service (not served, not rebuilt): why an ad failed.
package com.applovin.mediation;

/**
 * Empty here; the SDK's MaxError has getCode and getMessage.
 */
public interface MaxError {
}
