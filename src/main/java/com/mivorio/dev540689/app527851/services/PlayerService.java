/*
 * Runs audio playback as a started service. Callers send command intents built by startAction or
 * startAction1. onStartCommand copies the track details into static fields, and on PLAY it
 * requests audio focus, holds a Wi-Fi lock and prepares an ExoPlayer from either a parsed URI or
 * an asset path, depending on Config.status_app. Player events, the position poll and the
 * MediaSession callbacks report back to the app through local broadcasts named by the ACTION_
 * constants. Transport commands rebuild a foreground media notification whose buttons send the
 * same command intents back to this service, and needsPrepare decides whether a PLAY reloads the
 * source or only resumes it.
 */
package com.mivorio.dev540689.app527851.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.mivorio.dev540689.app527851.Activities.MenuList;
import com.mivorio.dev540689.app527851.Activities.mList;
import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Details and path of the current track. They are static, so they outlive any one service
     * instance. onStartCommand overwrites each one only when the matching extra is present. The
     * path starts as an empty string, so any non-empty first URL differs from it and sets
     * needsPrepare.
     */
    public static String currentSurahName="",currentAyahCount="",currentEnglishName="",currentRevelation="",currentNameImage="",currentAudioPath="";
    public static final String TAG = "PlayerService";
    public static final String CHANNEL_ID = "AudioChannel";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Extra keys for startAction; the SECOND_ keys below carry the same six values for
     * startAction1. onStartCommand reads both sets and applies this set last, so it wins when both
     * are present.
     */
    private static final String STREAM_NAME_PARAMETER = "getName";
    private static final String STREAM_NAME_PARAMETER1 = "getName1";
    private static final String STREAM_NAME_PARAMETER2 = "getName2";
    private static final String STREAM_NAME_PARAMETER3 = "getName3";
    private static final String STREAM_NAME_PARAMETER4 = "getName4";
    private static final String STREAM_URL_PARAMETER = "getPath";
    private static final String SECOND_NAME_PARAMETER = "1getName";
    private static final String SECOND_NAME_PARAMETER1 = "1getName1";
    private static final String SECOND_NAME_PARAMETER2 = "1getName2";
    private static final String SECOND_NAME_PARAMETER3 = "1getName3";
    private static final String SECOND_NAME_PARAMETER4 = "1getName4";
    private static final String SECOND_URL_PARAMETER = "1getPath";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_NOTIF_STOP = "notification_stop";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_PREVIOUS = "previous";
    public static final String ACTION_AUDIO_LENGTH = "current_pos";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String ACTION_SEEK_TO = "seek_to";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_UNMUTE = "unmute";
    public static final String ACTION_LOADED = "loaded";
    public static final String ACTION_BUFFERING = "buffering";
    public static final String ACTION_ERROR = "error";
    /**
     * isPlaying becomes true only when the player reaches READY, and is cleared on buffering, end
     * of track, timeline change, STOP and error. isPaused is set by PAUSE and STOP and cleared by
     * PLAY, and it decides whether READY starts playback.
     */
    public static boolean isPlaying,isPaused=false;
    /**
     * isRepeat makes the end-of-track handler seek back to position 0 instead of broadcasting
     * ACTION_NEXT.
     */
    public static boolean isRepeat,isRandom;
    /**
     * Records whether playback had been requested when focus was lost, so a later focus gain
     * resumes only in that case.
     */
    private boolean shouldResumeAfterInterruption;
    /**
     * True when the next PLAY must build and prepare a new media source. It is set when no player
     * exists or when an incoming URL differs from currentAudioPath.
     */
    public boolean needsPrepare;
    private ExoPlayer exoPlayer;
    private Handler handlerPlayerPosition;
    private AudioManager mAudioManager;
    public DataSource.Factory dataSourceFactory;
    DefaultExtractorsFactory extractorsFactory;
    private WifiManager.WifiLock wifiLock;
    LocalBroadcastManager broadcastManager;
    /**
     * True while the ready track is a local recording, meaning its path starts with "file:" or
     * equals FROM_RECORDING_PLAYER. A PLAY that resumes without reloading restarts the position
     * poll only in this case.
     */
    public static boolean playingRecording=false;
    public static final String FROM_RECORDING_PLAYER = "player0";
    /**
     * Reset to -1 whenever a track that is not a recording becomes ready.
     */
    public static int currentPlayingRecording=-1;
    /**
     * Compat session whose token is attached to the notification's media style. It is separate
     * from mSession, which receives the transport calls from mController.
     */
    MediaSessionCompat mMediaSession;
    private MediaController mController;
    private MediaSession mSession;

    /**
     * Starts the service with an action and six values under the first key set. The arguments map
     * in order to currentSurahName, currentAyahCount, currentEnglishName, currentRevelation,
     * currentNameImage and currentAudioPath.
     */
    public static void startAction(Context c, String action, String sname, String sname1, String sname2, String sname3, String sname4, String surl) {
        Intent intent = new Intent(c, PlayerService.class);
        intent.setAction(action);
        intent.putExtra(STREAM_NAME_PARAMETER, sname);
        intent.putExtra(STREAM_NAME_PARAMETER1, sname1);
        intent.putExtra(STREAM_NAME_PARAMETER2, sname2);
        intent.putExtra(STREAM_NAME_PARAMETER3, sname3);
        intent.putExtra(STREAM_NAME_PARAMETER4, sname4);
        intent.putExtra(STREAM_URL_PARAMETER, surl);
        c.startService(intent);
    }

    /**
     * Same as startAction but uses the SECOND_ keys. onStartCommand applies these before the first
     * set, so a field given in both takes the startAction value.
     */
    public static void startAction1(Context c, String action, String sname, String sname1, String sname2, String sname3, String sname4, String surl) {
        Intent intent = new Intent(c, PlayerService.class);
        intent.setAction(action);
        intent.putExtra(SECOND_NAME_PARAMETER, sname);
        intent.putExtra(SECOND_NAME_PARAMETER1, sname1);
        intent.putExtra(SECOND_NAME_PARAMETER2, sname2);
        intent.putExtra(SECOND_NAME_PARAMETER3, sname3);
        intent.putExtra(SECOND_NAME_PARAMETER4, sname4);
        intent.putExtra(SECOND_URL_PARAMETER, surl);
        c.startService(intent);
    }

    /**
     * Sends a local broadcast with no extras, whose action string is the event name, so receivers
     * tell events apart by action alone.
     */
    private void sendBroadcastAction(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Builds the media notification and puts the service in the foreground with it. The action
     * argument picks the middle button: ACTION_PLAY shows Play, and any other value shows Pause.
     */
    private void buildNotification(String action) {

        // Intent for the MenuList screen, carrying the current track under the names1 to names41
        // and paths1 keys.
        Intent intent = new Intent(this, MenuList.class);
        intent.putExtra("names1", currentSurahName);
        intent.putExtra("names11", currentAyahCount);
        intent.putExtra("names21", currentEnglishName);
        intent.putExtra("names31", currentRevelation);
        intent.putExtra("names41", currentNameImage);
        intent.putExtra("paths1", currentAudioPath);
        // Both activity PendingIntents use request code 0. The later setContentIntent call wins,
        // so tapping the notification opens mList. FLAG_UPDATE_CURRENT puts the current track's
        // extras in the PendingIntent that is reused.
        Intent intent1 = new Intent(this, mList.class);
        // The same six values under the keys "1" to "6" for mList.
        intent1.putExtra("1", currentSurahName);
        intent1.putExtra("2", currentAyahCount);
        intent1.putExtra("3", currentEnglishName);
        intent1.putExtra("4", currentRevelation);
        intent1.putExtra("5", currentNameImage);
        intent1.putExtra("6", currentAudioPath);
        PendingIntent i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            i = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        PendingIntent i1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i1 = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            i1 = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Below API 23 no notification is built and startForeground is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // On API 26 and above the channel is created on every build; creating a channel whose id
        // already exists does not add a second one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.app_name));
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // setOnlyAlertOnce keeps repeated rebuilds silent. The delete intent and the style's
        // cancel button both send a media-button STOP through MediaButtonReceiver.
        builder.setStyle(mediaStyle())
                .setSmallIcon(R.drawable.ic_music_note)
                .setContentTitle(currentSurahName+" - "+currentEnglishName)
                .setContentText(" سورة : " +currentRevelation+" - عدد آياتها : "+ currentAyahCount)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(i)
                .setContentIntent(i1)
                .setUsesChronometer(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(this, R.color.ghali2))
                .setOnlyAlertOnce(true)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                        PlaybackStateCompat.ACTION_STOP));


        // Actions are added in a fixed order: previous, play or pause, next, stop. The
        // compact-view indices 0 to 3 in mediaStyle refer to them in this order.
        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_previous_grey, "Previous", pendingAction(ACTION_PREVIOUS)).build());
        if (action.equalsIgnoreCase(ACTION_PLAY)) {
            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_play_arrow_white, "Play", pendingAction(ACTION_PLAY)).build());
        } else {
            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_pause_white, "Pause", pendingAction(ACTION_PAUSE)).build());
        }

        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_next_grey, "Next", pendingAction(ACTION_NEXT)).build());
        // The stop button sends ACTION_NOTIF_STOP rather than ACTION_STOP. onStartCommand turns it
        // into STOP commands under both key sets.
        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_close, "Stop", pendingAction(ACTION_NOTIF_STOP)).build());
        // Posting under the same NOTIFICATION_ID on each rebuild replaces the previous
        // notification instead of adding one.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * Wraps a command intent for this service. All buttons use request code 0, but their intents
     * differ in action, so each button gets its own PendingIntent.
     */
    private PendingIntent pendingAction(String action) {

        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction(action);
        PendingIntent i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            i = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return i;
    }

    /**
     * The compat session is created on the first notification build and reused by the later ones;
     * its token is the one attached to the style.
     */
    private androidx.media.app.NotificationCompat.MediaStyle mediaStyle(){
        if (mMediaSession == null)
            mMediaSession = new MediaSessionCompat(this,TAG);
        return new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mMediaSession.getSessionToken())
                .setShowCancelButton(true)
                .setShowActionsInCompactView(0,1,2,3)
                .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Sessions are created on the first command, and mController must exist before the second
        // pass calls it.
        if (mSession == null) {
            initMediaSessions();
        }
        // The seek receiver is registered before the null-intent check, so it is registered even
        // for a command that carries no action.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SEEK_TO);
        broadcastManager.registerReceiver(seekbarBroadcastReceiver, intentFilter);

        // The system may deliver a null intent when it restarts the service. That case, and an
        // intent with no action, only sets up the sessions and the receiver.
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();

        String sname = intent.getStringExtra(STREAM_NAME_PARAMETER);
        String sname1 = intent.getStringExtra(STREAM_NAME_PARAMETER1);
        String sname2 = intent.getStringExtra(STREAM_NAME_PARAMETER2);
        String sname3 = intent.getStringExtra(STREAM_NAME_PARAMETER3);
        String sname4 = intent.getStringExtra(STREAM_NAME_PARAMETER4);
        String surl = intent.getStringExtra(STREAM_URL_PARAMETER);
        String sname5 = intent.getStringExtra(SECOND_NAME_PARAMETER);
        String sname6 = intent.getStringExtra(SECOND_NAME_PARAMETER1);
        String sname7 = intent.getStringExtra(SECOND_NAME_PARAMETER2);
        String sname8 = intent.getStringExtra(SECOND_NAME_PARAMETER3);
        String sname9 = intent.getStringExtra(SECOND_NAME_PARAMETER4);
        String surl1 = intent.getStringExtra(SECOND_URL_PARAMETER);
        // A missing player always forces a prepare; the URL checks below can also force one.
        needsPrepare = (exoPlayer == null);

        // Values under the second key set are applied first, and the first set then overwrites
        // them. Example: startAction1 with path a.mp3 while currentAudioPath is b.mp3 sets
        // needsPrepare and changes the path to a.mp3.
        if (sname5 != null)
            currentSurahName= sname5;
        if (sname6 != null)
            currentAyahCount=sname6;
        if (sname7 != null)
            currentEnglishName=sname7;
        if (sname8 != null)
            currentRevelation=sname8;
        if (sname9 != null)
            currentNameImage=sname9;
        if (surl1 != null){
            if (!currentAudioPath.equals(surl1))
                needsPrepare = true;
            currentAudioPath=surl1;
        }

        if (sname != null)
            currentSurahName= sname;
        if (sname1 != null)
            currentAyahCount=sname1;
        if (sname2 != null)
            currentEnglishName=sname2;
        if (sname3 != null)
            currentRevelation=sname3;
        if (sname4 != null)
            currentNameImage=sname4;
        // Example: PLAY with the same surl as currentAudioPath and an existing player leaves
        // needsPrepare false. Playback then resumes from its position instead of reloading.
        if (surl != null){
            if (!currentAudioPath.equals(surl))
                needsPrepare = true;
            currentAudioPath=surl;
        }

        // Mute and unmute use the AudioManager stored by an earlier PLAY command, or fetch it.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (intent.getAction().equals(ACTION_MUTE)) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);

        } else if (intent.getAction().equals(ACTION_UNMUTE)) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }
        if (intent.getAction().equals(ACTION_PLAY)) {
            // PLAY clears isPaused first, so the READY handler starts playback once the source has
            // loaded.
            isPaused = false;
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with this service as the listener. If focus is not granted, the
            // player is left untouched, but the second pass still calls play on the controller and
            // builds the notification.
            int result = mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Keeps the Wi-Fi radio active while a stream plays with the screen off. The lock
                // is created on the first granted PLAY and released on stop or destroy.
                if (wifiLock == null)
                    wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL,"wifiLock");
                if (wifiLock != null && !wifiLock.isHeld()) {
                    wifiLock.acquire();
                }

                // initializeExoplayer attaches the listener that turns READY, ENDED, BUFFERING and
                // errors into broadcasts.
                if (exoPlayer == null)
                    initializeExoplayer();
                if (needsPrepare){
                    try {
                        // When Config.status_app is "on", the path is parsed as a URI as it
                        // stands. When it is "off", the path is read as a file under the app's
                        // assets. Any other value prepares nothing.
                        if (Config.status_app.equals("on")) {
                            MediaSource mediaSource = buildMediaSource(Uri.parse(currentAudioPath));
                            exoPlayer.prepare(mediaSource);
                            exoPlayer.setPlayWhenReady(true);
                        } else if (Config.status_app.equals("off")) {
                            MediaSource mediaSource = buildMediaSource(Uri.parse("asset:///" + currentAudioPath));
                            exoPlayer.prepare(mediaSource);
                            exoPlayer.setPlayWhenReady(true);
                        }
                    } catch (Exception e) {
                        // If building or preparing fails, ACTION_ERROR is reported and the player
                        // is dropped, so the next PLAY creates a new one. The service is then
                        // stopped.
                        e.printStackTrace();
                        sendBroadcastAction(ACTION_ERROR);
                        exoPlayer.release();
                        exoPlayer = null;
                        stopSelf();
                    }
                }else{
                    // Resumes without reloading, and restarts the position poll here only for
                    // recordings.
                    exoPlayer.setPlayWhenReady(true);
                    if(playingRecording)
                        sendAudioLengthInfo();
                }

            }
        } else if (
                action.equalsIgnoreCase(ACTION_PAUSE)) {
            // PAUSE keeps the player and its source, so a later PLAY with the same path resumes in
            // place.
            if (exoPlayer != null) {
                isPaused = true;
                exoPlayer.setPlayWhenReady(false);
            }
        } else if (
                action.equalsIgnoreCase(ACTION_STOP)) {
            // STOP stops and releases the player and reports ACTION_STOP. The Wi-Fi lock is
            // released and the service stopped even when no player exists.
            if (exoPlayer != null) {
                exoPlayer.stop();
                isPlaying = false;
                isPaused = true;
                exoPlayer.release();
                playingRecording=false;
                sendBroadcastAction(ACTION_STOP);
            }
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
            stopSelf();
        }
        // Second pass: the controller calls reach the mSession callbacks, which broadcast the
        // matching action and rebuild the notification.
        if (action.equalsIgnoreCase(ACTION_PLAY)) {
            mController.getTransportControls().play();
            buildNotification(ACTION_PLAY);
        } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {
            mController.getTransportControls().pause();
            buildNotification(ACTION_PLAY);
        } else if (action.equalsIgnoreCase(ACTION_STOP)) {
            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5354);
        } else if (action.equalsIgnoreCase(ACTION_PREVIOUS)) {
            mController.getTransportControls().skipToPrevious();
            buildNotification(ACTION_PAUSE);
        } else if (action.equalsIgnoreCase(ACTION_NEXT)) {
            mController.getTransportControls().skipToNext();
            buildNotification(ACTION_PAUSE);
        } else if (action.equalsIgnoreCase(ACTION_NOTIF_STOP)) {
            // Stop from the notification goes out as two STOP commands, one under each key set.
            // They carry the current values, so the fields and needsPrepare stay unchanged.
            startAction1(PlayerService.this, ACTION_STOP,currentSurahName,currentAyahCount,currentEnglishName,currentRevelation,currentNameImage,currentAudioPath);
            startAction(PlayerService.this, ACTION_STOP,currentSurahName,currentAyahCount,currentEnglishName,currentRevelation,currentNameImage,currentAudioPath);
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Handles ACTION_SEEK_TO broadcasts whose payload is a position in whole seconds, written as a
     * decimal string.
     */
    BroadcastReceiver seekbarBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A missing payload throws here, and the outer catch logs it, so no seek happens.
                String msg = intent.getStringExtra(EXTRA_PAYLOAD);
                if (msg.equals("")) {
                    return;
                }
                if (exoPlayer == null) {
                    return;
                }
                // Example: payload "75" seeks to 75000 ms in the current window. A non-numeric
                // payload throws NumberFormatException, which is caught below.
                Long seekSeconds = Long.parseLong(intent.getStringExtra(EXTRA_PAYLOAD));
                try {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), seekSeconds * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Builds the player with adaptive track selection and the default load control, then attaches
     * the single listener that reports player state to the app.
     */
    private void initializeExoplayer() {

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplicationContext(), trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        exoPlayer = new ExoPlayer.Builder(getApplicationContext())
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
                // Any timeline change, including the one caused by preparing a new source, marks
                // playback as stopped and broadcasts ACTION_STOP.
                isPlaying = false;
                sendBroadcastAction(ACTION_STOP);
            }

            @Override
            public void onPlaybackStateChanged(@Player.State int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // At the end of a track with repeat on, the player seeks to position 0 of the same
                // window while play-when-ready stays set, so the track plays again. Otherwise the
                // app is told to move to the next track.
                if (playbackState == Player.STATE_ENDED) {
                    isPlaying = false;
                    if (isRepeat){
                        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0);
                    }else {
                        sendBroadcastAction(ACTION_NEXT);
                    }
                } else if (playbackState == Player.STATE_BUFFERING) {
                    isPlaying = false;
                    sendBroadcastAction(ACTION_BUFFERING);
                } else if (playbackState == Player.STATE_READY) {
                    // READY starts playback unless the user paused, classifies the track as a
                    // recording or not, and starts the position poll. ACTION_LOADED is sent after
                    // the try block even if it threw.
                    try {
                        if (!isPaused) {
                            startPlaying();
                        }
                        if (currentAudioPath.startsWith("file:") || currentAudioPath.equals(FROM_RECORDING_PLAYER)) {
                            isPlaying = true;
                            playingRecording=true;
                        }else{
                            isPlaying = true;
                            playingRecording=false;
                            currentPlayingRecording=-1;
                        }
                        sendAudioLengthInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sendBroadcastAction(ACTION_LOADED);
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                sendBroadcastAction(ACTION_ERROR);
                // Releasing and dropping the player makes the next PLAY build a new one.
                exoPlayer.release();
                exoPlayer = null;
                isPlaying = false;
                stopSelf();
            }
        });
    }
    /**
     * Builds a progressive source for one URI, using a data source factory whose user agent is
     * built from the app name. Constant-bitrate seeking lets seekTo work in streams without a seek
     * index.
     */
    private MediaSource buildMediaSource(Uri uri) {

        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)));
        extractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
        return new ProgressiveMediaSource.Factory(dataSourceFactory,extractorsFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Each call makes a new Handler on the calling thread's looper and schedules the first report
     * 500 ms later.
     */
    private void sendAudioLengthInfo() {

        final Intent intent = new Intent(ACTION_AUDIO_LENGTH);
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        handlerPlayerPosition = null;
        handlerPlayerPosition = new Handler();
        try {
            // Broadcasts duration and position every 500 ms while playing
            handlerPlayerPosition.postDelayed(new Runnable() {
                public void run() {
                    // An error drops the player; the poll then ends.
                    if (exoPlayer == null)
                        return;
                    // Duration and position go out in whole seconds as strings under "total" and
                    // "payload". Example: 183500 ms and 61200 ms become "183" and "61".
                    intent.putExtra("total", String.valueOf(exoPlayer.getDuration() / 1000));
                    intent.putExtra("payload", String.valueOf(exoPlayer.getCurrentPosition() / 1000));
                    broadcastManager.sendBroadcast(intent);
                    // The poll repeats every 500 ms while isPlaying is true. Once isPlaying is
                    // false, a last broadcast with total "-100" and payload "0" marks the end of
                    // the poll.
                    if (isPlaying & handlerPlayerPosition != null) {
                        handlerPlayerPosition.postDelayed(this, 500);
                    } else {
                        intent.putExtra("total", "-100");
                        intent.putExtra("payload", "0");
                        broadcastManager.sendBroadcast(intent);
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void startPlaying() {
        exoPlayer.setPlayWhenReady(true);
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes of zero or below (the loss values are negative) pause playback through a
        // PAUSE command to this service. A positive change resumes only if playback had been
        // requested when focus was lost.
        if (focusChange <= 0) {
            try {
                // Read before the pause command is sent, because PAUSE sets play-when-ready to
                // false.
                shouldResumeAfterInterruption = exoPlayer != null && exoPlayer.getPlayWhenReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LOSS -- PAUSE
            startAction(this, ACTION_PAUSE,currentSurahName,currentAyahCount,currentEnglishName,currentRevelation,currentNameImage,currentAudioPath);
        } else if (shouldResumeAfterInterruption) {
            // GAIN -- PLAY
            startAction(this, ACTION_PLAY,currentSurahName,currentAyahCount,currentEnglishName,currentRevelation,currentNameImage,currentAudioPath);
        }

    }
    /**
     * Creates the platform session and a controller on its token. The callbacks only rebuild the
     * notification and broadcast the action; they do not touch the player.
     */
    private void initMediaSessions() {
        mSession = new MediaSession(getApplicationContext(), "Player Session");
        mSession.release();
        mSession = new MediaSession(getApplicationContext(), "PlayerActivity Session");
        mController = new MediaController(getApplicationContext(), mSession.getSessionToken());
        mSession.setCallback(new MediaSession.Callback() {

            @Override
            public void onPlay() {
                super.onPlay();
                buildNotification(ACTION_PAUSE);
                sendBroadcastAction(ACTION_PLAY);
            }

            @Override
            public void onPause() {
                super.onPause();
                buildNotification(ACTION_PLAY);
                sendBroadcastAction(ACTION_PAUSE);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                buildNotification(ACTION_PAUSE);
                sendBroadcastAction(ACTION_NEXT);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                buildNotification(ACTION_PAUSE);
                sendBroadcastAction(ACTION_PREVIOUS);
            }

        });
    }
    @Override
    public boolean onUnbind(Intent intent) {
        if (mSession != null)
            mSession.release();
        return super.onUnbind(intent);
    }

    /**
     * onBind returns null, so the service is used only through start commands.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Abandon focus, unregister the seek receiver, then release the player, the Wi-Fi lock and the
     * sessions. Exceptions are swallowed so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(this);
            }
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(seekbarBroadcastReceiver);
            }

            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
            }
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
            if (mMediaSession != null)
                mMediaSession.release();
            if (mSession != null)
                mSession.release();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
