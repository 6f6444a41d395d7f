/*
 * Facebook reward events: failure with error text, loaded, earned, skipped.
 */
package com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.Facebook;

public interface OnRewardFacebookListener {
    void onAdRewardFailed(String adError);

    void onAdRewardLoaded();

    void onEarnedReward();

    void onVideoSkipped();
}
