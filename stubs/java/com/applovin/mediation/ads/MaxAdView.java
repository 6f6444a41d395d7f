// Stand-in for AppLovin MAX: the banner view, a plain FrameLayout that loads no ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Every call fails here, so onAdLoaded never fires, unlike MAX online.
        NoFill.post(adUnitId, listener);
    }

    public void destroy() {
    }
}
