/*
 * Runs AdManager and the ad helpers it builds on under Robolectric, where no ad ever loads, and
 * checks what the user sees: navigation, placeholders and dialogs. Each test builds AdManager on a
 * plain Activity with the menu_main layout, so the managers find their banner and native views.
 * The later tests pin down the rules of DialogAd, AdMobManager, ConsentManager, ApplicationPrefs
 * and Utils that those paths rely on.
 */
package com.mivorio.dev540689.app527851;

import static com.mivorio.dev540689.app527851.StartupSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mivorio.dev540689.app527851.Activities.MenuList;
import com.mivorio.dev540689.app527851.AdNetwork.*;
import com.mivorio.dev540689.app527851.AdNetwork.AdNetwork.AdMobManager;
import com.mivorio.dev540689.app527851.AdNetwork.ConsentManager.*;
import com.mivorio.dev540689.app527851.Helper.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Collects names from overridden destroy methods and from callbacks, so a test can check which
     * ones fired and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private ApplicationPrefs prefs;
    private Activity host;

    @Before
    public void setUp() {
        // The counter is static and shared by every AdManager, as the first test shows; without
        // this reset, the call on which an ad is asked would depend on the tests run before.
        AdManager.counterAdServing = 0;
        prefs = new ApplicationPrefs(app());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.menu_main);
    }

    /**
     * Counts how often AdManager hands an interstitial request to AdMob, and still runs the real
     * call, which navigates at once when no ad is loaded.
     */
    static class CountingAdMob extends AdMobManager {
        int asked;

        CountingAdMob(Activity activity) {
            super(activity);
        }

        @Override
        public void showInterstitial(Intent intent, boolean finish) {
            asked++;
            super.showInterstitial(intent, finish);
        }
    }

    private CountingAdMob counted(AdManager manager) throws Exception {
        // The cast relies on field returning the CountingAdMob it has just put into the manager's
        // adMobManager field.
        return (CountingAdMob) field(manager, "adMobManager", new CountingAdMob(host));
    }

    @Test
    public void showInterstitialNavigatesEveryCallAndAsksEveryNth() throws Exception {
        prefs.setInterstitialNetwork("admob");
        // Interval 3, with AdMob as the interstitial network; the per-call counts below show which
        // calls ask for an ad.
        prefs.setAdInterval(3);
        AdManager manager = new AdManager(host);
        CountingAdMob admob = counted(manager);
        Intent target = new Intent(host, MenuList.class);
        int[] asked = new int[6];
        // With interval 3 the count after each call is 0, 0, 1, 1, 1, 2, so AdMob is asked on the
        // third and sixth calls. Every call still starts the target, either from AdManager itself
        // or from AdMob when it has no ad.
        for (int call = 0; call < 6; call++) {
            manager.showInterstitial(target, false);
            assertSame(target, shadowOf(app()).getNextStartedActivity());
            asked[call] = admob.asked;
        }
        assertArrayEquals(new int[]{0, 0, 1, 1, 1, 2}, asked);

        // the count is shared by every AdManager: two calls here, the third on a new one asks
        manager.showInterstitial(target, false);
        manager.showInterstitial(target, false);
        AdManager other = new AdManager(host);
        CountingAdMob otherAdmob = counted(other);
        // Calls seven and eight went to manager; this ninth call, on a new AdManager, is the one
        // that asks, which shows the count is not kept per instance.
        other.showInterstitial(target, true);
        assertEquals(1, otherAdmob.asked);
        assertTrue("finish flag finishes the screen", host.isFinishing());

        // With interval 0 every call asks, and a null intent does not throw.
        prefs.setAdInterval(0);
        AdManager always = new AdManager(host);
        CountingAdMob alwaysAdmob = counted(always);
        always.showInterstitial(null, false);
        always.showInterstitial(null, false);
        assertEquals("interval 0: every call asks", 2, alwaysAdmob.asked);
    }

    @Test
    public void noAdLoadedNavigatesAtOnceOnEveryNetwork() {
        // "other" is a network name the code does not know; it must still navigate.
        for (String network : new String[]{"admob", "fan", "applovin", "other"}) {
            prefs.setInterstitialNetwork(network);
            AdManager manager = new AdManager(host);
            manager.buildInterstitial();
            // Lets the load attempts finish; none of them succeeds in this environment.
            idle(100);
            Intent target = new Intent(host, MenuList.class);
            manager.showInterstitial(target, false);
            assertSame(network, target, shadowOf(app()).getNextStartedActivity());
            // With no ad loaded there is no DialogAd countdown before navigating.
            assertFalse(network, ShadowDialog.getLatestDialog() instanceof DialogAd);
        }
    }

    @Test
    public void bannersAndNativesStayOnPlaceholders() {
        View body = host.findViewById(R.id.bodyBanner), shimmer = host.findViewById(R.id.shimmerBanner);
        ViewGroup adView = host.findViewById(R.id.adView);
        View shimmerNative = host.findViewById(R.id.shimmerNative);
        for (String network : new String[]{"admob", "fan", "applovin"}) {
            prefs.setBannerNetwork(network);
            prefs.setNativeNetwork(network);
            // AdMob fills the TemplateView, Facebook and AppLovin the FrameLayout
            View nativeView = host.findViewById(network.equals("admob") ? R.id.native_view : R.id.native_ad_layout);
            // start from the opposite state, so only the managers' own work puts the placeholders back
            shimmer.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            shimmerNative.setVisibility(View.GONE);
            nativeView.setVisibility(View.VISIBLE);

            AdManager manager = new AdManager(host);
            manager.buildBanner();
            manager.buildNative();
            idle(100);
            // After the failed loads each slot stays a loading placeholder: body and shimmer
            // shown, the ad container hidden and empty, and the native view hidden.
            assertEquals(network, View.VISIBLE, body.getVisibility());
            assertEquals(network, View.VISIBLE, shimmer.getVisibility());
            assertEquals(network, View.GONE, adView.getVisibility());
            assertEquals(network, 0, adView.getChildCount());
            assertEquals(network, View.VISIBLE, shimmerNative.getVisibility());
            assertEquals(network, View.GONE, nativeView.getVisibility());
        }
    }

    @Test
    public void unknownNetworkOrOfflineHidesTheSlots() {
        prefs.setBannerNetwork("other");
        prefs.setNativeNetwork("other");
        AdManager manager = new AdManager(host);
        manager.buildBanner();
        manager.buildNative();
        // Checked without idling: an unknown network hides both slots at once.
        assertEquals(View.GONE, host.findViewById(R.id.bodyBanner).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.bodyNative).getVisibility());

        prefs.setBannerNetwork("admob");
        host.findViewById(R.id.bodyBanner).setVisibility(View.VISIBLE);
        // With no active network, buildBanner hides the slot even for a known network. The slot
        // was made visible first so the change can be seen.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        new AdManager(host).buildBanner();
        assertEquals(View.GONE, host.findViewById(R.id.bodyBanner).getVisibility());
    }

    @Test
    public void onDestroyNativeReleasesTheAdMobNativeAdNotTheBanner() throws Exception {
        prefs.setNativeNetwork("admob");
        AdManager manager = new AdManager(host);
        Object admob = field(manager, "adMobManager");
        // Both objects record their destroy call, so the assertion shows the native ad was
        // destroyed and the banner's AdView was not.
        field(admob, "adView", new AdView(host) {
            public void destroy() {
                events.add("banner");
            }
        });
        field(admob, "currentNativeAd", new NativeAd() {
            public String getHeadline() {
                return "";
            }

            public String getCallToAction() {
                return "";
            }

            public void destroy() {
                events.add("native");
            }
        });
        manager.onDestroyNative();
        assertEquals(Arrays.asList("native"), events);
    }

    // rules and error paths the jobs rest on: DialogAd, AdMobManager, ConsentManager, ApplicationPrefs, Utils

    @Test
    public void loadedInterstitialNavigatesAfterTheDialog() throws Exception {
        Activity[] shownOn = new Activity[1];
        AdMobManager admob = new AdMobManager(host);
        // Records the activity that show() is called on. setFullScreenContentCallback does
        // nothing, so no dismissal is ever reported.
        field(admob, "mInterstitialAdMob", new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            public void show(Activity activity) {
                shownOn[0] = activity;
            }
        });
        Intent target = new Intent(host, MenuList.class);
        admob.showInterstitial(target, true);
        // The latest dialog is the DialogAd that counts down before the ad.
        DialogAd dialog = (DialogAd) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // One millisecond before alertTime nothing has started. At alertTime the ad is shown on
        // host, the dialog closes, the target starts and, because finish is true, the host
        // finishes.
        idle(dialog.alertTime - 1);
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle(1);
        assertSame(target, shadowOf(app()).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
        assertSame(host, shownOn[0]);
    }

    @Test
    public void dialogAdGivesNoCallbackToAFinishingScreen() {
        host.finish();
        DialogAd dialog = new DialogAd(host);
        dialog.setOnDialogAdFinish(() -> events.add("finished"));
        // Twice alertTime is well past the moment the callback would fire on a live screen, so the
        // empty list shows it is skipped for a finishing one.
        idle(dialog.alertTime * 2L);
        assertTrue(events.isEmpty());
    }

    @Test
    public void adMobFailuresReachItsListeners() {
        AdMobManager admob = new AdMobManager(host);
        admob.setOnBannerAdMobListener(() -> events.add("banner"));
        admob.setOnInterstitialAdMobListener(() -> events.add("interstitial"));
        // Both loads fail here, and the listeners fire in the order the loads were started.
        admob.buildBannerAd("banner-id");
        admob.buildInterstitialAd("interstitial-id");
        idle(100);
        assertEquals(Arrays.asList("banner", "interstitial"), events);
        admob.showInterstitial(new Intent(host, MenuList.class), false);
        assertNotNull("no ad: navigates at once", shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void consentFailuresAreReportedAsErrors() {
        ConsentManager consent = new ConsentManager(host);
        // the answer comes later, so a status set after construction still hears it
        consent.setConsentStatus(new ConsentStatus() {
            public void ConsentSuccessfully(String s) {
                events.add("ok " + s);
            }

            public void ConsentError(String s) {
                events.add("error " + s);
            }
        });
        idle(100);
        // loadForm is tried without a consent answer and fails with the same no-network cause.
        consent.loadForm();
        idle(100);
        // Each error names the step that failed, with the cause in angle brackets, and arrives
        // through ConsentError.
        assertEquals(Arrays.asList("error Request consent failed <No network connection>",
                "error Consent form failed to load <No network connection>"), events);
        // A second manager, with a test device id and no status set: its answer has nowhere to go,
        // so the event count stays at two.
        new ConsentManager(host, "test-device");
        idle(100);
        assertEquals("no status set: the answer is dropped", 2, events.size());
    }


    @Test
    public void prefsDefaultsAndSharedEntries() {
        ApplicationPrefs prefs = new ApplicationPrefs(app());
        // the readers rely on these: Update's "no link" check, AdManager's interval, ActivityHome's first start
        assertEquals("", prefs.getDeepLink());
        assertEquals(1, prefs.getAdInterval());
        assertFalse(prefs.isAcceptPrivacy());
        assertEquals("0", prefs.getBannerNetwork());
        // the reward network has its own entry, apart from the interstitial network's
        prefs.setInterstitialNetwork("fan");
        prefs.setRewardNetwork("applovin");
        assertEquals("fan", prefs.getInterstitialNetwork());
        assertEquals("applovin", prefs.getRewardNetwork());
        // every instance reads the same file
        prefs.setOpenNetwork("admob");
        prefs.setAcceptPrivacy(true);
        ApplicationPrefs other = new ApplicationPrefs(app());
        assertEquals("admob", other.getOpenNetwork());
        assertTrue(other.isAcceptPrivacy());
    }

    @Test
    public void installFallsBackToTheWebStoreThenToAToast() throws Exception {
        // Makes startActivity fail for any intent no activity resolves, so the first call finds
        // neither store and falls back to a toast.
        shadowOf(app()).checkActivities(true);
        Utils.installAppByPackage(app(), "com.example.notes");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(Utils.NotAvailableMessage, ShadowToast.getTextOfLatestToast());

        // With only the web handler registered for GG_VENDING, the https details page opens, bound
        // to that package.
        resolve(Utils.GG_VENDING, Intent.ACTION_VIEW, "https", null);
        Utils.installAppByPackage(app(), "com.example.notes");
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", web.getDataString());
        assertEquals(Utils.GG_VENDING, web.getPackage());

        // Once a market-scheme handler also exists, it is chosen over the web page.
        resolve(Utils.GG_VENDING, Intent.ACTION_VIEW, "market", null);
        Utils.installAppByPackage(app(), "com.example.notes");
        assertEquals("market://details?id=com.example.notes", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportBugsPrefersGmail() throws Exception {
        // Two mail handlers resolve; the intent goes to the Gmail package by component, and the
        // subject contains the app's package name.
        resolve("com.example.mail", Intent.ACTION_SEND, null, "text/plain");
        resolve("com.google.android.gm", Intent.ACTION_SEND, null, "text/plain");
        Utils.setReportBugs(app());
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(app().getPackageName()));
    }
}
