/*
 * Reward events without a network prefix: failure, loaded, earned, skipped.
 */
package com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd;

public interface OnRewardAdapter {
    void onAdapterRewardFailed(String adError);

    void onAdapterRewardLoaded();

    void onAdapterEarnedReward();

    void onAdapterVideoSkipped();
}
