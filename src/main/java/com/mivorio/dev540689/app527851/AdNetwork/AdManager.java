/*
 * Routes each ad format (banner, interstitial, native, rewarded video) to one of three network
 * managers, picking the network for each format by comparing the name stored in ApplicationPrefs
 * with the keys below, ignoring case. The constructor reads the interstitial interval once and
 * creates all three managers, so every build, show and destroy call can dispatch at once. The
 * reward adapter set through setOnRewardAdapter receives the events forwarded from whichever
 * network buildRewardVideo used. The interstitial counter is static, so every instance shares it.
 */
package com.mivorio.dev540689.app527851.AdNetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivorio.dev540689.app527851.AdNetwork.AdNetwork.AdMobManager;
import com.mivorio.dev540689.app527851.AdNetwork.AdNetwork.ApplovinManager;
import com.mivorio.dev540689.app527851.AdNetwork.AdNetwork.FacebookManager;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AdMob.OnRewardMobListener;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.AppLovin.OnRewardApplovinEarned;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.Facebook.OnRewardFacebookListener;
import com.mivorio.dev540689.app527851.AdNetwork.InterfaceAd.OnRewardAdapter;
import com.mivorio.dev540689.app527851.AdNetwork.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.R;

public class AdManager {
    private final Activity activity;
    private final ApplicationPrefs prefSettings;
    /**
     * Read once at construction, so a later change in prefs is not seen by this instance; 0 means
     * an interstitial on every call.
     */
    private final int interval;
    /**
     * Static, so the count carries over between screens that each create their own AdManager; it
     * goes back to 0 each time an interstitial is shown.
     */
    public static int counterAdServing = 0;
    /**
     * Compared without case against the stored network names; a stored name that matches none of
     * the three keys turns that format off.
     */
    private final String ADMOB = "admob";
    private final String FACEBOOK = "fan";
    private final String APPLOVIN = "applovin";

    /**
     * Null until setOnRewardAdapter is called; every forwarding callback checks for null, so
     * reward events that arrive before then are dropped.
     */
    private OnRewardAdapter onRewardAdapter;

    private AdMobManager adMobManager;
    private FacebookManager facebookManager;
    private ApplovinManager applovinManager;

    /**
     * The activity supplies the application context for the prefs and the views that hold the
     * banner and native slots.
     */
    public AdManager(Activity activity) {
        this.activity = activity;
        this.prefSettings = new ApplicationPrefs(activity.getApplicationContext());
        this.interval = prefSettings.getAdInterval();
        initializeNetwork();
    }

    private void initializeNetwork() {
        adMobManager = new AdMobManager(activity);
        facebookManager = new FacebookManager(activity);
        applovinManager = new ApplovinManager(activity);
    }

    /**
     * The banner is built only when checkConnectionAd reports cellular or Wi-Fi; when it does not,
     * or the banner network matches no key, the bodyBanner container is hidden so no empty slot is
     * left.
     */
    public void buildBanner() {
        if(checkConnectionAd()) {
            // The container is made visible before the network call, so the manager has a shown
            // slot to fill.
            showBannerBody(true);
            if(isBannerNetwork(ADMOB)) {
                adMobManager.buildBannerAd(prefSettings.getAdMobBanner());
            } else if(isBannerNetwork(FACEBOOK)) {
                facebookManager.buildBannerFacebook(prefSettings.getFacebookBanner());
            } else if(isBannerNetwork(APPLOVIN)) {
                applovinManager.buildBannerMAX(prefSettings.getApplovinBanner());
            } else {
                showBannerBody(false);
            }
        } else {
            showBannerBody(false);
        }
    }

    /**
     * On a layout without bodyBanner, findViewById returns null; the exception that follows is
     * swallowed, so screens without a banner slot still work.
     */
    private void showBannerBody(boolean request) {
        try {
            if(request)
                activity.findViewById(R.id.bodyBanner).setVisibility(View.VISIBLE);
            else
                activity.findViewById(R.id.bodyBanner).setVisibility(View.GONE);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Unlike buildBanner, this does not check connectivity; an unmatched network name loads
     * nothing, and showInterstitialAd then falls back to plain navigation.
     */
    public void buildInterstitial() {
        if(isInterstitialNetwork(ADMOB)) {
            adMobManager.buildInterstitialAd(prefSettings.getAdMobInterstitial());
        } else if(isInterstitialNetwork(FACEBOOK)) {
            facebookManager.buildInterstitialFacebook(prefSettings.getFacebookInterstitial());
        } else if(isInterstitialNetwork(APPLOVIN)) {
            applovinManager.buildInterstitialMAX(prefSettings.getApplovinInterstitial());
        }
    }

    /**
     * An unmatched native network hides bodyNative; the catch covers layouts that lack it.
     */
    public void buildNative() {
        if(isNativeNetwork(ADMOB)) {
            adMobManager.buildNativeAd(prefSettings.getAdMobNative());
        } else if(isNativeNetwork(FACEBOOK)) {
            facebookManager.buildNativeFacebook(prefSettings.getFacebookNative());
        } else if(isNativeNetwork(APPLOVIN)) {
            applovinManager.buildNativeAd(prefSettings.getApplovinNative());
        } else {
            try {
                activity.findViewById(R.id.bodyNative).setVisibility(View.GONE);
            } catch(Exception e) { /*ignore*/ }
        }
    }

    /**
     * For list rows, AdMob fills the TemplateView while Facebook and AppLovin both render into the
     * FrameLayout. Every network receives controllerContainer, and mainContainer is used only to
     * hide the whole row when no network matches.
     */
    public void buildNativeRecyclerview(TemplateView smallTemplate, FrameLayout facebookItem, RelativeLayout controllerContainer, RelativeLayout mainContainer) {
        if(isNativeNetwork(ADMOB)) {
            adMobManager.buildNativeAdItemViews(prefSettings.getAdMobNative(), smallTemplate, controllerContainer);
        } else if(isNativeNetwork(FACEBOOK)) {
            facebookManager.buildNativeFacebookItemViews(prefSettings.getFacebookNative(), facebookItem, controllerContainer);
        } else if(isNativeNetwork(APPLOVIN)) {
            applovinManager.buildNativeAdItemViews(prefSettings.getApplovinNative(), facebookItem, controllerContainer);
        } else {
            try {
                mainContainer.setVisibility(View.GONE);
            } catch(Exception e) { /*ignore*/ }
        }
    }

    /**
     * Each branch registers its own listener that forwards to onRewardAdapter, turning AppLovin's
     * differently named callbacks into the same four adapter events. An unmatched network builds
     * nothing and registers no listener.
     */
    public void buildRewardVideo() {
        if(isRewardNetwork(ADMOB)) {
            adMobManager.buildRewardVideoAd(prefSettings.getAdMobReward());
            adMobManager.setOnRewardMobListener(new OnRewardMobListener() {
                @Override
                public void onAdRewardLoaded() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterRewardLoaded();
                }

                @Override
                public void onEarnedReward() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterEarnedReward();
                }

                @Override
                public void onVideoSkipped() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterVideoSkipped();
                }

                @Override
                public void onAdRewardFailed(String adError) {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterRewardFailed(adError);
                }
            });
        } else if(isRewardNetwork(FACEBOOK)) {
            facebookManager.buildRewardFacebook(prefSettings.getFacebookReward());
            facebookManager.setOnRewardFacebookListener(new OnRewardFacebookListener() {
                @Override
                public void onAdRewardLoaded() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterRewardLoaded();
                }

                @Override
                public void onEarnedReward() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterEarnedReward();
                }

                @Override
                public void onVideoSkipped() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterVideoSkipped();
                }

                @Override
                public void onAdRewardFailed(String adError) {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterRewardFailed(adError);
                }
            });
        } else if(isRewardNetwork(APPLOVIN)) {
            applovinManager.buildRewardVideoAd(prefSettings.getApplovinReward());
            applovinManager.setOnRewardApplovinEarned(new OnRewardApplovinEarned() {
                @Override
                public void onApplovinRewardLoaded() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterRewardLoaded();
                }

                @Override
                public void onApplovinEarnedReward() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterEarnedReward();
                }

                @Override
                public void onApplovinVideoSkipped() {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterVideoSkipped();
                }

                @Override
                public void onApplovinRewardFailed(String adError) {
                    if(onRewardAdapter != null) onRewardAdapter.onAdapterRewardFailed(adError);
                }
            });
        }
    }

    /**
     * Counts calls and shows the ad only on every interval-th one. Example with interval 3: calls
     * 1 and 2 only navigate, call 3 finds 3 % 3 == 0, resets the counter to 0 and shows the ad,
     * and call 6 shows it again.
     */
    public void showInterstitial(Intent intent, boolean finishActivity) {
        // With a zero interval the modulo would divide by zero, so zero is handled here as "show
        // every time".
        if(interval != 0) {
            counterAdServing++;
            if(counterAdServing%interval == 0) {
                counterAdServing = 0;
                showInterstitialAd(intent, finishActivity);
            } else  {
                startActivity(intent, finishActivity);
            }
        } else  {
            showInterstitialAd(intent, finishActivity);
        }
    }

    /**
     * Passes the intent and finish flag to the network manager; with no matching network it
     * navigates directly, so the caller's navigation still happens.
     */
    private void showInterstitialAd(Intent intent, boolean finishActivity) {
        if(isInterstitialNetwork(ADMOB)) {
            adMobManager.showInterstitial(intent, finishActivity);
        } else if(isInterstitialNetwork(FACEBOOK)) {
            facebookManager.showInterstitial(intent, finishActivity);
        } else if(isInterstitialNetwork(APPLOVIN)) {
            applovinManager.showInterstitial(intent, finishActivity);
        } else {
            startActivity(intent, finishActivity);
        }
    }

    /**
     * A null intent skips the launch, so a caller can use this only to finish the current
     * activity; the launch comes before finish.
     */
    private void startActivity(Intent intent, boolean finishActivity) {
        if(intent != null) activity.startActivity(intent);
        if(finishActivity) activity.finish();
    }

    /**
     * Dispatches on the same reward-network pref as buildRewardVideo, which is where the
     * forwarding listener for the results gets registered.
     */
    public void showRewardVideo() {
        if(isRewardNetwork(ADMOB)) {
            adMobManager.showRewardVideo();
        } else if(isRewardNetwork(FACEBOOK)) {
            facebookManager.showRewardVideo();
        } else if(isRewardNetwork(APPLOVIN)) {
            applovinManager.showRewardVideo();
        }
    }

    public void onDestroyBanner(){
        // Destroy runs online or not, so a banner built before the device went offline is still
        // released; with none built the network's destroy does nothing.
        if(isBannerNetwork(ADMOB)) {
            if(adMobManager != null)
                adMobManager.destroyBannerAd();
        } else if(isBannerNetwork(FACEBOOK)) {
            if(facebookManager != null)
                facebookManager.onBannerDestroy();
        } else if(isBannerNetwork(APPLOVIN)) {
            if(applovinManager != null)
                applovinManager.onDestroyBanner();
        }
    }

    /**
     * Dispatches on the native-network pref, as buildNative does, so it reaches the same manager
     * as long as that pref has not changed in between.
     */
    public void onDestroyNative(){
        if(isNativeNetwork(ADMOB)) {
            if(adMobManager != null)
                adMobManager.onNativeDestroy();
        } else if(isNativeNetwork(FACEBOOK)) {
            if(facebookManager != null)
                facebookManager.onNativeAdDestroy();
        } else if(isNativeNetwork(APPLOVIN)) {
            if(applovinManager != null)
                applovinManager.onNativeAdDestroy();
        }
    }

    /**
     * From API 23, only the transport type decides: cellular or Wi-Fi counts as connected, other
     * transports such as Ethernet do not. Older releases treat Wi-Fi and mobile as connected by
     * type alone and ask isConnectedOrConnecting for any other type.
     */
    private boolean checkConnectionAd() {
        boolean connected = false;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivity.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork);
                // Null capabilities, for example with no active network, leave connected false.
                if(networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        connected = true;
                    }
                }
            } else {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        connected = true;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        connected = true;
                    } else {
                        connected = activeNetwork.isConnectedOrConnecting();
                    }
                }
            }
        }
        return connected;
    }

    /**
     * The comparison ignores case, so a stored "AdMob" or "ADMOB" selects the same branch.
     */
    private boolean isBannerNetwork(String network) {
        return prefSettings.getBannerNetwork().equalsIgnoreCase(network);
    }

    private boolean isInterstitialNetwork(String network) {
        return prefSettings.getInterstitialNetwork().equalsIgnoreCase(network);
    }

    private boolean isNativeNetwork(String network) {
        return prefSettings.getNativeNetwork().equalsIgnoreCase(network);
    }

    /**
     * True for any non-empty native network name, even one that matches none of the three keys; in
     * that case buildNative hides the slot.
     */
    public boolean isNativeNetworkAvailable() {
        return !prefSettings.getNativeNetwork().isEmpty();
    }

    private boolean isRewardNetwork(String network) {
        return prefSettings.getRewardNetwork().equalsIgnoreCase(network);
    }

    /**
     * Replaces any earlier adapter; the listeners read this field only when an event fires, so an
     * adapter set after buildRewardVideo still receives later events.
     */
    public void setOnRewardAdapter(OnRewardAdapter onRewardAdapter) {
        this.onRewardAdapter = onRewardAdapter;
    }
}
