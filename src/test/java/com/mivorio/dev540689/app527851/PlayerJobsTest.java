/*
 * Player and service behaviour is checked through the static fields PlayerService exposes:
 * currentAudioPath, isPaused, isRepeat, isRandom and isPlaying. The view labels and icons are
 * checked alongside them. Each test is one ordered story, and every step relies on the state the
 * previous step left in the service, the favourites database and the alarm manager. The audio
 * assets last only a few seconds, so end-of-track behaviour (next, repeat, the sleep stop) happens
 * within the test. waitFor is given a label and the condition a step needs before the test goes
 * on. received holds the action names the service got, in order.
 */
package com.mivorio.dev540689.app527851;

import static com.mivorio.dev540689.app527851.Database.RewayatHafs.AUDIOAMR;
import static com.mivorio.dev540689.app527851.Database.RewayatHafs.surah;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.Activities.*;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Helper.*;
import com.mivorio.dev540689.app527851.Holder.*;
import com.mivorio.dev540689.app527851.services.PlayerService;
import com.mivorio.dev540689.app527851.services.SleepTimeReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuList and Player (asset playback through PlayerService), the sleep timer and the service's
 * notification. Robolectric never hands the service's MediaController calls to its MediaSession
 * callback, so next/previous/pause are checked on the service: the intents it gets, its player,
 * its notification.
 */
public class PlayerJobsTest extends RecitationTestBase {
    /**
     * The play icon right after setup shows that playback has not started synchronously; the pause
     * icon then marks that loading finished and playback began.
     */
    private Player openPlayer(Intent intent) {
        Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
        assertEquals(R.drawable.ic_play_arrow_white, image(player, R.id.playe_btn));
        waitFor("loaded", () -> image(player, R.id.playe_btn) == R.drawable.ic_pause_white);
        return player;
    }

    /**
     * The elapsed-position label in mm:ss form, e.g. "00:01" after one second.
     */
    private String count(Player player) {
        return text(player, R.id.reduce_time);
    }

    @Test
    public void menuListOpensPlayerWhoseControlsAndFavouriteActOnServiceAndDatabase() {
        ActivityController<MenuList> listScreen = Robolectric.buildActivity(MenuList.class).setup();
        RecyclerView list = listScreen.get().findViewById(R.id.recyclerView);
        // One row per surah, 114 in all. Row i shows surah[i], its English name and number i + 1,
        // so row 0 shows "1".
        assertEquals(114, list.getAdapter().getItemCount());
        for (int i = 0; i < 114; i++) {
            HolderList holder = row(list, i);
            assertEquals(surah[i], text(holder.trackTitle));
            assertEquals(RewayatHafs.surahEng[i], text(holder.surahTitle2));
            assertEquals(String.valueOf(i + 1), text(holder.number));
        }
        // A second helper on the same database counts the rows that the heart click writes.
        DatabaseHelper favourites = new DatabaseHelper(app);
        ((HolderList) row(list, 1)).trackFavourite.performClick();
        assertEquals(1, favourites.numberOfRows());
        // Here ic_addfv marks a stored favourite and ic_deltfv its absence, in both the list and
        // the Player.
        assertEquals(R.drawable.ic_addfv, image(((HolderList) row(list, 1)).trackFavourite));

        ((HolderList) row(list, 1)).relativeLayout.performClick();
        // The row click only queues the intent; openPlayer builds Player from that same intent so
        // it gets the row's extras.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Player.class.getName(), open.getComponent().getClassName());
        Player player = openPlayer(open);
        // Row index 1 maps to asset 002: the index plus one, padded to three digits.
        assertEquals("quran/002.amr", PlayerService.currentAudioPath);
        assertEquals(surah[1], text(player, R.id.title_playing));
        // The asset lasts about three seconds, so the full-time label reads "00:03".
        waitFor("duration", () -> text(player, R.id.full_time).equals("00:03"));
        waitFor("position updates", () -> count(player).equals("00:01"));

        click(player, R.id.playe_btn); // pause: the service's player holds its position
        pump();
        assertTrue(PlayerService.isPaused);
        steps(30);
        // Thirty steps pass with the label still at 00:01, which shows the paused player holds its
        // position.
        assertEquals("00:01", count(player));
        SeekBar bar = player.findViewById(R.id.player_seekbar); // a drag moves the service's player
        // Calling the listener with fromUser true stands in for a drag to second 2, which is
        // forwarded to the service's player.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
        waitFor("seek", () -> count(player).equals("00:02"));
        click(player, R.id.playe_btn); // play resumes; at the end the service's "next" plays surah 3
        pump();
        assertFalse(PlayerService.isPaused);
        // Only about one second is left after the seek, so completion soon moves to surah[2],
        // asset 003.
        waitFor("next surah", () -> text(player, R.id.title_playing).equals(surah[2]));
        assertEquals("quran/003.amr", PlayerService.currentAudioPath);

        click(player, R.id.repeat_btn); // repeat: at the end the service starts the same surah again
        assertTrue(PlayerService.isRepeat);
        assertEquals(R.drawable.repeat, image(player, R.id.repeat_btn));
        // With repeat on, the label reaches the end at 00:02 and then drops back to 00:00 on the
        // same asset.
        waitFor("end", () -> count(player).equals("00:02"));
        waitFor("restart", () -> count(player).equals("00:00"));
        assertEquals("quran/003.amr", PlayerService.currentAudioPath);
        click(player, R.id.repeat_btn);
        assertFalse(PlayerService.isRepeat);
        // Repeat and random are toggles: a second click clears both the static flag and the icon.
        click(player, R.id.random_btn);
        assertTrue(PlayerService.isRandom);
        assertEquals(R.drawable.shuffle, image(player, R.id.random_btn));
        click(player, R.id.random_btn);
        assertFalse(PlayerService.isRandom);
        assertEquals(R.drawable.shuffle_off, image(player, R.id.random_btn));

        received.clear(); // next and previous reach the service; its session's "previous" steps back
        click(player, R.id.next_btn);
        click(player, R.id.previous_btn);
        pump();
        // The order matches the clicks, which shows both buttons forward their intents unchanged.
        assertEquals(List.of("next", "previous"), received);
        // The service's own local "previous" broadcast is what steps back, here from surah 3 to
        // surah 2, asset 002.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("previous"));
        waitFor("previous surah", () -> text(player, R.id.title_playing).equals(surah[1]));
        assertEquals("quran/002.amr", PlayerService.currentAudioPath);

        assertEquals(R.drawable.ic_addfv, image(player, R.id.unfav)); // favourite: MenuList's heart follows
        click(player, R.id.unfav);
        assertEquals(0, favourites.numberOfRows());
        assertEquals(R.drawable.ic_deltfv, image(player, R.id.unfav));
        // Pausing and resuming MenuList makes it read the favourites again; without this its row
        // would keep the old icon.
        listScreen.pause().resume();
        assertEquals(R.drawable.ic_deltfv, image(((HolderList) row(list, 1)).trackFavourite));
        click(player, R.id.unfav);
        listScreen.pause().resume();
        assertEquals(R.drawable.ic_addfv, image(((HolderList) row(list, 1)).trackFavourite));
    }

    @Test
    public void sleepTimerSetsExactAlarmShowsCountdownCancelsAndStopsPlayback() {
        // A direct intent for the first surah, using the extras names1, names41 and paths1 as
        // Player reads them.
        Player player = openPlayer(new Intent(app, Player.class).putExtra("names1", surah[0])
                .putExtra("names41", String.valueOf(RewayatHafs.sora_name[0])).putExtra("paths1", AUDIOAMR[0]));
        assertEquals(R.drawable.ic_alarm_off, image(player, R.id.selping));
        click(player, R.id.selping);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.indicatorSeekBar)).setProgress(90);
        assertTrue(text(dialog.findViewById(R.id.txt_minutes)).startsWith("90 "));
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.yes).performClick();
        long after = System.currentTimeMillis();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_alarm_on, image(player, R.id.selping));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // before and after bracket the click, so the exact alarm must fall between them plus 90
        // min = 90 × 60 × 1000 = 5,400,000 ms.
        assertTrue(alarm.getTriggerAtMs() >= before + 5400000L && alarm.getTriggerAtMs() <= after + 5400000L);
        assertEquals(SleepTimeReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        click(player, R.id.selping);
        Dialog countdown = ShadowDialog.getLatestDialog();
        // While the timer runs, the icon opens a countdown in hh:mm:ss. Less than a minute has
        // passed, so it reads 01:30:00 or 01:29:xx.
        assertTrue(text(countdown.findViewById(R.id.countdown)).matches("01:(29:[0-5]\\d|30:00)"));
        countdown.findViewById(R.id.stop).performClick();
        assertFalse(countdown.isShowing());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(R.drawable.ic_alarm_off, image(player, R.id.selping));
        // Stop cancels the alarm, resets the icon and clears the stored flag together.
        assertFalse(new PrefSettings(app).getIsSleepTimeOn());

        click(player, R.id.selping);
        // Confirming with the dialog's default value is enough to store the flag again and
        // schedule a new alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(new PrefSettings(app).getIsSleepTimeOn());
        // Firing the alarm runs SleepTimeReceiver. Its effect is seen in the service getting
        // "stop", stopping itself, and the label and stored flag resetting.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitFor("stopped", () -> !PlayerService.isPlaying && received.contains("stop")
                && image(player, R.id.playe_btn) == R.drawable.ic_play_arrow_white);
        assertTrue(shadowOf(svc.get()).isStoppedBySelf());
        assertEquals("00:00", count(player));
        assertFalse(new PrefSettings(app).getIsSleepTimeOn());

        // the rules behind the alarm time and the time labels
        assertEquals(5400000L, player.hoursMinutesToMillis("01:30"));
        assertEquals(0L, player.hoursMinutesToMillis("soon"));
        assertEquals("02:05", player.getTimeFromSec(125));
        assertEquals("01:02:05", player.getTimeFromSec(3725));
    }

    private Notification notification() {
        return shadowOf(svc.get()).getLastForegroundNotification();
    }

    /**
     * Titles are looked up in the current notification on each press, because the middle action's
     * title changes between Play and Pause. A title that is not present sends nothing, and one
     * step lets the service handle the intent.
     */
    private void press(String title) throws Exception {
        for (Notification.Action a : notification().actions) {
            if (a.title.toString().equals(title)) a.actionIntent.send();
        }
        steps(1);
    }

    @Test
    public void notificationActionsReachTheService() throws Exception {
        // status_app is static and must be set before starting, so that the service prepares the
        // track.
        Config.status_app = "off";
        PlayerService.startAction(app, "play", surah[4], "120", "Al-Ma'idah", "m", "1", AUDIOAMR[4]);
        waitFor("playing", () -> PlayerService.isPlaying);
        List<String> titles = new ArrayList<>();
        for (Notification.Action a : notification().actions) titles.add(a.title.toString());
        assertEquals(List.of("Previous", "Play", "Next", "Stop"), titles);

        // The session object is kept so the check after the pause can show the notification still
        // refers to the same session.
        Object session = notification().extras.get(Notification.EXTRA_MEDIA_SESSION);
        received.clear();
        press("Previous");
        press("Pause");
        assertTrue(PlayerService.isPaused);
        assertEquals(session, notification().extras.get(Notification.EXTRA_MEDIA_SESSION)); // one session
        press("Play");
        assertFalse(PlayerService.isPaused);
        press("Next");
        assertEquals(List.of("previous", "pause", "play", "next"), received);
        // the extra-less action intents keep the track the notification names
        assertEquals(AUDIOAMR[4], PlayerService.currentAudioPath);
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(surah[4]));

        // a new track: tapping the notification opens mList on it
        PlayerService.startAction(app, "play", surah[5], "129", "At-Tawbah", "m", "1", AUDIOAMR[5]);
        pump();
        // The content intent is rebuilt for the new track and carries its path under the key "6".
        assertEquals(AUDIOAMR[5], shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("6"));

        received.clear();
        press("Stop");
        // Stop arrives as notification_stop and is followed by two stop actions; after that the
        // service is no longer playing and has stopped itself.
        assertEquals(List.of("notification_stop", "stop", "stop"), received);
        assertFalse(PlayerService.isPlaying);
        assertTrue(shadowOf(svc.get()).isStoppedBySelf());
    }
}
