/*
 * Decides where the app goes at launch from a remote JSON document fetched with Volley, and copies
 * its ad ids, URLs and promoted apps into preferences and the static moreApps list. Control runs
 * from the request callback through isAdMobNetwork and the consent check to onSplashFinished, then
 * to either the app-open ad or launchMainScreen. The app-open path pairs the ad callbacks with a
 * 200 ms timer; the flags isAdShown, isAdDismissed and isLoadCompleted ensure that whichever of
 * the two finishes last moves on. Every route to ActivityHome except run goes through
 * launchMainScreen, whose isMainScreenLaunched guard turns later calls into no-ops.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivorio.dev540689.app527851.AdNetwork.AppOpenAdManager;
import com.mivorio.dev540689.app527851.AdNetwork.ConsentManager.ConsentManager;
import com.mivorio.dev540689.app527851.AdNetwork.ConsentManager.ConsentStatus;
import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.Models.AppsModels;
import com.mivorio.dev540689.app527851.MyApplication;
import com.mivorio.dev540689.app527851.R;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote JSON config and stores the ad settings in prefs. It then opens Update when
 * redirect status is true. Otherwise it goes through consent and the app-open ad to ActivityHome.
 * A network error or a config that can't be read goes straight to ActivityHome.
 */
public class ActivitySplash extends Activity implements Runnable {
    public static final String TAG = "ActivitySplash";
    /**
     * Static, so it outlives this activity. The parse loop points it at appsList, and an empty
     * AppsPromote array leaves its earlier value in place.
     */
    public static List<AppsModels> moreApps = new ArrayList<>();
    private final List<AppsModels> appsList = new ArrayList<>();
    /**
     * Both helpers are built on the application context. Parsed values are written through prefs,
     * while the network checks and the open-ad id are read through applicationPrefs.
     */
    private ApplicationPrefs prefs;
    private ApplicationPrefs applicationPrefs;
    /**
     * Set by the app-open ad callbacks and the loadResources timer, and read only there to decide
     * which of them launches ActivityHome.
     */
    private boolean isAdShown = false;
    private boolean isAdDismissed = false;
    private boolean isLoadCompleted = false;
    /**
     * Set by the first launchMainScreen call, so an ad shown after the timer already launched
     * ActivityHome does not launch it again when dismissed.
     */
    private boolean isMainScreenLaunched = false;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = new ApplicationPrefs(getApplicationContext());
        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        loadRemoteConfig();
    }

    // json..
    public void loadRemoteConfig() {
        // Volley delivers both listeners on the main thread, so the prefs writes and
        // launchMainScreen run there. That matters because launchMainScreen's new Handler() binds
        // to the calling thread's looper.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.ONLINE_LINK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Every key read below is required. A missing key throws JSONException
                            // into the catch, which logs it and goes on to ActivityHome.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject AppRedirect = jsonObject.getJSONObject("AppRedirect");
                            JSONObject Ads = jsonObject.getJSONObject("AdsController");
                            JSONArray jsonArray = jsonObject.getJSONArray("AppsPromote");

                            boolean status = AppRedirect.getBoolean("status");
                            String deepLink = AppRedirect.getString("redirect_link");
                            // The redirect link is stored before the branch, so it is saved
                            // whether or not the redirect is taken.
                            prefs.setDeepLink(deepLink);

                            // When the redirect is taken, the ad settings and promoted apps are
                            // not stored, and no consent or ad step runs.
                            if (status == true) {
                                Intent i = new Intent(ActivitySplash.this, Update.class);
                                startActivity(i);
                                finish();
                            } else {

                                prefs.setBannerNetwork(Ads.getString("BannerNetwork"));
                                prefs.setInterstitialNetwork(Ads.getString("InterstitialNetwork"));
                                prefs.setNativeNetwork(Ads.getString("NativeNetwork"));
                                prefs.setOpenNetwork(Ads.getString("OpenNetwork"));
                                // IntervalClick is read as an int. A non-numeric value throws
                                // JSONException, so the keys before it stay saved and the ones
                                // after it do not.
                                prefs.setAdInterval(Ads.getInt("IntervalClick"));

                                prefs.setAdMobBanner(Ads.getString("AdMob_Banner"));
                                prefs.setAdMobInterstitial(Ads.getString("AdMob_InterstitialAd"));
                                prefs.setAdMobNative(Ads.getString("AdMob_Native"));
                                prefs.setAdMobOpen(Ads.getString("AdMob_OpenAd"));

                                prefs.setFacebookBanner(Ads.getString("Facebook_Banner"));
                                prefs.setFacebookInterstitial(Ads.getString("Facebook_InterstitialAd"));
                                prefs.setFacebookNative(Ads.getString("Facebook_Native"));

                                prefs.setApplovinBanner(Ads.getString("Applovin_Banner"));
                                prefs.setApplovinInterstitial(Ads.getString("Applovin_InterstitialAd"));
                                prefs.setApplovinNative(Ads.getString("Applovin_Native"));

                                prefs.setOnesignalKey(Ads.getString("OnesignalKey"));
                                prefs.setPrivacyUrl(Ads.getString("PrivacyUrl"));
                                prefs.setWEBUrl(Ads.getString("webUrl"));
                                prefs.setURL1Url(Ads.getString("URL1"));
                                prefs.setURL2Url(Ads.getString("URL2"));
                                prefs.setURL3Url(Ads.getString("URL3"));

                                // Apps Promote..
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry needs name, icon, packageName and download. A bad
                                    // entry stops the loop, keeps the apps added before it, and
                                    // reaches ActivityHome through the catch.
                                    JSONObject promoted = jsonArray.getJSONObject(i);
                                    String appName = promoted.getString("name");
                                    String appIcon = promoted.getString("icon");
                                    String packageName = promoted.getString("packageName");
                                    String downloads = promoted.getString("download");

                                    AppsModels item = new AppsModels(appName, appIcon, downloads, packageName, generateRating());
                                    appsList.add(item);
                                    moreApps = appsList;
                                }
                                // Consent is collected only when a banner, interstitial, native or
                                // reward slot uses AdMob. Either consent outcome continues to
                                // onSplashFinished, so a consent failure does not block the
                                // launch.
                                if (isAdMobNetwork()) {
                                    checkConsentPrivacy();
                                } else {
                                    onSplashFinished();
                                }
                            }

                            Log.e("HELLOWORLD", " json loaded");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("HELLOWORLD", " JSONException " + e.getMessage());
                            launchMainScreen();
                        }
                    }
                },
                error -> launchMainScreen()
        );

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * The comparison ignores case, so "AdMob" or "ADMOB" in any of the four network prefs counts.
     * OpenNetwork is not among the four.
     */
    private boolean isAdMobNetwork() {
        return (applicationPrefs.getBannerNetwork().equalsIgnoreCase("admob") ||
                applicationPrefs.getInterstitialNetwork().equalsIgnoreCase("admob") ||
                applicationPrefs.getNativeNetwork().equalsIgnoreCase("admob") ||
                applicationPrefs.getRewardNetwork().equalsIgnoreCase("admob")
        );

    }

    private void onSplashFinished() {
        // An empty AdMob open-ad id skips the app-open step and goes straight to the delayed
        // launch.
        if (!applicationPrefs.getAdMobOpen().equals("")) {
            launchAppOpenAd();
        } else {
            launchMainScreen();
        }
    }

    private void launchAppOpenAd() {
        // loadResources starts its timer before the ad is requested, so the timer fires even when
        // no ad is shown.
        AppOpenAdManager appOpenAdManager = ((MyApplication) getApplication()).getAppOpenAdManager();
        loadResources();
        // Trace: the ad shows at 100 ms and is dismissed at 5 s. The timer at 200 ms sees the ad
        // shown but not dismissed, so it waits; the dismissal then sees isLoadCompleted set and
        // launches. If the dismissal comes before the timer, it waits instead, and the timer
        // launches.
        appOpenAdManager.showAdIfAvailable(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isAdShown = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isAdDismissed = true;
                if (isLoadCompleted) {
                    launchMainScreen();
                    Log.d(TAG, "isLoadCompleted and launch main screen...");

                } else {
                    Log.d(TAG, "Waiting resources to be loaded...");
                }
            }
        });
    }

    /**
     * After 200 ms, marks loading done and launches, unless an ad has shown and is still open. In
     * that case onAdDismissedFullScreenContent launches later.
     */
    private void loadResources() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            isLoadCompleted = true;
            if (isAdShown) {
                if (isAdDismissed) {
                    launchMainScreen();
                    Log.d(TAG, "isAdDismissed and launch main screen...");

                } else {
                    Log.d(TAG, "Waiting for ad to be dismissed...");
                }
                Log.d(TAG, "Ad shown...");

            } else {
                launchMainScreen();
                Log.d(TAG, "Ad not shown...");
            }

        }, 200L);
    }

    private void checkConsentPrivacy() {
        ConsentManager consentManager = new ConsentManager(this);
        consentManager.setConsentStatus(new ConsentStatus() {
            @Override
            public void ConsentSuccessfully(String message) {
                onSplashFinished();
            }

            @Override
            public void ConsentError(String message) {
                onSplashFinished();
            }
        });
    }

    /**
     * nextInt(7) returns 0 to 6, one index per entry of arr_rating, so each of the seven ratings
     * is equally likely: position 2, for example, gives 4.5.
     */
    private float generateRating() {
        float rating = 4;
        try {
            Random random = new Random();
            int position = random.nextInt(7);
            float[] arr_rating = {
                    4, 4.3f, 4.5f, 4.7f, 4.8f, 4.9f, 5
            };
            rating = arr_rating[position];
        } catch (Exception e) {
            rating = 4;
        }
        return rating;
    }

    private void launchMainScreen() {
        if (isMainScreenLaunched) return;
        isMainScreenLaunched = true;
        // The wait is Config.SPLASH_TIME seconds, multiplied as a long. With SPLASH_TIME 3,
        // ActivityHome starts 3000 ms after the first call.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(getApplicationContext(), ActivityHome.class));
            finish();
        }, Config.SPLASH_TIME * 1000L);
    }

    @Override
    public void run() {
        startActivity(new Intent(this, ActivityHome.class));
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue's worker threads end with the screen.
        if (requestQueue != null) requestQueue.stop();
    }
}
