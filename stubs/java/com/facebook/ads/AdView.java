// Stand-in for Facebook Audience Network: the banner view, a plain FrameLayout that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig loadAdConfig) {
        // Never reaches onAdLoaded or onLoggingImpression, which Audience Network calls once a
        // banner fills.
        NoFill.post(this, loadAdConfig.adListener);
    }

    public void destroy() {
    }

    /** The load config, which is also its own builder here. */
    public static class AdViewLoadConfig {
        private AdListener adListener;

        public AdViewLoadConfig withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
