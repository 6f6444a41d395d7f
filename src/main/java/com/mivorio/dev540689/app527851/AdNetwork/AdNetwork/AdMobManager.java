/*
 * Wraps the Google Mobile Ads SDK for one activity: it loads and shows banner, interstitial,
 * native and rewarded ads, and switches each placeholder (shimmer) layout against its ad view as
 * loads succeed or fail. Each build method starts an asynchronous load. SDK callbacks store the
 * loaded ad in a field, which the show and display methods read later, and report to optional
 * listeners set through the setters. Every request is built by setAdRequest, which first changes
 * the process-wide request configuration. The caller releases held ads through destroyBannerAd,
 * onNativeDestroy and onDestroyReward.
 */
package com.mivorio.dev540689.app527851.AdNetwork.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mivorio.dev540689.app527851.AdNetwork.DialogAd;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob.OnBannerAdMobListener;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob.OnInterstitialAdMobListener;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob.OnRewardMobListener;
import com.mivorio.dev540689.app527851.AdNetwork.NativeTemplates.NativeTemplateStyle;
import com.mivorio.dev540689.app527851.AdNetwork.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app527851.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one banner, one interstitial, one rewarded ad and one native ad for the activity's
 * own native_view, plus one native ad per item TemplateView passed in.
 */
public class AdMobManager {
    private final Activity activity;

    /**
     * Created only when showInterstitial finds a loaded interstitial, and set to null once its
     * finish callback runs.
     */
    private DialogAd dialogAd;
    /**
     * The ad bound to the activity's native_view; each later successful buildNativeAd destroys it
     * and takes its place.
     */
    private NativeAd currentNativeAd;
    /**
     * Keyed by the TemplateView an ad is bound to, so reloading one view replaces only that view's
     * entry; the map keeps the views referenced until onNativeDestroy clears it.
     */
    private final Map<TemplateView, NativeAd> itemNativeAds = new HashMap<>();
    /**
     * Set by a successful rewarded load; showRewardVideo reads it, and dismissal or
     * onDestroyReward sets it back to null.
     */
    private RewardedAd currentRewardedAd;
    private OnBannerAdMobListener onBannerAdMobListener;
    private OnInterstitialAdMobListener onInterstitialAdMobListener;
    private OnRewardMobListener onRewardMobListener;
    /**
     * Set to true after a successful interstitial load and false after a failed one; dismissal
     * leaves it unchanged.
     */
    private boolean isInterstitialLoaded;

    /**
     * Both layouts are looked up by buildBannerAd, so shimmerLayout and displayBannerAd need that
     * call to have run first.
     */
    private RelativeLayout shimmerAd;
    private RelativeLayout layoutAd;

    private AdView adView;
    /**
     * Non-null from a successful load until the ad is dismissed or fails to show; showInterstitial
     * decides on this field.
     */
    private InterstitialAd mInterstitialAdMob;

    public AdMobManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity's current layout must contain views with ids adView and shimmerBanner, because
     * both are dereferenced later.
     */
    public void buildBannerAd(String adBannerID) {

        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        // A banner from an earlier call is released before it is replaced.
        destroyBannerAd();
        adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adBannerID);

        AdRequest adRequest = setAdRequest();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // On failure the shimmer placeholder is shown again and the banner container is
                // hidden.
                if (onBannerAdMobListener != null){
                    onBannerAdMobListener.onBannerAdFailed();
                }
                shimmerLayout(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayBannerAd();
            }
        });
    }


    public void buildInterstitialAd(String adInterstitialID) {

        // On success the ad is stored and given a content callback; dismissal reloads with the
        // same unit id, so an ad is normally ready for the next showInterstitial.
        InterstitialAd.load(activity.getApplicationContext(), adInterstitialID, setAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAdMob = interstitialAd;
                isInterstitialLoaded = true;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAdMob = null;
                        // A shown interstitial cannot be shown again, so a fresh one is requested
                        // right away.
                        buildInterstitialAd(adInterstitialID);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (onInterstitialAdMobListener != null){
                            onInterstitialAdMobListener.onInterstitialAdFailed();
                        }
                        // A failed show clears the ad without reloading, so later showInterstitial
                        // calls only navigate until buildInterstitialAd runs again.
                        mInterstitialAdMob = null;

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isInterstitialLoaded = false;
                if (onInterstitialAdMobListener != null){
                    onInterstitialAdMobListener.onInterstitialAdFailed();
                }
                mInterstitialAdMob = null;
            }
        });
    }


    /**
     * Needs views with ids shimmerNative and native_view in the activity; the shimmer stays
     * visible and the template hidden until an ad arrives.
     */
    public void buildNativeAd(String adNativeID) {
        RelativeLayout shimmerNative = activity.findViewById(R.id.shimmerNative);
        TemplateView template = activity.findViewById(R.id.native_view);
        shimmerNative.setVisibility(View.VISIBLE);
        template.setVisibility(View.GONE);

        AdLoader.Builder builder = new AdLoader.Builder(activity.getApplicationContext(), adNativeID);

        builder.forNativeAd(nativeAd -> {
            try {
                // An ad that arrives while the activity is finishing or recreating for a
                // configuration change is destroyed instead of bound to views that are going away.
                if (!activity.isFinishing() && !activity.isChangingConfigurations()) {

                    if (currentNativeAd != null) {
                        currentNativeAd.destroy();
                    }
                    currentNativeAd = nativeAd;
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    template.setVisibility(View.VISIBLE);
                    shimmerNative.setVisibility(View.GONE);
                    template.setStyles(styles, Color.WHITE, activity.getResources().getColor(R.color.color_native_button));
                    template.setNativeAd(nativeAd);
                } else {
                    nativeAd.destroy();
                }
            } catch (Exception e) {
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves the shimmer placeholder in place of the template.
                template.setVisibility(View.GONE);
                shimmerNative.setVisibility(View.VISIBLE);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setRequestCustomMuteThisAd(true)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()).build();

        adLoader.loadAd(setAdRequest());

    }


    /**
     * Same flow as buildNativeAd, but with caller-supplied views, so it works for views other than
     * the activity's own native_view and shimmerNative. The ad is kept per view, apart from
     * buildNativeAd's.
     */
    public void buildNativeAdItemViews(String adNativeID, TemplateView templateView, RelativeLayout shimmerLayout) {
        shimmerLayout.setVisibility(View.VISIBLE);
        templateView.setVisibility(View.GONE);

        AdLoader.Builder builder = new AdLoader.Builder(activity.getApplicationContext(), adNativeID);

        builder.forNativeAd(nativeAd -> {
            try {
                if (!activity.isFinishing() && !activity.isChangingConfigurations()) {

                    // Each item view keeps its own ad, so an ad loaded here destroys only the one
                    // this view showed before; onNativeDestroy releases the rest.
                    NativeAd previous = itemNativeAds.put(templateView, nativeAd);
                    if (previous != null) {
                        previous.destroy();
                    }
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    templateView.setVisibility(View.VISIBLE);
                    shimmerLayout.setVisibility(View.GONE);
                    templateView.setStyles(styles, Color.WHITE, activity.getResources().getColor(R.color.color_native_button));
                    templateView.setNativeAd(nativeAd);
                } else {
                    nativeAd.destroy();
                }
            } catch (Exception e) {
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                templateView.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.VISIBLE);

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setRequestCustomMuteThisAd(true)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()).build();

        adLoader.loadAd(setAdRequest());

    }

    /**
     * A later successful load overwrites an earlier rewarded ad that was never shown.
     */
    public void buildRewardVideoAd(String adRewardID) {
        RewardedAd.load(activity.getApplicationContext(), adRewardID, setAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                if (onRewardMobListener != null) {
                    // The listener gets the SDK's error message text.
                    onRewardMobListener.onAdRewardFailed(adError.getMessage());
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                currentRewardedAd = rewardedAd;
                if (onRewardMobListener != null){
                    onRewardMobListener.onAdRewardLoaded();
                }
            }
        });


    }


    public void showRewardVideo() {
        // Does nothing when no rewarded ad has loaded, or it was dismissed or onDestroyReward
        // cleared it.
        if (currentRewardedAd != null) {

            currentRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    if (onRewardMobListener != null){
                        onRewardMobListener.onEarnedReward();
                    }
                }
            });
            currentRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    if (onRewardMobListener != null){
                        // The prefix tells a show failure apart from a load failure, which reports
                        // the bare message.
                        onRewardMobListener.onAdRewardFailed("FailedToShowFullScreenContent : " + adError.getMessage());
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // A rewarded ad is shown once; the next showRewardVideo needs a new load.
                    currentRewardedAd = null;
                    if (onRewardMobListener != null){
                        onRewardMobListener.onVideoSkipped();
                    }
                }
            });
        }
    }

    /**
     * Call during activity teardown: it destroys the main native ad and every item ad, then
     * empties the map so the item views are no longer held.
     */
    public void onNativeDestroy() {
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
        }
        for (NativeAd itemAd : itemNativeAds.values()) {
            itemAd.destroy();
        }
        itemNativeAds.clear();
    }

    /**
     * Besides building a plain request, each call copies the global MobileAds configuration, keeps
     * its other settings and sets the maximum content rating to MA, so the cap applies to every
     * request the process makes afterwards.
     */
    private AdRequest setAdRequest() {

        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA);
        MobileAds.setRequestConfiguration(builder.build());
        return new AdRequest.Builder().build();
    }

    /**
     * With a loaded interstitial, navigation waits for the DialogAd finish callback, which
     * dismisses the dialog, navigates, then shows the ad over the activity; without one,
     * navigation happens at once. For example, intent null with finish true just closes the
     * activity.
     */
    public void showInterstitial(Intent intent, boolean finish) {

        if (mInterstitialAdMob != null) {
            dialogAd = new DialogAd(activity);
            dialogAd.setOnDialogAdFinish(() -> {
                dialogAd.dismiss();
                dialogAd = null;
                startActivity(intent, finish);
                mInterstitialAdMob.show(activity);
            });
        } else {
            startActivity(intent, finish);
        }
    }



    /**
     * A null intent skips the launch, and finish is applied on its own, so either step can run
     * without the other.
     */
    private void startActivity(Intent intent, boolean finish) {
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Runs from the banner's onAdLoaded and moves the loaded AdView into layoutAd.
     */
    private void displayBannerAd() {
        try {
            if (adView != null) {
                // A view may have only one parent, so addView would throw if the AdView were still
                // attached elsewhere.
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
     * Converts the screen width from pixels to dp and truncates it: 1080 px at density 2.75 gives
     * 392.7, so 392 dp, then asks for an anchored adaptive banner of that width in the current
     * orientation.
     */
    private AdSize getAdSize(){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }

    /**
     * Destroys the banner but keeps the reference; buildBannerAd calls this before creating the
     * next one.
     */
    public void destroyBannerAd(){
        if (adView != null){
            adView.destroy();
        }
    }

    /**
     * Only dismisses a dialog that is showing; it does not clear dialogAd or navigate.
     */
    public void cancelDialogAd(){
        if (dialogAd != null && dialogAd.isShowing()){
            dialogAd.dismiss();
        }
    }

    /**
     * True hides the shimmer and shows the banner container; false does the reverse.
     */
    private void shimmerLayout(boolean adVisible) {
        if (adVisible) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }

    }


    /**
     * Writes a debug log line under a fixed tag.
     */
    private void logAd(String message){
        Log.d("motya" , message);
    }

    /**
     * Drops the stored rewarded ad so showRewardVideo does nothing until the next successful load.
     */
    public void onDestroyReward() {
        if (currentRewardedAd != null){
            currentRewardedAd = null;
        }
    }

    /**
     * Every callback reads a listener field when it fires and checks it for null, so a listener
     * set after a build call still gets that load's result, and null turns reporting off.
     */
    public void setOnBannerAdMobListener(OnBannerAdMobListener onBannerAdMobListener) {
        this.onBannerAdMobListener = onBannerAdMobListener;
    }

    public void setOnInterstitialAdMobListener(OnInterstitialAdMobListener onInterstitialAdMobListener) {
        this.onInterstitialAdMobListener = onInterstitialAdMobListener;
    }

    public void setOnRewardMobListener(OnRewardMobListener onRewardMobListener) {
        this.onRewardMobListener = onRewardMobListener;
    }

}
