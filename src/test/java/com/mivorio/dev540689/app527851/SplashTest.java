/*
 * Checks ActivitySplash end to end against a config served over local HTTP. The stub config's
 * values must land in ApplicationPrefs and ActivitySplash.moreApps. A redirect must lead to
 * Update, a failed or incomplete config must still reach ActivityHome, and an app-open ad must
 * hold home until it is dismissed. Each test starts the splash and then drives the main looper
 * through StartupSupport's waitForStart, waitUntil and idle, while the fetch runs in the
 * background. Config.SPLASH_TIME, Config.ONLINE_LINK and moreApps are static, so reset and restore
 * set them around every test.
 */
package com.mivorio.dev540689.app527851;

import static com.mivorio.dev540689.app527851.StartupSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mivorio.dev540689.app527851.Activities.*;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.Helper.JsonInfo;
import com.mivorio.dev540689.app527851.Holder.HolderAd;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void reset() {
        // moreApps is static, so a list filled by an earlier test would break the size and
        // emptiness checks.
        ActivitySplash.moreApps = new ArrayList<>();
        // The timing checks compare against SPLASH_TIME * 1000L, so 2 here means home must wait at
        // least 2000 ms of looper time.
        Config.SPLASH_TIME = 2;
    }

    @After
    public void restore() {
        // serve and the server-down test rewrite ONLINE_LINK; this puts the StubServer address
        // back for the next test.
        Config.ONLINE_LINK = StubServer.BASE + "config.json";
    }

    private static JSONObject stubConfig() throws Exception {
        // Expected values are read from the stub file itself, so editing that file needs no change
        // to the tests.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), "UTF-8"));
    }

    private static void assertHome(Intent next) {
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stubConfigLandsInPrefsFillsAppsAndOpensHome() throws Exception {
        StubServer.start();
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertHome(waitForStart(15000));
        // SystemClock follows Robolectric's looper clock, so this shows the splash waited its full
        // time even if the fetch finished sooner.
        assertTrue(SystemClock.uptimeMillis() - start >= Config.SPLASH_TIME * 1000L);
        assertTrue(splash.isFinishing());

        JSONObject ads = stubConfig().getJSONObject("AdsController");
        ApplicationPrefs p = new ApplicationPrefs(app());
        // keys and stored are parallel arrays: keys[i] is the JSON field whose value must equal
        // stored[i], e.g. IntervalClick against getAdInterval(). A new setting must be added to
        // both at the same index.
        String[] keys = {"BannerNetwork", "InterstitialNetwork", "NativeNetwork", "OpenNetwork", "IntervalClick",
                "AdMob_Banner", "AdMob_InterstitialAd", "AdMob_Native", "AdMob_OpenAd", "Facebook_Banner",
                "Facebook_InterstitialAd", "Facebook_Native", "Applovin_Banner", "Applovin_InterstitialAd",
                "Applovin_Native", "OnesignalKey", "PrivacyUrl", "webUrl", "URL1", "URL2", "URL3"};
        Object[] stored = {p.getBannerNetwork(), p.getInterstitialNetwork(), p.getNativeNetwork(), p.getOpenNetwork(),
                p.getAdInterval(), p.getAdMobBanner(), p.getAdMobInterstitial(), p.getAdMobNative(), p.getAdMobOpen(),
                p.getFacebookBanner(), p.getFacebookInterstitial(), p.getFacebookNative(), p.getApplovinBanner(),
                p.getApplovinInterstitial(), p.getApplovinNative(), p.getOnesignalKey(), p.getPrivacyUrl(),
                p.getWEBUrl(), p.getURL1Url(), p.getURL2Url(), p.getURL3Url()};
        for (int i = 0; i < keys.length; i++) {
            // ads.get returns the parsed JSON value, so its boxed type must match the getter's
            // return type as well as its value.
            assertEquals(keys[i], ads.get(keys[i]), stored[i]);
        }
        assertEquals(stubConfig().getJSONObject("AppRedirect").getString("redirect_link"), p.getDeepLink());

        assertEquals(2, ActivitySplash.moreApps.size());
        // Only checks that the first app's rating is one of these seven values, not which one.
        assertTrue(Arrays.asList(4f, 4.3f, 4.5f, 4.7f, 4.8f, 4.9f, 5f).contains(ActivitySplash.moreApps.get(0).getRating()));

        RecyclerView list = Robolectric.buildActivity(Apps.class).setup().get().findViewById(R.id.recyclerView);
        // Lets the adapter lay out both rows before the children are counted.
        idle(100);
        assertEquals(2, list.getChildCount());
        HolderAd first = (HolderAd) list.getChildViewHolder(list.getChildAt(0));
        HolderAd second = (HolderAd) list.getChildViewHolder(list.getChildAt(1));
        assertEquals("Green Notes", first.nameAd.getText().toString());
        assertEquals("10K+ downloads", first.download.getText().toString());
        assertEquals("Blue Clock", second.nameAd.getText().toString());
        // The icon loads in the background, so this polls for up to 750 steps instead of checking
        // at once.
        assertTrue("icon loaded", waitUntil(() -> first.iconAd.getDrawable() != null, 15000));
        second.install.performClick();
        // The install button of the second row must open the store page for that app's package.
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.blueclock", market.getDataString());
    }

    @Test
    public void redirectOpensUpdateWhoseButtonsOpenTheLinkOrClose() throws Exception {
        String link = "https://example.com/new-version";
        JSONObject json = stubConfig();
        // Turning the redirect on in a copy of the stub config makes the splash go to Update
        // instead of home.
        json.getJSONObject(JsonInfo.AppRedirect).put(JsonInfo.redirectStatus, true).put(JsonInfo.redirectLink, link);
        HttpServer server = serve(json.toString());
        try {
            Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            assertEquals(Update.class.getName(), waitForStart(10000).getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            // Stopping with no delay frees the port; the Update checks below need no network.
            server.stop(0);
        }
        ApplicationPrefs p = new ApplicationPrefs(app());
        assertEquals(link, p.getDeepLink());
        // The banner network keeps its unset value "0", so the redirect path stored nothing from
        // AdsController.
        assertEquals("redirect stores no ad settings", "0", p.getBannerNetwork());
        assertTrue(ActivitySplash.moreApps.isEmpty());

        Update update = Robolectric.buildActivity(Update.class).setup().get();
        update.findViewById(R.id.update).performClick();
        // With no activity able to view the link, the button shows a toast and starts nothing;
        // resolve then registers a browser, so the same tap starts ACTION_VIEW on the link.
        assertEquals("There is no app available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        resolve("com.example.browser", Intent.ACTION_VIEW, "https", null);
        update.findViewById(R.id.update).performClick();
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        // Opening the link leaves Update open; only close finishes it.
        assertFalse(update.isFinishing());
        update.findViewById(R.id.close).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void serverDownOrConfigMissingAKeyOpensHomeAfterSplashTime() throws Exception {
        // Port 1 on loopback refuses connections, so the fetch fails quickly.
        Config.ONLINE_LINK = "http://127.0.0.1:1/config.json";
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertHome(waitForStart(10000));
        assertTrue(SystemClock.uptimeMillis() - start >= Config.SPLASH_TIME * 1000L);
        // Nothing was fetched, so the deep link stays empty.
        assertEquals("", new ApplicationPrefs(app()).getDeepLink());

        JSONObject json = stubConfig();
        // A config missing even one expected key must still end on home.
        json.getJSONObject(JsonInfo.AdsController).remove("URL3");
        HttpServer server = serve(json.toString());
        try {
            Robolectric.buildActivity(ActivitySplash.class).setup();
            assertHome(waitForStart(10000));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void shownAppOpenAdHoldsHomeUntilDismissed() throws Exception {
        StubServer.start();
        // One-element arrays let the anonymous ad and the lambdas keep what they captured.
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        Activity[] shownOn = new Activity[1];
        Object manager = ((MyApplication) app()).getAppOpenAdManager();
        // Puts a fake ad into the manager's private field so that one counts as loaded; its show
        // fires the shown callback as a real ad would.
        field(manager, "appOpenAd", new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback[0] = c;
            }

            public void show(Activity activity) {
                shownOn[0] = activity;
                callback[0].onAdShowedFullScreenContent();
            }
        });
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(waitUntil(() -> shownOn[0] != null, 15000));
        assertSame(splash, shownOn[0]);
        // More than a second past the splash time nothing has started, because the shown ad holds
        // the move to home.
        idle(Config.SPLASH_TIME * 1000L + 1000);
        assertNull("home waits for the ad", shadowOf(app()).getNextStartedActivity());

        callback[0].onAdDismissedFullScreenContent();
        // After dismissal, home must start within one more splash time.
        idle(Config.SPLASH_TIME * 1000L);
        assertHome(shadowOf(app()).getNextStartedActivity());
        // The manager drops its ad after dismissal, so a later show needs a new load.
        assertNull("a dismissed ad is dropped", field(manager, "appOpenAd"));
    }

    @Test
    public void appOpenAdShownAfterTheTimerOpensHomeOnce() throws Exception {
        StubServer.start();
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        field(((MyApplication) app()).getAppOpenAdManager(), "appOpenAd", new AppOpenAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback[0] = c;
            }

            public void show(Activity activity) {
            }
        });
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(waitUntil(() -> callback[0] != null, 15000));
        // Here show does nothing, so the test fires shown and dismissed itself, 300 ms later and
        // back to back.
        idle(300);
        callback[0].onAdShowedFullScreenContent();
        callback[0].onAdDismissedFullScreenContent();
        idle(Config.SPLASH_TIME * 1000L + 1000);
        assertHome(shadowOf(app()).getNextStartedActivity());
        // The dismissal and the splash timer both lead to home; a second recorded start being
        // absent shows that only one of them opened it.
        assertNull("home opens once", shadowOf(app()).getNextStartedActivity());
    }
}
