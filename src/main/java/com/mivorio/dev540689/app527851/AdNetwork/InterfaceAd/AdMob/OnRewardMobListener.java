/*
 * AdMob reward events: failure with error text, loaded, earned, skipped.
 */
package com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob;

public interface OnRewardMobListener {
    void onAdRewardFailed(String adError);

    void onAdRewardLoaded();

    void onEarnedReward();

    void onVideoSkipped();
}
