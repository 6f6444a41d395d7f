/*
 * Callback for when an AdMob interstitial ad fails.
 */
package com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob;

public interface OnInterstitialAdMobListener {
    void onInterstitialAdFailed();
}
