/*
 * AppLovin reward events: failure with error text, loaded, reward earned, video skipped.
 */
package com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AppLovin;

public interface OnRewardApplovinEarned {

    void onApplovinRewardFailed(String adError);

    void onApplovinRewardLoaded();

    void onApplovinEarnedReward();

    void onApplovinVideoSkipped();

}
