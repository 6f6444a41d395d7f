/*
 * Builds its whole view tree in code: a vertical LinearLayout with a headline TextView and a
 * Button, inside a NativeAdView that is this FrameLayout's only child. setStyles sets the
 * background and button colours. setNativeAd fills both texts and then hands the ad to the
 * NativeAdView.
 */
package com.mivorio.dev540689.app527851.AdNetwork.NativeTemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows an AdMob native ad as a headline and a call-to-action button inside a NativeAdView, which
 * registers the ad's views. Used in layouts by its full class name.
 */
public class TemplateView extends FrameLayout {
    private final NativeAdView nativeAdView;
    private final TextView headline;
    private final Button callToAction;

    /**
     * The (Context, AttributeSet) constructor is the one used when the view is inflated from a
     * layout.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        headline = new TextView(context);
        callToAction = new Button(context);
        body.addView(headline);
        body.addView(callToAction);
        nativeAdView.addView(body);
        // The headline and button are registered as the ad's headline and call-to-action views.
        nativeAdView.setHeadlineView(headline);
        nativeAdView.setCallToActionView(callToAction);
        addView(nativeAdView);
    }

    /**
     * The colours come from the caller; the style has no settings of its own.
     */
    public void setStyles(NativeTemplateStyle styles, int backgroundColor, int buttonColor) {
        // The background colour covers the whole NativeAdView, the button colour only the
        // call-to-action.
        nativeAdView.setBackgroundColor(backgroundColor);
        callToAction.setBackgroundColor(buttonColor);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Texts are set on the registered views before the ad is attached to the NativeAdView.
        headline.setText(nativeAd.getHeadline());
        callToAction.setText(nativeAd.getCallToAction());
        nativeAdView.setNativeAd(nativeAd);
    }
}
