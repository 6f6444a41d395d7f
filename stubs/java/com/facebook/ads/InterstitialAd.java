// Stand-in for Facebook Audience Network: the interstitial, which never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig loadAdConfig) {
        adListener = loadAdConfig.adListener;
        loadAd();
    }

    /** Loads again with the listener of the last config. */
    public void loadAd() {
        NoFill.post(this, adListener);
    }

    public boolean isAdLoaded() {
        // Always false here, while Audience Network reports true after a fill.
        return false;
    }

    public boolean show() {
        // Shows nothing and always returns false.
        return false;
    }

    /** The load config, which is also its own builder here. */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener adListener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
