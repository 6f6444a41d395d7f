/*
 * Wraps the Audience Network SDK for one Activity, loading banner, interstitial, rewarded-video
 * and native ads into views looked up by resource id. Each build method creates an SDK ad object,
 * stores it in a field and starts an asynchronous load. The anonymous listeners then swap
 * placeholder ("shimmer") layouts for the rendered ad once a load succeeds. The show methods act
 * only on ads whose load has completed, so a build call must come before its show call, and the
 * destroy methods release the stored ad objects. Reward outcomes reach the caller through the
 * listener set with setOnRewardFacebookListener.
 */
package com.mivorio.dev540689.app527851.AdNetwork.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivorio.dev540689.app527851.AdNetwork.DialogAd;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.Facebook.OnRewardFacebookListener;
import com.mivorio.dev540689.app527851.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookManager {
    private final Activity activity;
    private AdView adView;
    private OnRewardFacebookListener onRewardFacebookListener;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Banner placeholder and container, both assigned in buildBannerFacebook, so shimmerLayout and
     * displayBannerAd rely on that call having run first.
     */
    private RelativeLayout shimmerAd,layoutAd;

    /**
     * Held between showInterstitial and the dialog's finish callback so cancelDialogAd can reach
     * it; the callback sets it back to null.
     */
    private DialogAd dialogAd;
    private NativeAd nativeAd;
    /**
     * Every ad created by buildNativeFacebookItemViews, kept so onNativeAdDestroy can release them
     * and so load callbacks for released ads can be told apart.
     */
    private final List<NativeAd> itemNativeAds = new ArrayList<>();

    public FacebookManager(Activity activity) {
        this.activity = activity;
        // Initialisation uses the application context and is skipped when the SDK reports it has
        // already been initialised.
        if (!AudienceNetworkAds.isInitialized(activity.getApplicationContext())){
            AudienceNetworkAds.initialize(activity.getApplicationContext());
        }
    }

    public void buildBannerFacebook(String adId) {
        // Both ids are resolved in the Activity's current content view, so the layout must be set
        // before this call.
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        // A banner from an earlier call is released before it is replaced.
        onBannerDestroy();
        // The banner is 50 dp high and is created on the application context.
        adView = new AdView(activity.getApplicationContext(),adId ,AdSize.BANNER_HEIGHT_50);
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the placeholder stays visible and the ad container is hidden.
                shimmerLayout(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The view is attached only after a successful load, so a failed load never shows
                // an empty container.
                displayBannerAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build();
        adView.loadAd(loadAdConfig);
    }

    public void buildInterstitialFacebook(String adId) {
        // Each call replaces the stored interstitial; the dismiss callback reads this field, so it
        // reloads whichever interstitial is stored when it fires.
        interstitialAd = new InterstitialAd(activity.getApplicationContext(), adId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading on dismissal keeps an ad ready for the next showInterstitial call
                // without another build.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }

    public void buildRewardFacebook(String adId) {

        // Each callback reads onRewardFacebookListener when it fires, so a listener set after
        // loading starts still receives later events, and none are forwarded while it is null.
        rewardedVideoAd = new RewardedVideoAd(activity.getApplicationContext(), adId);
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoClosed() {
                // Every close is forwarded as onVideoSkipped; this callback does not check whether
                // onRewardedVideoCompleted fired before it.
                if (onRewardFacebookListener != null)
                    onRewardFacebookListener.onVideoSkipped();
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (onRewardFacebookListener != null)
                    onRewardFacebookListener.onEarnedReward();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The SDK's error message is passed through unchanged as the failure reason.
                if (onRewardFacebookListener != null)
                    onRewardFacebookListener.onAdRewardFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (onRewardFacebookListener != null)
                    onRewardFacebookListener.onAdRewardLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardedVideoAdListener)
                .build());
    }

    public void buildNativeFacebook(String adId) {
        // The placeholder is shown and the container hidden until onAdLoaded swaps them.
        final RelativeLayout shimmerNative = activity.findViewById(R.id.shimmerNative);
        final FrameLayout nativeAdContainer = activity.findViewById(R.id.native_ad_layout);
        shimmerNative.setVisibility(View.VISIBLE);
        nativeAdContainer.setVisibility(View.GONE);

        // A native ad from an earlier call is released before it is replaced.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = new NativeAd(activity.getApplicationContext(), adId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks from an ad that was destroyed or replaced: after two quick
                // calls, only the second NativeAd still matches the field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Clears any earlier view registration before the ad is rendered again.
                nativeAd.unregisterView();
                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(activity.getApplicationContext());
                // Failures while setting colours are swallowed, so the ad still renders with the
                // SDK's default button style.
                try {
                    viewAttributes.setButtonColor(activity.getResources().getColor(R.color.color_native_button));
                    viewAttributes.setButtonBorderColor(Color.TRANSPARENT);
                    viewAttributes.setButtonTextColor(Color.WHITE);
                } catch (Exception ex) {
                }
                shimmerNative.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                NativeAdLayout nativeAdLayout = new NativeAdLayout(activity.getApplicationContext());
                LayoutInflater.from(activity.getApplicationContext());
                // The container then holds only the current ad's layout.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdLayout);
                View adView1 = NativeAdView.render(activity.getApplicationContext(), nativeAd, viewAttributes);
                adView1.setBackgroundResource(R.drawable.btn_home7);
                // Height comes from a dimension resource, and the width fills the container.
                int adHeight = activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.native_ad_layout_size);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        adHeight);
                nativeAdLayout.addView(adView1, lp);

                //merubah warnad drawble
                try {
                    // The rounded white background replaces the drawable set above; if building it
                    // fails, that drawable is set again.
                    generateBackgroundNative(adView1, activity.getResources().getColor(R.color.white));
                } catch (Exception ex) {
                    adView1.setBackgroundResource(R.drawable.btn_home7);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build();
        nativeAd.loadAd(loadAdConfig);
    }

    /**
     * Unlike buildNativeFacebook, each call makes a separate ad bound to the caller's own frame
     * and placeholder, so several native ads, such as list items, can be on screen at once.
     */
    public void buildNativeFacebookItemViews(String adId,final FrameLayout viewFrame, final RelativeLayout shimmerNative) {
        shimmerNative.setVisibility(View.VISIBLE);
        viewFrame.setVisibility(View.GONE);
        // Each item keeps its own ad until onNativeAdDestroy releases them all.
        final NativeAd itemAd = new NativeAd(activity.getApplicationContext(), adId);
        itemNativeAds.add(itemAd);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An item ad already released by onNativeAdDestroy is dropped here; the ads of
                // other items and of buildNativeFacebook are left alone.
                if (!itemNativeAds.contains(ad)) {
                    return;
                }
                itemAd.unregisterView();
                NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(activity.getApplicationContext());
                try {
                    viewAttributes.setButtonColor(activity.getResources().getColor(R.color.color_native_button));
                    viewAttributes.setButtonBorderColor(Color.TRANSPARENT);
                    viewAttributes.setButtonTextColor(Color.WHITE);
                } catch (Exception ex) {
                }
                shimmerNative.setVisibility(View.GONE);
                viewFrame.setVisibility(View.VISIBLE);
                NativeAdLayout nativeAdLayout = new NativeAdLayout(activity.getApplicationContext());
                LayoutInflater.from(activity.getApplicationContext());
                // The frame is not cleared here, so each loaded ad adds one more layout to it.
                viewFrame.addView(nativeAdLayout);

                View adView1 = NativeAdView.render(activity.getApplicationContext(), itemAd, viewAttributes);
                // The background is set before the view is attached; if building the gradient
                // fails, the drawable resource is used instead.
                try {
                    generateBackgroundNative(adView1, activity.getResources().getColor(R.color.white));
                } catch (Exception ex) {
                    adView1.setBackgroundResource(R.drawable.btn_home7);
                }

                int adHeight = activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.native_ad_layout_size);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        adHeight);
                nativeAdLayout.addView(adView1, lp);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The ALL flag caches all of the ad's media along with the load.
        NativeAd.NativeLoadAdConfig loadAdConfig = itemAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build();
        itemAd.loadAd(loadAdConfig);
    }

    /**
     * Builds a rectangle filled with the given colour; the eight radii are x/y pairs for the four
     * corners, so every corner is rounded by the same 25 pixels on both axes.
     */
    private void generateBackgroundNative(View adView, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{25, 25, 25, 25, 25, 25, 25, 25});
        adView.setBackground(gradientDrawable);
    }

    public void showInterstitial(Intent intent, boolean finish) {
        // With no loaded interstitial, navigation happens at once, so a pending or failed load
        // never holds up the caller.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            dialogAd = new DialogAd(activity);
            // On finish, navigation starts before the interstitial is shown, so the ad appears
            // over the transition, after this Activity has been asked to finish when finish is
            // true.
            dialogAd.setOnDialogAdFinish(() -> {
                dialogAd.dismiss();
                dialogAd = null;
                startActivity(intent, finish);
                interstitialAd.show();
            });
        } else {
            startActivity(intent, finish);
        }
    }

    private void startActivity(Intent intent, boolean finish) {
        // A null intent lets a caller only finish, and finish set to false lets it only navigate.
        if (intent != null) activity.startActivity(intent);
        if (finish) activity.finish();
    }

    public void showRewardVideo() {
        // Does nothing when no ad is loaded; callers learn that one is ready through
        // onAdRewardLoaded.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    private void displayBannerAd() {
        // Exceptions while attaching are swallowed, leaving the views as they were before the
        // failing step.
        try {
            if (adView != null) {
                // A view can have only one parent, so the banner is detached from any earlier
                // container before addView.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                shimmerLayout(true);
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True shows the ad container and hides the placeholder, false does the reverse, so exactly
     * one of the two is visible after each call.
     */
    private void shimmerLayout(boolean adVisible) {
        if (adVisible){
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        }else{
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    public void cancelDialogAd() {
        // Only a dialog that is still showing is dismissed; the field itself is left unchanged.
        if (dialogAd != null && dialogAd.isShowing()) {
            dialogAd.dismiss();
        }
    }

    public void onBannerDestroy() {
        // The field keeps the destroyed banner until the next buildBannerFacebook assigns a new
        // one.
        if (adView != null) adView.destroy();
    }

    public void onRewardVideoDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            // With the field null, showRewardVideo does nothing until the next
            // buildRewardFacebook.
            rewardedVideoAd = null;
        }
    }

    public void onNativeAdDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // With the field null, a still-pending onAdLoaded for this ad fails its identity check
            // and returns early.
            nativeAd = null;
        }
        for (NativeAd itemAd : itemNativeAds) {
            itemAd.destroy();
        }
        // Clearing the list makes pending item callbacks fail the contains check and return
        // without rendering.
        itemNativeAds.clear();
    }

    public void setOnRewardFacebookListener(OnRewardFacebookListener onRewardFacebookListener) {
        this.onRewardFacebookListener = onRewardFacebookListener;
    }

    private void logAd(String message) {
        // Messages are tagged with the class's fully qualified name.
        Log.d(FacebookManager.class.getName(), message);
    }
}
