/*
 * Callback for when an AdMob banner ad fails.
 */
package com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob;

public interface OnBannerAdMobListener {
    void onBannerAdFailed();
}
