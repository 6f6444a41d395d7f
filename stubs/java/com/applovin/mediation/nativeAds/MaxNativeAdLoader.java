// Stand-in for AppLovin MAX: the native ad loader; every load answers through onNativeAdLoadFailed,
// posted on the main thread, as the SDK does offline.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, () -> "No fill");
        });
    }

    /**
     * Does nothing here, while MAX frees the native ad's resources.
     */
    public void destroy(MaxAd ad) {
    }
}
