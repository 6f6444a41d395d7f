/*
 * Wraps the AppLovin MAX SDK for one activity. Each build method creates an ad object, attaches a
 * listener and starts a load, and the show methods later use whatever has loaded. Banner and
 * native ads place themselves into views the activity layout must hold, replacing a shimmer
 * placeholder once an ad arrives. Interstitials go through DialogAd before showing. Rewarded
 * events reach the OnRewardApplovinEarned listener, which may be set before or after the build
 * call. onDestroyBanner and onNativeAdDestroy release what the build methods created.
 */
package com.mivorio.dev540689.app527851.AdNetwork.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.mivorio.dev540689.app527851.AdNetwork.DialogAd;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AppLovin.OnRewardApplovinEarned;
import com.mivorio.dev540689.app527851.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows AppLovin MAX banner, interstitial, native and rewarded ads for one activity, in
 * the same way as AdMobManager and FacebookManager.
 */
public class ApplovinManager {
    /**
     * Owner of every ad view and the one used for navigation in showInterstitial.
     */
    private final Activity activity;
    /**
     * Only the latest banner is held; buildBannerMAX destroys the previous one before replacing
     * it.
     */
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Only the latest loader is kept, and onNativeAdDestroy destroys every stored ad through it.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Keyed by container, so each FrameLayout holds at most one live native ad.
     */
    private final Map<FrameLayout, MaxAd> nativeAds = new HashMap<>();
    /**
     * Read at each callback, so events after a later set reach the new listener and events with
     * none set are dropped.
     */
    private OnRewardApplovinEarned onRewardApplovinEarned;
    private RelativeLayout shimmerAd, layoutAd;

    /**
     * Non-null only while an interstitial waits behind the dialog.
     */
    private DialogAd dialogAd;

    public ApplovinManager(Activity activity) {
        this.activity = activity;
        // initializeSdk runs with the application context on every new manager.
        AppLovinSdk.initializeSdk(activity.getApplicationContext());
    }

    public void buildBannerMAX(String adId) {
        // Looked up on each call, so the current layout must contain adView and shimmerBanner.
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        // A banner from an earlier call is released before it is replaced.
        onDestroyBanner();
        adView = new MaxAdView(adId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The banner is attached to the layout only once it has loaded.
                displayBannerAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The shimmer placeholder stays visible and the banner container stays hidden.
                shimmerLayout(false);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        // The view is not in the layout yet; displayBannerAd adds it after load.
        adView.loadAd();
    }

    public void buildInterstitialMAX(String adId) {
        // Each call replaces the held interstitial with a new one.
        interstitialAd = new MaxInterstitialAd(adId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdHidden(MaxAd ad) {
                // A fresh interstitial is requested after each dismissal, ready for the next
                // showInterstitial call. A failed load is not retried.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        // The first load; later loads come only from onAdHidden.
        interstitialAd.loadAd();
    }

    public void buildRewardVideoAd(String adId) {
        // Any earlier listener on this instance is replaced by the one below.
        rewardedAd = MaxRewardedAd.getInstance(adId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Lets a caller enable its reward button once an ad is ready.
                if (onRewardApplovinEarned != null)
                    onRewardApplovinEarned.onApplovinRewardLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (onRewardApplovinEarned != null)
                    onRewardApplovinEarned.onApplovinRewardFailed(error.getMessage());
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (onRewardApplovinEarned != null)
                    onRewardApplovinEarned.onApplovinEarnedReward();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Every close is reported as skipped, as the other networks do.
                if (onRewardApplovinEarned != null)
                    onRewardApplovinEarned.onApplovinVideoSkipped();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (onRewardApplovinEarned != null)
                    onRewardApplovinEarned.onApplovinRewardFailed("FailedToShow : " + error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        });
        // showRewardVideo does nothing until this load completes.
        rewardedAd.loadAd();
    }

    public void buildNativeAd(String adId) {
        // The default views come from the activity layout, so it must hold native_ad_layout and
        // shimmerNative.
        buildNativeAdItemViews(adId, activity.findViewById(R.id.native_ad_layout), activity.findViewById(R.id.shimmerNative));
    }

    /**
     * Same flow as buildNativeAd, but with caller-supplied views. Each view keeps its own ad, so a
     * load replaces and destroys only the ad of the same view.
     */
    public void buildNativeAdItemViews(String adId, final FrameLayout viewFrame, final RelativeLayout shimmerNative) {
        // The shimmer shows until an ad loads, and stays when loading fails.
        shimmerNative.setVisibility(View.VISIBLE);
        viewFrame.setVisibility(View.GONE);
        // A new loader per call; an earlier loader's ads stay in nativeAds until
        // onNativeAdDestroy.
        nativeAdLoader = new MaxNativeAdLoader(adId, activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // An ad that arrives after the activity began finishing is destroyed rather than
                // attached.
                if (activity.isFinishing()) {
                    nativeAdLoader.destroy(ad);
                    return;
                }
                // put returns the ad it displaces: a second load into the same frame destroys the
                // first ad.
                MaxAd previous = nativeAds.put(viewFrame, ad);
                if (previous != null) {
                    nativeAdLoader.destroy(previous);
                }
                shimmerNative.setVisibility(View.GONE);
                viewFrame.setVisibility(View.VISIBLE);
                // Cleared first so the frame only ever holds the newest ad view.
                viewFrame.removeAllViews();
                viewFrame.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }
        });
        // Nothing is shown until onNativeAdLoaded fires.
        nativeAdLoader.loadAd();
    }

    /**
     * Only a loaded interstitial goes through the dialog; otherwise navigation happens at once.
     */
    public void showInterstitial(Intent intent, boolean finish) {
        // isReady is true only after a load has finished and before the ad is shown.
        if (interstitialAd != null && interstitialAd.isReady()) {
            dialogAd = new DialogAd(activity);
            // Navigation waits for the dialog; startActivity, and finish when asked, run before
            // showAd is called.
            dialogAd.setOnDialogAdFinish(() -> {
                dialogAd.dismiss();
                dialogAd = null;
                startActivity(intent, finish);
                interstitialAd.showAd();
            });
        } else {
            startActivity(intent, finish);
        }
    }

    private void startActivity(Intent intent, boolean finish) {
        // A null intent skips navigation, so a call can just finish the activity.
        if (intent != null) activity.startActivity(intent);
        if (finish) activity.finish();
    }

    public void showRewardVideo() {
        // Nothing happens when no ad is ready, and the caller gets no callback.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    private void displayBannerAd() {
        try {
            // Null before the first buildBannerMAX call, so the method then does nothing.
            if (adView != null) {
                // A view can have only one parent, so it is detached before being added again.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Shows the container before the banner is placed into it.
                shimmerLayout(true);
                layoutAd.removeAllViews();
                // A MAX banner is 50 dp high across the full width.
                int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
                layoutAd.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                layoutAd.invalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * true hides the shimmer and shows the ad container; false does the reverse.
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

    public void onDestroyBanner() {
        // Safe to call before any banner exists; it also runs at the start of each buildBannerMAX.
        if (adView != null) adView.destroy();
    }

    public void onNativeAdDestroy() {
        // Destroys the ads of every container, then empties the map so nothing is destroyed twice.
        for (MaxAd ad : nativeAds.values()) {
            nativeAdLoader.destroy(ad);
        }
        nativeAds.clear();
    }

    public void setOnRewardApplovinEarned(OnRewardApplovinEarned onRewardApplovinEarned) {
        // May be called before or after buildRewardVideoAd.
        this.onRewardApplovinEarned = onRewardApplovinEarned;
    }
}
