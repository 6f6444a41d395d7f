// Stand-in for Facebook Audience Network: the rewarded video, which never loads.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig loadAdConfig) {
        NoFill.post(this, loadAdConfig.adListener);
    }

    public boolean isAdLoaded() {
        // Always false here, while Audience Network reports true after a fill, so show never
        // displays anything.
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    /** The load config, which is also its own builder here. */
    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener adListener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
