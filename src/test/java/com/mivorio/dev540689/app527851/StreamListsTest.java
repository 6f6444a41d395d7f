/*
 * Exercises the streamed recitation lists end to end on top of RecitationTestBase's service pump.
 * A row tap on mList or mList1 must send a URL1 or URL2 path to PlayerActivity or PlayerActivity1.
 * Playback must show in PlayerService's static fields and in its private ExoPlayer, and favourites
 * must go to DB_HelperFv rather than DatabaseHelper. Player screens are built from the intent the
 * list really started, so a change in the extras the lists send breaks these tests. Stream
 * failures are checked through the wifi dialog, and ActivityFavourite is checked on both of its
 * tables.
 */
package com.mivorio.dev540689.app527851;

import static com.mivorio.dev540689.app527851.Database.RewayatHafs.AUDIOAMR;
import static com.mivorio.dev540689.app527851.Database.RewayatHafs.surah;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.mivorio.dev540689.app527851.Activities.*;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Helper.*;
import com.mivorio.dev540689.app527851.Holder.*;
import com.mivorio.dev540689.app527851.services.PlayerService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** mList / mList1 streaming through PlayerActivity / PlayerActivity1, and ActivityFavourite. */
public class StreamListsTest extends RecitationTestBase {
    private void setUrls(String url1, String url2) {
        // URL1 feeds the mList rows and URL2 the mList1 rows, as the expected paths below show.
        ApplicationPrefs prefs = new ApplicationPrefs(app);
        prefs.setURL1Url(url1);
        prefs.setURL2Url(url2);
    }

    /** Taps row i of a list screen and opens the player it asks for, on path. */
    private Activity tapRow(Class<? extends Activity> listScreen, int i, Class<? extends Activity> playerScreen, String path) {
        // Clears the service and static player state first, so the new player is not judged
        // against the previous track.
        reset();
        return open(playerScreen, rowIntent(listScreen, i, playerScreen, path));
    }

    private Activity open(Class<? extends Activity> playerScreen, Intent intent) {
        return Robolectric.buildActivity(playerScreen, intent).setup().get();
    }

    /** Taps row i of a list screen: the intent of the player it asks for, on path. */
    private Intent rowIntent(Class<? extends Activity> listScreen, int i, Class<? extends Activity> playerScreen, String path) {
        RecyclerView list = Robolectric.buildActivity(listScreen).setup().get().findViewById(R.id.recyclerView);
        // Both list screens have 114 rows, one per surah.
        assertEquals(114, list.getAdapter().getItemCount());
        HolderList holder = row(list, i);
        // Row i shows surah[i], e.g. row 2 shows the third entry.
        assertEquals(surah[i], text(holder.trackTitle));
        holder.relativeLayout.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(playerScreen.getName(), open.getComponent().getClassName());
        // Extra "6" carries the stream path and "7" the row position.
        assertEquals(path, open.getStringExtra("6"));
        assertEquals(i, open.getIntExtra("7", -1));
        return open;
    }

    private void playsFrom(Activity player, String path) {
        // The duration text 00:03 shows the stub file has loaded, and the pause icon shows it is
        // playing.
        waitFor("loaded", () -> text(player, R.id.full_time).equals("00:03"));
        assertEquals(R.drawable.ic_pause_white, image(player, R.id.playe_btn));
        assertEquals(path, PlayerService.currentAudioPath);
    }

    @Test
    public void mListAndMList1StreamFromUrl1AndUrl2AndKeepFavouritesInDbHelperFv() throws Exception {
        StubServer.start();
        JSONObject server = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")),
                "UTF-8")).getJSONObject("AdsController");
        setUrls(server.getString("URL1"), server.getString("URL2"));
        DB_HelperFv favourites = new DB_HelperFv(app);

        // The stream path is the base URL plus the zero-padded surah number: row 2 is surah 3, so
        // 003.amr.
        String hafs = server.getString("URL1") + "003.amr";
        Activity player = tapRow(mList.class, 2, PlayerActivity.class, hafs);
        playsFrom(player, hafs);
        assertEquals(surah[2], text(player, R.id.title_playing));
        // The first tap on unfav adds the track, and the icon then turns to ic_addfv.
        click(player, R.id.unfav);
        assertEquals(hafs, favourites.getFavouriteList().get(0).getPath());
        assertEquals(R.drawable.ic_addfv, image(player, R.id.unfav));
        RecyclerView list = Robolectric.buildActivity(mList.class).setup().get().findViewById(R.id.recyclerView);
        HolderList holder = row(list, 2);
        // A fresh list reads the same table, so row 2 shows the favourite, and tapping it there
        // removes it.
        assertEquals(R.drawable.ic_addfv, image(holder.trackFavourite));
        holder.trackFavourite.performClick();
        assertEquals(0, favourites.numberOfRows());
        // Streams never write to DatabaseHelper, the table of asset favourites.
        assertEquals(0, new DatabaseHelper(app).numberOfRows());

        String mojwed = server.getString("URL2") + "006.amr";
        // Row 5 is surah 6, so the path is 006.amr under URL2.
        Activity player1 = tapRow(mList1.class, 5, PlayerActivity1.class, mojwed);
        playsFrom(player1, mojwed);
        click(player1, R.id.unfav);
        assertEquals(mojwed, favourites.getFavouriteList().get(0).getPath());
    }

    /** Waits until the service holds path and its ExoPlayer plays uri. */
    private void playsTrack(String path, String uri) {
        // The URI check shows the ExoPlayer itself switched, not only the static path the service
        // publishes.
        waitFor(uri, () -> {
            ExoPlayer exo = exoPlayer();
            return PlayerService.isPlaying && path.equals(PlayerService.currentAudioPath) && exo != null
                    && exo.getCurrentMediaItem().localConfiguration.uri.toString().equals(uri);
        });
    }

    private ExoPlayer exoPlayer() {
        try {
            Field field = PlayerService.class.getDeclaredField("exoPlayer");
            field.setAccessible(true);
            // Null while no service has been started, so waitFor just keeps stepping.
            return svc == null ? null : (ExoPlayer) field.get(svc.get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sameSurahFromAnotherSourceRestartsTheServiceOnTheNewPath() throws Exception {
        StubServer.start();
        setUrls(StubServer.BASE + "audio1/", StubServer.BASE + "audio2/");
        // Robolectric runs a whole turn of the playing disc on the looper's clock when a player
        // screen shows: a short turn keeps the track from ending on the way to the next screen.
        int turn = Config.rotateSpeed;
        // The old value is kept in turn and put back at the end of the test.
        Config.rotateSpeed = 100;
        // Surah 18 is index 17 in every array, so both streamed paths end in 018.amr.
        String hafs = StubServer.BASE + "audio1/018.amr", mojwed = StubServer.BASE + "audio2/018.amr";
        Intent asset = new Intent(app, Player.class).putExtra(Player.mItemsNames, surah[17])
                .putExtra(Player.mItemsNames4, String.valueOf(RewayatHafs.sora_name[17])).putExtra(Player.mItemsPaths, AUDIOAMR[17]);
        Activity player = open(Player.class, asset);
        playsTrack(AUDIOAMR[17], "asset:///" + AUDIOAMR[17]);
        player.onBackPressed(); // back to the lists, then the other source's Al-Kahf
        // Same surah from each source in turn, asset, URL1, URL2 and back to asset; each open must
        // replace what the service plays.
        player = open(PlayerActivity.class, rowIntent(mList.class, 17, PlayerActivity.class, hafs));
        playsTrack(hafs, hafs);
        player.onBackPressed();
        player = open(PlayerActivity1.class, rowIntent(mList1.class, 17, PlayerActivity1.class, mojwed));
        playsTrack(mojwed, mojwed);
        player.onBackPressed();
        player = open(Player.class, asset);
        playsTrack(AUDIOAMR[17], "asset:///" + AUDIOAMR[17]);
        player.onBackPressed();
        received.clear(); // reopening the track that plays keeps its playback
        open(Player.class, asset);
        // Ten steps give the reopened screen time to send its commands; none of them may be stop.
        steps(10);
        assertFalse(received.contains("stop"));
        Config.rotateSpeed = turn;
    }

    private void waitForWifiDialog(Dialog before) {
        // Comparing with before makes sure a new dialog is showing, not the one already tapped;
        // the refresh button marks the wifi layout.
        waitFor("dialog_wifi", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.refresh) != null);
    }

    @Test
    public void streamThatFailsShowsWifiDialogWhoseRefreshPlaysAgain() {
        // Port 1 refuses connections, so both streams fail at once.
        setUrls("http://127.0.0.1:1/a/", "http://127.0.0.1:1/b/");
        for (int screen = 0; screen < 2; screen++) {
            // Screen 0 runs mList with PlayerActivity, and screen 1 runs mList1 with
            // PlayerActivity1.
            Activity player = screen == 0 ? tapRow(mList.class, 0, PlayerActivity.class, "http://127.0.0.1:1/a/001.amr")
                    : tapRow(mList1.class, 0, PlayerActivity1.class, "http://127.0.0.1:1/b/001.amr");
            waitForWifiDialog(null);
            assertEquals(R.drawable.ic_play_arrow_white, image(player, R.id.playe_btn));
            Dialog failed = ShadowDialog.getLatestDialog();
            received.clear(); // with a connection, refresh closes the dialog and tries the track again
            failed.findViewById(R.id.refresh).performClick();
            assertFalse(failed.isShowing());
            pump();
            // Exactly one command, play, reaches the service, and the new failure then shows
            // another dialog.
            assertEquals(List.of("play"), received);
            waitForWifiDialog(failed);
            // a position update without payload hides the seek bar
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("current_pos"));
            steps(1);
            assertEquals(View.GONE, player.findViewById(R.id.player_seekbar).getVisibility());
            // Cancel on the dialog also closes the player.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            assertTrue(player.isFinishing());
            // Clears the dialog history so that the next round's wait for a dialog is not met by
            // this round's.
            ShadowDialog.reset();
        }
    }

    @Test
    public void playerClosedByTheUpButtonNoLongerActsOnTheServiceBroadcasts() {
        for (Class<? extends Activity> screenClass : List.of(Player.class, PlayerActivity.class, PlayerActivity1.class)) {
            // Carries the extra keys of all three screens in one intent, so each screen class
            // finds its own.
            Intent track = new Intent(app, screenClass).putExtra(Player.mItemsNames, surah[0]).putExtra("1", surah[0])
                    .putExtra(Player.mItemsNames4, String.valueOf(RewayatHafs.sora_name[0])).putExtra(Player.mItemsPaths, AUDIOAMR[0])
                    .putExtra("5", String.valueOf(RewayatHafs.sora_name[0])).putExtra("6", "http://127.0.0.1:1/001.amr");
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, track).setup();
            // android.R.id.home is the action bar's up button.
            shadowOf(screen.get()).clickMenuItem(android.R.id.home);
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
            steps(15); // the closed screen no longer shows what the service reports
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("loaded"));
            steps(1);
            // A screen still registered would switch to the pause icon on "loaded"; the play icon
            // shows it no longer listens.
            assertEquals(screenClass.getName(), R.drawable.ic_play_arrow_white, image(screen.get(), R.id.playe_btn));
            // Destroys any service this screen started before the next class runs.
            reset();
        }
    }

    @Test
    public void favouriteScreenShowsEmptyViewOrBothTablesOpensPlayersAndDeletesAfterConfirm() {
        ActivityFavourite empty = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.relative_empty).getVisibility());
        DatabaseHelper local = new DatabaseHelper(app);
        // Two rows go into the asset table, at indexes 0 and 4, and one URL row into the streamed
        // table.
        local.addFavourite(surah[0], "7", "Al-Fatihah", "m", "1", AUDIOAMR[0], 0);
        local.addFavourite(surah[4], "120", "Al-Ma'idah", "m", "1", AUDIOAMR[4], 4);
        DB_HelperFv streamed = new DB_HelperFv(app);
        String url = "http://127.0.0.1:8765/audio1/008.amr";
        streamed.addFavourite(surah[7], "75", "Al-Anfal", "m", "1", url, 7);

        ActivityFavourite screen = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        RecyclerView tab1 = screen.findViewById(R.id.recyclerview_fav);
        RecyclerView tab2 = screen.findViewById(R.id.recyclerview_fav1);
        assertEquals(View.GONE, screen.findViewById(R.id.relative_empty).getVisibility());
        assertEquals(View.VISIBLE, tab1.getVisibility());
        assertEquals(View.GONE, tab2.getVisibility());
        assertEquals(2, tab1.getAdapter().getItemCount());
        HolderListFavourite second = row(tab1, 1);
        assertEquals(surah[4], text(second.surahTitle));
        // The number shows position plus one: index 4 displays 5.
        assertEquals("5", text(second.number));
        second.relativeLayout.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Player.class.getName(), open.getComponent().getClassName());
        // Asset favourites open Player with the paths1 and position1 extras, not the stream keys.
        assertEquals(AUDIOAMR[4], open.getStringExtra("paths1"));
        assertEquals(4, open.getIntExtra("position1", -1));

        second.trash.performClick();
        // No keeps the row; only yes deletes it, leaving surah[0].
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(2, local.numberOfRows());
        ((HolderListFavourite) row(tab1, 1)).trash.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(1, local.numberOfRows());
        assertEquals(surah[0], local.getFavouriteList().get(0).gettrackName());
        assertEquals(1, tab1.getAdapter().getItemCount());

        // button_qorae switches to the streamed table and hides the asset one.
        click(screen, R.id.button_qorae);
        assertEquals(View.GONE, tab1.getVisibility());
        assertEquals(View.VISIBLE, tab2.getVisibility());
        HolderListFavourite streamedRow = row(tab2, 0);
        assertEquals(surah[7], text(streamedRow.surahTitle));
        streamedRow.relativeLayout.performClick();
        open = shadowOf(app).getNextStartedActivity();
        // Streamed favourites open PlayerActivity with "6" and "7", the same extras mList sends.
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringExtra("6"));
        assertEquals(7, open.getIntExtra("7", -1));
        streamedRow.trash.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, streamed.numberOfRows());
        assertEquals(0, tab2.getAdapter().getItemCount());
    }
}
