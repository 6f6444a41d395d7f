// Stand-in for Facebook Audience Network: the native ad, which never loads.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig loadAdConfig) {
        NoFill.post(this, loadAdConfig.adListener);
    }

    public void unregisterView() {
    }

    public void destroy() {
    }

    /** The load config, which is also its own builder here. */
    public static class NativeLoadAdConfig {
        private NativeAdListener adListener;

        public NativeLoadAdConfig withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig withMediaCacheFlag(MediaCacheFlag mediaCacheFlag) {
            // The flag is ignored here, while Audience Network uses it to choose which media to
            // prefetch.
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
