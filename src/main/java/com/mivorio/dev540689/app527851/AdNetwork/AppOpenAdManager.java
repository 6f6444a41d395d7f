/*
 * Registers itself for activity lifecycle callbacks at construction, so currentActivity follows
 * each started activity and is cleared when that activity is destroyed. Two flags guard the single
 * ad: isLoadingAd keeps one load in flight at most, and isShowingAd blocks a second show and keeps
 * currentActivity fixed while the ad is up. The ad unit id is read from ApplicationPrefs at each
 * load.
 */
package com.mivorio.dev540689.app527851.AdNetwork;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;

/**
 * Keeps one AdMob app-open ad for the whole app. It tracks the activity in front, so the ad can be
 * shown over it. With no ad loaded, a show request only loads one for the next request.
 */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * True from the start of AppOpenAd.load until either load callback runs.
     */
    private boolean isLoadingAd = false;
    /**
     * True from just before show until dismissal or show failure.
     */
    private boolean isShowingAd = false;
    private Activity currentActivity;

    public AppOpenAdManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void loadAd() {
        // Skips the request when a load is already running or an unused ad is held.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        // Read at each load, so a changed id applies from the next request.
        String adUnitId = new ApplicationPrefs(application).getAdMobOpen();
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Only the flag is cleared; the next show request starts another load.
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded ad over the current activity and reports through callback; a dismissed or
     * failed ad is replaced by a new load. With none loaded (or one already showing) the callback
     * gets nothing.
     */
    public void showAdIfAvailable(FullScreenContentCallback callback) {
        if (isShowingAd) {
            return;
        }
        // Both an ad and a front activity are needed; missing either, this request only starts a
        // load.
        if (appOpenAd == null || currentActivity == null) {
            loadAd();
            return;
        }
        // The caller's callback must be non-null, since each event calls it directly.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad is cleared and the flag reset before the caller hears of it, so a show
                // request from inside the callback starts a load instead of reusing the spent ad.
                appOpenAd = null;
                isShowingAd = false;
                callback.onAdDismissedFullScreenContent();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                callback.onAdFailedToShowFullScreenContent(adError);
                loadAd();
            }
        });
        // Set before show, so onActivityStarted ignores the ad's own activity.
        isShowingAd = true;
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The ad is not shown while it is itself in front.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the tracked activity clears the field; destroying another leaves it.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
