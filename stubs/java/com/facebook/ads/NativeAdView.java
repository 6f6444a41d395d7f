// Stand-in for Facebook Audience Network: the native ad renderer; render gives a plain FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAdView(Context context) {
        super(context);
    }

    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        // The ad and attributes are ignored, so nothing is drawn.
        return new NativeAdView(context);
    }
}
