/*
 * Robolectric tests for the home screen ActivityHome and for the website and privacy screens. Each
 * test drives the screens with clicks, menu items and back presses. It then checks which screen or
 * intent comes next, using the shadow application's queue of started activities. Stored
 * preferences are set before an activity is built, mainly whether privacy was accepted, because
 * ActivityHome reads them during setup. The helpers next and nextScreen each take one intent from
 * the queue, so the assertions must follow the clicks in the same order.
 */
package com.mivorio.dev540689.app527851;

import static com.mivorio.dev540689.app527851.StartupSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivorio.dev540689.app527851.Activities.*;
import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The tests only store and compare this value: the privacy dialog's intent and the WebView
     * shadow must both report it unchanged.
     */
    private static final String PRIVACY = "http://127.0.0.1:8765/privacy.html";
    private ApplicationPrefs prefs;

    @Before
    public void setUp() {
        // counterAdServing is static, so it would keep its count from the last test in the same
        // JVM; resetting it gives every test the same starting ad count.
        AdManager.counterAdServing = 0;
        // A fresh wrapper each test, built on the same application context ActivityHome reads its
        // settings from.
        prefs = new ApplicationPrefs(app());
    }

    /**
     * Acceptance is stored before building, because setup runs the activity through create and
     * resume, and that is when the dialog decision is made.
     */
    private ActivityHome home(boolean accepted) {
        prefs.setAcceptPrivacy(accepted);
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the queue and
     * yield null once it is empty.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Returns null when nothing was started, so a caller can assert on screens that open nothing.
     */
    private static String nextScreen() {
        Intent next = next();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void assertMailToContact(Intent mail) {
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The extra must be an array holding exactly the one contact address; assertArrayEquals
        // compares it element by element.
        assertArrayEquals(new String[]{Config.contactMail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void firstStartShowsPrivacyDialog() throws Exception {
        prefs.setPrivacyUrl(PRIVACY);
        // A handler for http views is made to resolve before the screen opens, since the privacy
        // link in the dialog opens the stored URL.
        resolve("com.example.browser", Intent.ACTION_VIEW, "http", null);
        home(false);
        // The dialog shown during setup is the most recent one, because nothing else has created a
        // dialog yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy).performClick();
        assertEquals(PRIVACY, next().getDataString());
        assertFalse(dialog.isShowing());
        // Following the link closes the dialog without recording acceptance, which is why the next
        // start asks again.
        assertFalse(prefs.isAcceptPrivacy());

        // not accepted: the next start asks again; accept stores it and builds the banner
        ActivityHome again = Robolectric.buildActivity(ActivityHome.class).setup().get();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A different instance proves the second start built its own dialog rather than reusing
        // the first.
        assertNotSame(dialog, second);
        View banner = again.findViewById(R.id.bodyBanner);
        // The slot starts visible, so the change after the accept click can only come from that
        // click.
        assertEquals(View.VISIBLE, banner.getVisibility());
        second.findViewById(R.id.accepts).performClick();
        assertTrue(prefs.isAcceptPrivacy());
        assertFalse(second.isShowing());
        assertEquals("no banner network set: buildBanner hides the slot", View.GONE, banner.getVisibility());

        Robolectric.buildActivity(ActivityHome.class).setup();
        // A third start creates no dialog, so the latest dialog is still the second one.
        assertSame("accepted: no dialog", second, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        ActivityHome home = home(true);
        int[] buttons = {R.id.btn_web, R.id.btn_occasions, R.id.btn_favorites, R.id.OpenListAdk,
                R.id.Openquran, R.id.Opeetnqurann, R.id.OpenListFav, R.id.btn_categories};
        Class<?>[] screens = {ActivityWebsite.class, OccasionsActivity.class, ActivityFavouriteAdk.class,
                ActivityFavouriteAdk.class, MenuList.class, MenuHome.class, ActivityFavourite.class, CategoryActivity.class};
        // Three parallel arrays: button i must open screens[i] with "mode" extra modes[i], where
        // null means no extra. For example, i = 2 and i = 3 both open ActivityFavouriteAdk, with
        // "isFavorite" and "Sakers" respectively, so only the mode tells them apart.
        String[] modes = {null, "isSubCat", "isFavorite", "Sakers", null, null, null, null};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent next = next();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(modes[i], next.getStringExtra("mode"));
        }
    }

    @Test
    public void optionsMenuOpensAboutDialog() {
        ActivityHome home = home(true);
        int[] buttons = {R.id.textterms, R.id.contact, R.id.ok};
        for (int button : buttons) {
            // The menu item is clicked again each round, because every button closes the about
            // dialog.
            shadowOf(home).clickMenuItem(R.id.about);
            AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(about.isShowing());
            assertTrue(((TextView) about.findViewById(R.id.txt_app_version)).getText().toString().endsWith("4.0.0"));
            about.findViewById(button).performClick();
            assertFalse(about.isShowing());
            if (button == R.id.textterms) assertEquals(ActivityPrivacy.class.getName(), nextScreen());
            if (button == R.id.contact) assertMailToContact(next());
            // OK only closes the dialog, so the queue must be empty.
            if (button == R.id.ok) assertNull(next());
        }
    }

    @Test
    public void backShowsExitDialogWhoseExitFinishes() {
        ActivityHome home = home(true);
        // The exit prompt is a layout inside the activity, shown and hidden through its visibility
        // rather than as an AlertDialog.
        View exitDialog = home.findViewById(R.id.lyt_dialog_exit);
        assertEquals(View.GONE, exitDialog.getVisibility());
        home.onBackPressed();
        assertEquals(View.VISIBLE, exitDialog.getVisibility());
        home.findViewById(R.id.btn_cancel).performClick();
        // Hiding is animated, so the check waits until idle(300) has run.
        idle(300);
        assertEquals(View.GONE, exitDialog.getVisibility());

        home.onBackPressed();
        assertEquals(View.VISIBLE, exitDialog.getVisibility());
        home.findViewById(R.id.btn_exit).performClick();
        assertFalse("finish waits for the hide animation", home.isFinishing());
        idle(300);
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsAct() throws Exception {
        // Makes plain-text SEND resolvable, so the share item has a target.
        resolve("com.example.share", Intent.ACTION_SEND, null, "text/plain");
        ActivityHome home = home(true);
        home.findViewById(R.id.drawer_rate).performClick();
        assertEquals("market://details?id=" + app().getPackageName(), next().getDataString());
        assertEquals("then back: the exit dialog shows", View.VISIBLE, home.findViewById(R.id.lyt_dialog_exit).getVisibility());
        home.findViewById(R.id.drawer_share).performClick();
        String shared = next().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith(app().getString(R.string.app_name)));
        // Equal first and last indexes mean the link appears at most once; the next assertion
        // proves it is present, at the end.
        assertEquals("the store link once, at the end", shared.indexOf("https://"), shared.lastIndexOf("https://"));
        assertTrue(shared.endsWith("details?id=" + app().getPackageName()));
        home.findViewById(R.id.drawer_privacy).performClick();
        assertEquals(ActivityPrivacy.class.getName(), nextScreen());
        home.findViewById(R.id.drawer_more).performClick();
        assertEquals(Apps.class.getName(), nextScreen());
        home.findViewById(R.id.drawer_social).performClick();
        // The social item starts ActivityHome again, as a new instance.
        assertEquals(ActivityHome.class.getName(), nextScreen());
        home.findViewById(R.id.drawer_call).performClick();
        // The call item sends a mail to the contact address rather than dialling.
        assertMailToContact(next());
    }

    @Test
    public void websiteAndPrivacyShowTheirUrls() {
        prefs.setWEBUrl("http://127.0.0.1:8765/web.html");
        prefs.setPrivacyUrl(PRIVACY);
        // Each screen reads its URL from the prefs during setup, so both URLs are stored first;
        // the shadow records the URL without any network access.
        WebView web = Robolectric.buildActivity(ActivityWebsite.class).setup().get().findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8765/web.html", shadowOf(web).getLastLoadedUrl());
        WebView privacy = Robolectric.buildActivity(ActivityPrivacy.class).setup().get().findViewById(R.id.webView);
        assertEquals(PRIVACY, shadowOf(privacy).getLastLoadedUrl());
    }
}
