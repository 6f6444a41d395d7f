/*
 * Tests the rules and edge cases behind the app's stores and the player service. The favourite
 * stores are DatabaseHelper and DB_HelperFv, plus PreferencesManager, whose sets are kept in
 * shared-preference files. PrefSettings keeps the sleep timer settings. PlayerService is fed
 * action intents, broadcasts and audio focus changes in a fixed order, and the outcome is read
 * from its static flags, its broadcasts and the Wi-Fi lock count. Every test builds fresh store
 * instances on the application context, and checks persistence by reading through a second
 * instance or the stored file.
 */
package com.mivorio.dev540689.app527851;

import static com.mivorio.dev540689.app527851.Database.RewayatHafs.surah;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivorio.dev540689.app527851.Helper.*;
import com.mivorio.dev540689.app527851.Models.AudioModels;
import com.mivorio.dev540689.app527851.Preferences.PreferencesManager;
import com.mivorio.dev540689.app527851.services.PlayerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Rules, branches and error paths of the stores, the sleep settings and PlayerService's actions. */
public class RecitationRulesTest extends RecitationTestBase {
    @Test
    public void favouriteStoresMatchRowsOnAllFieldsAndPositionAndStayApart() {
        DatabaseHelper db = new DatabaseHelper(app);
        DB_HelperFv fv = new DB_HelperFv(app);
        assertTrue(db.getFavouriteList().isEmpty());
        assertTrue(fv.getFavouriteList().isEmpty());
        // Identical rows are both kept, and a different position makes a third, so the count is 3.
        db.addFavourite("a", "b", "M'a", "d", "e", "p", 3);
        db.addFavourite("a", "b", "M'a", "d", "e", "p", 3);
        db.addFavourite("a", "b", "M'a", "d", "e", "p", 4);
        // DB_HelperFv reports success as a boolean and keeps its rows apart from DatabaseHelper's.
        assertTrue(fv.addFavourite("a", "b", "M'a", "d", "e", "http://h/1.amr", 0));
        assertEquals(3, db.numberOfRows());
        assertEquals(1, fv.numberOfRows());
        AudioModels row = db.getFavouriteList().get(0);
        assertEquals("3", row.getPosition());
        assertEquals("p", row.getTrackPath());
        // getAllItem joins the fields in order with the position last: "a" + "b" + "M'a" + "d" +
        // "e" + "p" + "3". The quote in "M'a" is stored and matched unchanged.
        assertEquals("abM'adep3", row.getAllItem());
        assertEquals("abM'adehttp://h/1.amr0", fv.getFavouriteList().get(0).getAllItem());
        assertEquals(0, (int) db.deleteFavourite("a", "b", "M'a", "d", "e", "p", 5));
        assertEquals(0, (int) db.deleteFavourite("a", "b", "M'a", "d", "e", "q", 3));
        // A delete must match every field and the position: position 5 or path "q" removes 0 rows,
        // while the exact values remove both duplicates and return 2.
        assertEquals(2, (int) db.deleteFavourite("a", "b", "M'a", "d", "e", "p", 3));
        // Only the position-4 row is left.
        assertEquals("4", db.getFavouriteList().get(0).getPosition());
        assertEquals(0, (int) fv.deleteFavourite("a", "b", "M'a", "d", "e", "http://h/1.amr", 1));
        assertEquals(1, (int) fv.deleteFavourite("a", "b", "M'a", "d", "e", "http://h/1.amr", 0));
        // Deleting from DB_HelperFv left the other store's remaining row untouched.
        assertEquals(1, db.numberOfRows());
    }

    @Test
    public void preferencesManagerAddsChecksAndRemovesFavourites() throws Exception {
        // The name selects the stored set, so another instance named "favs" sees the same entries
        // and one named "other" does not.
        PreferencesManager favourites = new PreferencesManager(app, "favs");
        assertFalse(favourites.isFavourite("u1"));
        // A null key is accepted and is never a favourite.
        assertFalse(favourites.isFavourite(null));
        favourites.addToFavourite("u1");
        favourites.addToFavourite("u2");
        assertTrue(new PreferencesManager(app, "favs").isFavourite("u1"));
        assertFalse(new PreferencesManager(app, "other").isFavourite("u1"));
        assertEquals(2, favourites.getFavouritesArray().length);
        // Removing an entry that is absent changes nothing, so only u2 is left after u1 goes.
        favourites.removeFromFav("u3");
        favourites.removeFromFav("u1");
        assertFalse(favourites.isFavourite("u1"));
        assertArrayEquals(new String[] {"u2"}, favourites.getFavouritesArray());
        assertArrayEquals(new String[] {"u2"}, new PreferencesManager(app, "favs").getFavouritesArray());
        assertFalse(storedFavourites().contains("u1")); // the file follows, for a new instance too
        new PreferencesManager(app, "favs").addToFavourite("u4");
        assertTrue(storedFavourites().contains("u4"));
    }

    private String storedFavourites() throws Exception {
        // Reads the raw shared_prefs file, which shows the change reached storage and is not only
        // held in memory.
        return new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/favs.xml").toPath()));
    }

    @Test
    public void prefSettingsClearsOnlyASleepTimeThatHasPassed() {
        PrefSettings settings = new PrefSettings(app);
        assertFalse(settings.getIsSleepTimeOn());
        long future = System.currentTimeMillis() + 60000;
        settings.setSleepTime(true, future, 7);
        // A future time survives the check, with its time and index unchanged.
        settings.setCheckSleepTime();
        assertTrue(settings.getIsSleepTimeOn());
        assertEquals(future, settings.getSleepTime());
        assertEquals(7, settings.getSleepIndex());
        settings.setSleepTime(true, System.currentTimeMillis() - 1, 7);
        settings.setCheckSleepTime();
        // A time in the past is cleared: the flag becomes false and the time and index become 0. A
        // new instance reads false, so the cleared values were stored.
        assertFalse(new PrefSettings(app).getIsSleepTimeOn());
        assertEquals(0, settings.getSleepTime());
        assertEquals(0, settings.getSleepIndex());
    }

    private void start(String action, int i, String path) {
        // The title follows the surah index i, while the path is given separately, so a test can
        // pair them freely.
        PlayerService.startAction(app, action, surah[i], "7", "e", "m", "1", path);
        pump();
    }

    private void seek(String payload) {
        // The service reads the seek position from the string extra "payload".
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("seek_to").putExtra("payload", payload));
    }

    @Test
    public void serviceActionHandling() {
        List<String> broadcasts = new ArrayList<>();
        // The service sends "stop" when it prepares a track, so counting these broadcasts tells a
        // fresh preparation from a resume.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("stop"));
        // a restart without intent, and mute, pause or seek with no player, do nothing
        start("mute", 0, "quran/001.amr");
        start("pause", 0, "quran/001.amr");
        // A restart with a null intent, start id 99, must not throw.
        svc.withIntent(null).startCommand(0, 99);
        // With no player, pause does not set the flag.
        assertFalse(PlayerService.isPaused);
        seek("2");
        Config.status_app = ""; // neither "on" nor "off": nothing is prepared
        start("play", 0, "quran/001.amr");
        steps(20);
        // Twenty steps pass without playback starting.
        assertFalse(PlayerService.isPlaying);

        Config.status_app = "off";
        start("play", 0, "quran/009.amr");
        // Switching to "off" lets the same kind of start prepare and play.
        waitFor("playing", () -> PlayerService.isPlaying);
        broadcasts.clear(); // a play for the track it holds resumes it without preparing it again
        start("play", 0, "quran/009.amr");
        steps(10);
        assertTrue(broadcasts.isEmpty());
        seek(""); // a payload that is empty or not a number is ignored
        seek("x");
        assertTrue(PlayerService.isPlaying);

        // losing audio focus pauses; regaining it resumes only what was playing
        start("play", 0, "quran/009.amr");
        received.clear();
        svc.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        svc.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        pump();
        // A transient loss pauses, and the gain resumes playback because it was playing before.
        assertEquals(List.of("pause", "play"), received);
        start("pause", 0, "quran/009.amr");
        received.clear();
        svc.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        svc.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        pump();
        // After an explicit pause, a full loss still sends pause, but the gain does not resume.
        assertEquals(List.of("pause"), received);

        start("play", 1, "quran/010.amr"); // a new track is prepared in place of the old one
        waitFor("new track", () -> broadcasts.contains("stop") && PlayerService.isPlaying);
        // currentSurahName follows the title passed with the new start.
        assertEquals(surah[1], PlayerService.currentSurahName);
        ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        // The lock count stays at 1 after several plays, so the lock is taken once and not per
        // play.
        assertEquals(1, wifi.getActiveLockCount()); // one Wi-Fi lock, however often play is pressed
        svc.destroy(); // and none once the service is gone
        svc = null;
        assertEquals(0, wifi.getActiveLockCount());
    }
}
