/*
 * Plays a surah chosen by the launching screen through PlayerService and keeps this screen in step
 * with the service's state. onCreate reads the track's text fields and list position from the
 * intent, builds the views, registers a local broadcast receiver, and restarts the service only
 * when the requested track differs from the one it holds. The service reports back through local
 * broadcasts that drive the play icon, the seekbar, the time labels, the spinning image and track
 * changes, while button presses go the other way through PlayerService.startAction1. Shuffle and
 * repeat are static flags on PlayerService shared with the service, favourites are rows in
 * DB_HelperFv matched on all track fields joined together, and a sleep timer stored in
 * PrefSettings schedules an exact alarm for SleepTimeReceiver.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.Database.Database;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.Helper.DB_HelperFv;
import com.mivorio.dev540689.app527851.Helper.PrefSettings;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.Models.AudioFavourite;
import com.mivorio.dev540689.app527851.Preferences.PausableRotateAnimation;
import com.mivorio.dev540689.app527851.R;
import com.mivorio.dev540689.app527851.services.PlayerService;
import com.mivorio.dev540689.app527851.services.SleepTimeReceiver;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before setPlayer registers the receiver; broadcastAction also sends seek
     * requests through it, so it must be set before any user drag on the seekbar.
     */
    private LocalBroadcastManager mLocal = null;
    private ImageView fav, repeate, play, random, nameImageView, imageView_heart1;
    private RelativeLayout relative_pause, img1, rl_music_loading;
    RelativeLayout next,previews;
    private TextView surahNameView, ayahCountView, englishNameView, revelationView, FullTime, CountTime;
    private IntentFilter mIntentFilter;
    private SeekBar mSeekBar;
    /**
     * The track shown on screen. They start from the intent extras, and updateInfo replaces them
     * with PlayerService's current values. Together with trackIndex they form the key used for
     * favourites.
     */
    private String surahName, ayahCount, englishName, revelation, nameImage, audioPath;
    /**
     * Position in the parallel track arrays of RewayatHafs and Database. It is 0 when the intent
     * carries no position extra, and only playNextTrack and playPreviousTrack move it.
     */
    private int trackIndex;
    /**
     * Built again on every "error" broadcast; the refresh button dismisses it once a network is
     * available again.
     */
    private AlertDialog dialog_wait;
    /**
     * Cached favourites list, reloaded from the database after every lookup or change.
     */
    ArrayList<AudioFavourite> PlayListArray1 = new ArrayList<>();
    DB_HelperFv db_helper1;
    private AdManager adManager;
    /**
     * Created by newRotateAnim before initializeViews runs, because initializeViews starts it on
     * the heart image.
     */
    PausableRotateAnimation rotateAnimation;
    Animation top,bottom;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Intent extra keys: "1" to "5" carry the surah name, ayah count, English name, revelation and
     * image id as strings, "6" carries the audio path and "7" carries the int list position, as
     * onCreate reads them.
     */
    public static final String mItemsNames = "1";
    public static final String mItemsNames1 = "2";
    public static final String mItemsNames2 = "3";
    public static final String mItemsNames3 = "4";
    public static final String mItemsNames4 = "5";
    public static final String mItemsPaths = "6";
    public static final String mPosition = "7";
    SharedPreferences sharedpreferences;
    List<String> ItemsNames,ItemsNames1,ItemsNames2,ItemsNames3,ItemsNames4,ItemsPahts;
    private ApplicationPrefs applicationPrefs;
    private ImageView sleepTime;
    private PrefSettings prefSettings;
    /**
     * Scratch values that each getTimeFromSec call overwrites; nothing else in the class reads
     * them.
     */
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * Read only in onBackPressed, where it decides whether countDownTimer is cancelled.
     */
    boolean is_timer_run;
    CountDownTimer countDownTimer;

    /**
     * The order of the steps below matters: the rotation exists before initializeViews starts it,
     * the favourites helper exists before isAdded queries it, and mLocal is set before setPlayer
     * registers the receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        // The interstitial is built here, so the many showInterstitial calls made later have an ad
        // to show.
        adManager = new AdManager(PlayerActivity.this);
        adManager.buildInterstitial();
        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        prefSettings = new PrefSettings(getApplicationContext());
        prefSettings.setCheckSleepTime();
        newRotateAnim();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.text_quran_h);

        }
        Config.status_app = "on";
        surahName = getIntent().getStringExtra(mItemsNames);
        ayahCount = getIntent().getStringExtra(mItemsNames1);
        englishName = getIntent().getStringExtra(mItemsNames2);
        revelation = getIntent().getStringExtra(mItemsNames3);
        nameImage = getIntent().getStringExtra(mItemsNames4);
        audioPath = getIntent().getStringExtra(mItemsPaths);
        // The track fields are read as strings. Only the position is an int, and it defaults to 0.
        trackIndex = getIntent().getIntExtra(mPosition, 0);
        mLocal = LocalBroadcastManager.getInstance(this);
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getFavouriteList();
        initializeViews();
        // This runs after initializeViews because showPlaying and the receiver write to the views
        // found there.
        setPlayerLocal();
    }

    /**
     * Registers the receiver first and then sets the play icon from the service's static isPlaying
     * flag. After that, the service is started only when it is needed.
     */
    private void setPlayerLocal() {
        setPlayer();
        showPlaying(PlayerService.isPlaying);
        // The service is restarted when the name or the path differs from what it currently
        // holds. Reopening the track that is already playing keeps its playback and position.
        if (!surahName.equals(PlayerService.currentSurahName) || !audioPath.equals(PlayerService.currentAudioPath)) {
            // surahName and audioPath must not be null, because equals is called on them. The
            // "play" start is posted 500 ms after "stop", so the service receives the two requests
            // in that order as separate starts.
            PlayerService.startAction(PlayerActivity.this, "stop", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable uses the application context, which stays valid even if this
                    // activity finishes during the delay.
                    PlayerService.startAction(getApplicationContext(), "play", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                }
            }, 500);
        }
    }

    /**
     * Looks up every view, tints the icons, sets the icons from the shared service and preference
     * state, fills the track labels, and wires the click listeners last.
     */
    private void initializeViews() {
        fav = findViewById(R.id.unfav);
        repeate = findViewById(R.id.repeat_btn);
        previews = findViewById(R.id.previous_btn);
        play = findViewById(R.id.playe_btn);
        next = findViewById(R.id.next_btn);
        random = findViewById(R.id.random_btn);
        surahNameView = findViewById(R.id.title_playing);
        ayahCountView= findViewById(R.id.title_playing1);
        englishNameView= findViewById(R.id.title_playing2);
        revelationView = findViewById(R.id.title_playing3);
        nameImageView = findViewById(R.id.title_playing4);
        relative_pause = findViewById(R.id.icon_player_pause);
        rl_music_loading = findViewById(R.id.rl_music_loading);
        sleepTime = findViewById(R.id.selping);
        FullTime = findViewById(R.id.full_time);
        CountTime = findViewById(R.id.reduce_time);
        img1 = findViewById(R.id.img1);

        Resources res=getResources();
        int ghali2=res.getColor(R.color.ghali2);
        // SRC_ATOP paints the ghali2 colour over the opaque pixels of the play icon; the sleep
        // icon below gets white the same way.
        play.setColorFilter(ghali2,PorterDuff.Mode.SRC_ATOP);
        int white=res.getColor(R.color.white);
        sleepTime.setColorFilter(white,PorterDuff.Mode.SRC_ATOP);
        imageView_heart1= findViewById(R.id.imageView_heart);
        // The disc starts spinning at once. The receiver's "play" and "pause" branches later
        // resume and pause this same rotateAnimation instance.
        imageView_heart1.startAnimation(rotateAnimation);
        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.top);
        mSeekBar = findViewById(R.id.player_seekbar);

        // The alarm icon shows whether PrefSettings currently records a sleep timer as on. An
        // interstitial is requested in both branches.
        if (prefSettings.getIsSleepTimeOn()) {
            sleepTime.setImageResource(R.drawable.ic_alarm_on);
            adManager.showInterstitial(null, false);
        } else {
            sleepTime.setImageResource(R.drawable.ic_alarm_off);
            adManager.showInterstitial(null, false);
        }

        // Only drags by the user send "seek_to", with the progress as a decimal string. The
        // setProgress calls made for "current_pos" arrive with fromUser false, so updates from the
        // service are not sent back to it.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    broadcastAction("seek_to", "" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Only the on state changes these two icons here; otherwise the views keep the icon they
        // already had.
        if (PlayerService.isRepeat) {
            repeate.setImageResource(R.drawable.repeat);
        }
        if (PlayerService.isRandom) {
            random.setImageResource(R.drawable.shuffle);
        }
        // ic_addfv marks a track that is in favourites and ic_deltfv one that is not. Each isAdded
        // call reloads the list from the database.
        if (isAdded(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex)) {
            fav.setImageResource(R.drawable.ic_addfv);
        } else {
            fav.setImageResource(R.drawable.ic_deltfv);
        }
        if (isAdded(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex)) {
            fav.setImageResource(R.drawable.ic_addfv);
        } else {
            fav.setImageResource(R.drawable.ic_deltfv);
        }
        // nameImage holds a drawable resource id as a decimal string. A null or non-numeric value
        // makes parseInt throw.
        nameImageView.setImageResource(Integer.parseInt(nameImage));
        revelationView.setText(revelation);
        englishNameView.setText(englishName);
        surahNameView.setText(surahName);
        ayahCountView.setText(ayahCount);
        getApplicationContext().getResources();
        // Fixed-size List views over the same arrays that playNextTrack and playPreviousTrack
        // index directly.
        ItemsNames=Arrays.asList(RewayatHafs.surah);
        ItemsNames1=Arrays.asList(RewayatHafs.AayatNumber);
        ItemsNames2=Arrays.asList(RewayatHafs.surahEng);
        ItemsNames3=Arrays.asList(RewayatHafs.madaniyamakiya);
        ItemsNames4=Arrays.asList(Database.NameImage);
        ItemsPahts=Arrays.asList(applicationPrefs.getURL1Url()+RewayatHafs.streamPaths);
        setOnclickViews();
    }

    /**
     * Every button reports to onClick, which hands the view to setViewClick to be dispatched by
     * id.
     */
    private void setOnclickViews() {
       play.setOnClickListener(this);
       next.setOnClickListener(this);
        previews.setOnClickListener(this);
        random.setOnClickListener(this);
        repeate.setOnClickListener(this);
        fav.setOnClickListener(this);
        sleepTime.setOnClickListener(this);
        img1.setAnimation(top);
    }

    /**
     * Joins the seven values with no separator and compares the result with getAllItem() of each
     * stored favourite. For example, name "A", count "7", English "B", revelation "C", image "5",
     * path "p" and index 0 give "A7BC5p0". Because the index is part of the key, the same surah
     * stored at another position does not match. A null or empty list gives false, and the loop
     * scans every entry with no early exit.
     */
    private boolean isAdded(String surahName, String ayahCount, String englishName, String revelation, String nameImage, String audioPath, int trackIndex) {
        boolean add = false;
        PlayListArray1 = db_helper1.getFavouriteList();
        if (PlayListArray1 != null) {
            for (int i = 0; i < PlayListArray1.size(); i++) {
                if (PlayListArray1.get(i).getAllItem().equals(surahName+ayahCount+englishName+revelation+nameImage+audioPath+trackIndex)) {
                    add = true;
                }
            }
        }
        return add;
    }
    @Override
    public void onClick(View v) {
        setViewClick(v);
    }

    // set player
    private void setPlayer() {
        // set action filters
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("loaded");
        mIntentFilter.addAction("error");
        mIntentFilter.addAction("buffering");
        mIntentFilter.addAction("current_pos");
        mIntentFilter.addAction("play");
        mIntentFilter.addAction("pause");
        mIntentFilter.addAction("previous");
        mIntentFilter.addAction("next");
        mIntentFilter.addAction("stop");
        // register filter on local broadcast receiver
        mLocal.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    // next track
    private void playNextTrack() {
        try {
            if (trackIndex < RewayatHafs.surah.length - 1) {
                if (PlayerService.isRandom) {
                    trackIndex = getRandom(RewayatHafs.surah.length);
                    trackIndex = getRandom(RewayatHafs.AayatNumber.length);
                    trackIndex = getRandom(RewayatHafs.surahEng.length);
                    trackIndex = getRandom(RewayatHafs.madaniyamakiya.length);
                    trackIndex = getRandom(Database.NameImage.length);
                } else {
                    trackIndex++;
                }
                Log.d("motya", "counter next : " + trackIndex);
                // All the arrays are indexed in parallel by trackIndex, so they must have the
                // same length. The stream path is the base URL from preferences plus the entry at
                // that index.
                PlayerService.startAction(PlayerActivity.this, "play", RewayatHafs.surah[trackIndex], RewayatHafs.AayatNumber[trackIndex], RewayatHafs.surahEng[trackIndex], RewayatHafs.madaniyamakiya[trackIndex], Database.NameImage[trackIndex], applicationPrefs.getURL1Url()+RewayatHafs.streamPaths[trackIndex]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs whether or not a new track was started, so the labels are resynced with the service
        // either way.
        updateInfo();
    }

    // get previous song
    private void playPreviousTrack() {
        try {
            if (trackIndex > 0) {
                if (PlayerService.isRandom) {
                    trackIndex = getRandom(RewayatHafs.surah.length);
                    trackIndex = getRandom(RewayatHafs.AayatNumber.length);
                    trackIndex = getRandom(RewayatHafs.surahEng.length);
                    trackIndex = getRandom(RewayatHafs.madaniyamakiya.length);
                    trackIndex = getRandom(Database.NameImage.length);
                } else {
                    trackIndex--;
                }
                Log.d("motya", "counter previous : " + trackIndex);
                PlayerService.startAction(PlayerActivity.this, "play", RewayatHafs.surah[trackIndex], RewayatHafs.AayatNumber[trackIndex], RewayatHafs.surahEng[trackIndex], RewayatHafs.madaniyamakiya[trackIndex], Database.NameImage[trackIndex], applicationPrefs.getURL1Url()+RewayatHafs.streamPaths[trackIndex]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updateInfo();
    }

    // update info
    private void updateInfo() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                surahName = PlayerService.currentSurahName;
                ayahCount = PlayerService.currentAyahCount;
                englishName = PlayerService.currentEnglishName;
                revelation = PlayerService.currentRevelation;
                nameImage = PlayerService.currentNameImage;
                audioPath = PlayerService.currentAudioPath;
                // PlayerService.currentNameImage must hold a numeric resource id by this time.
                // Otherwise parseInt throws inside the posted runnable.
                nameImageView.setImageResource(Integer.parseInt(nameImage));
                revelationView.setText(revelation);
                englishNameView.setText(englishName);
                surahNameView.setText(surahName);
                ayahCountView.setText(ayahCount);
                if (isAdded(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex)) {
                    fav.setImageResource(R.drawable.ic_addfv);
                } else {
                    fav.setImageResource(R.drawable.ic_deltfv);
                }
            }
        }, 500);
    }

    /**
     * Returns a value from 0 to size - 1; size 5 gives 0 to 4. size must be positive, or nextInt
     * throws IllegalArgumentException.
     */
    private int getRandom(int size) {
        Random random = new Random();
        return random.nextInt(size);
    }

    /**
     * Shows a minute picker in a dialog that only its own yes and cancel buttons can close.
     * Confirming stores the end time and schedules an alarm for SleepTimeReceiver.
     */
    private void buildSleepTimer() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_sleep_timer, null);
        builder.setView(view);
        builder.setCancelable(false);
        IndicatorSeekBar seekBar = view.findViewById(R.id.indicatorSeekBar);
        final TextView tv_min = view.findViewById(R.id.txt_minutes);
        // The label starts at one minute, and onSeeking updates it as the bar moves.
        tv_min.setText("1 "+ getString(R.string.dialogue_min));
        final android.app.AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        view.findViewById(R.id.yes).setOnClickListener(view1 -> {
            // The seekbar progress is in minutes. 75 gives h = "01" and m = "15", zero-padded into
            // the "hh:mm" form that hoursMinutesToMillis parses.
            String h = String.valueOf(seekBar.getProgress()/60);
            String m = String.valueOf(seekBar.getProgress()%60);
            if (h.length() == 1) {
                h = "0" + h;
            }
            if (m.length() == 1) {
                m = "0" + m;
            }
            // The end time is the current wall clock plus the chosen length: progress 75 ends
            // 4,500,000 ms from now, and progress 0 ends now.
            long time = hoursMinutesToMillis(h + ":" + m) + System.currentTimeMillis();
            // A request code from 0 to 99 is stored with the end time, so buildSleepCountdown can
            // build an equal PendingIntent later to cancel this alarm.
            int random = new Random().nextInt(100);
            prefSettings.setSleepTime(true, time, random);
            int flags = 0;
            // Android O and later also get FLAG_IMMUTABLE; older versions use FLAG_ONE_SHOT alone.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }
            Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), random, intent, flags);
            AlarmManager alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
            // RTC_WAKEUP uses the wall-clock time computed above and wakes the device when the
            // alarm fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            // Reads the flag that was just saved as on, so this branch normally shows ic_alarm_on.
            if (prefSettings.getIsSleepTimeOn()) {
                sleepTime.setImageResource(R.drawable.ic_alarm_on);
                adManager.showInterstitial(null, false);
            } else {
                sleepTime.setImageResource(R.drawable.ic_alarm_off);
                adManager.showInterstitial(null, false);
            }
            // A dialog is dismissed only while the activity is not finishing. The same guard is
            // used wherever this file dismisses or shows a dialog.
            if (!isFinishing()) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(view1 -> {
            if (!isFinishing()) {
                dialog.dismiss();
            }
        });
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                tv_min.setText(seekParams.progress + " "+ getString(R.string.dialogue_min));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Shows the time left on the stored sleep timer in a dialog that can be dismissed. Its stop
     * button cancels the alarm and clears the stored timer.
     */
    private void buildSleepCountdown() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_sleep_countdown, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tv_count = view.findViewById(R.id.countdown);
        Button btn_stop = view.findViewById(R.id.stop);
        final android.app.AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Starts the countdown display, which then reschedules itself every second.
        setCountTimeView(tv_count, prefSettings.getSleepTime());
        btn_stop.setOnClickListener(view1 -> {
            int flags = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }
            Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
            // Uses the same receiver class and the request code saved in buildSleepTimer, so this
            // PendingIntent matches the scheduled one and alarmManager.cancel removes that alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), prefSettings.getSleepIndex(), intent, flags);
            AlarmManager alarmManager = ((AlarmManager) getSystemService(Context.ALARM_SERVICE));
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            // Stores the timer as off with time 0 and index 0. The countdown's next tick reads the
            // off flag and stops rescheduling.
            prefSettings.setSleepTime(false, 0, 0);
            if (prefSettings.getIsSleepTimeOn()) {
                sleepTime.setImageResource(R.drawable.ic_alarm_on);
                adManager.showInterstitial(null, false);
            } else {
                sleepTime.setImageResource(R.drawable.ic_alarm_off);
                adManager.showInterstitial(null, false);
            }
            adManager.showInterstitial(null, false);
            if (!isFinishing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the time left before timet as hh:mm:ss; 4,500,000 ms shows "01:15:00". Hours are not
     * wrapped, so 25 hours shows as "25". Once the end time has passed, the label is left as it
     * was and no further tick is posted.
     */
    private void setCountTimeView(final TextView tv_count, long timet) {
        long time = timet - System.currentTimeMillis();
        if (time > 0) {
            tv_count.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1))
            );
            // The view redraws once a second and rereads the end time each time. It stops as soon
            // as the sleep timer is switched off or the dialog is closed.
            new Handler().postDelayed(() -> {
                if (prefSettings.getIsSleepTimeOn() && tv_count.isAttachedToWindow()) {
                    setCountTimeView(tv_count, prefSettings.getSleepTime());
                }
            }, 1000);
        }
    }


    /**
     * Hours × 3,600,000 plus minutes × 60,000, so
     * "01:15" gives 4,500,000. Input that does not match, or whose numbers do not fit an int,
     * gives 0.
     */
    public long hoursMinutesToMillis(String time) {
        Pattern pattern;
        // The literal tested here is a backslash followed by a colon, which "hh:mm" text from
        // buildSleepTimer does not contain, so the second pattern is used for that input.
        if (time.contains("\\:")) {
            pattern = Pattern.compile("(\\d+):(\\d+)");
        } else {
            // The dot matches any single character, so "01:15" and "01.15" both split into 1 and
            // 15.
            pattern = Pattern.compile("(\\d+).(\\d+)");
        }
        Matcher matcher = pattern.matcher(time);
        // matches() requires the whole string to fit the pattern, so text before or after the two
        // numbers gives 0.
        if (matcher.matches()) {
            try {
                // The long multipliers make the products long values, so large hour counts do not
                // overflow int arithmetic.
                return (Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * 3600000L) + (Integer.parseInt(Objects.requireNonNull(matcher.group(2))) * 60000L);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    // playing
    private void showPlaying(boolean playing) {
        if (playing && !PlayerService.isPaused) {
            play.setImageResource(R.drawable.ic_pause_white);
            relative_pause.setVisibility(View.GONE);
        } else {
            play.setImageResource(R.drawable.ic_play_arrow_white);
            relative_pause.setVisibility(View.VISIBLE);
        }
    }

    // reset seekbar
    private void resetSeekbarAndTime() {
        mSeekBar.setProgress(0);
        FullTime.setText("00:00");
        CountTime.setText("00:00");
        showPlaying(false);
    }

    /**
     * Sends a local broadcast whose action is the command name and whose text sits in the
     * "payload" extra. In this class only the seekbar uses it, to send "seek_to".
     */
    private void broadcastAction(String action, String payload) {
        Intent local = new Intent(action);
        local.putExtra("payload", payload);
        mLocal.sendBroadcast(local);
    }

    // format a number of seconds as mm:ss, or hh:mm:ss when there are hours
    public String getTimeFromSec(int seconds){
        hours = seconds / (60 * 60);
        minutes = seconds % (60 * 60) / 60;
        this.seconds = seconds % 60;
        if (hours == 0) {
            return String.format("%02d", minutes) + ":" + String.format("%02d", this.seconds);
        } else {
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", this.seconds);
        }
    }

    // broadcast receiver
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String payload = intent.getStringExtra("payload");
            if (action.equalsIgnoreCase("loaded")) {
                // "loaded" shows the pause icon as soon as the service reports the stream ready.
                showPlaying(true);
            } else if (action.equalsIgnoreCase("error")) {
                showPlaying(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                View v = getLayoutInflater().inflate(R.layout.dialog_wifi, null);
                builder.setView(v);
                builder.setCancelable(false);
                dialog_wait = builder.create();
                RelativeLayout btn_cancel = v.findViewById(R.id.btn_cancel);
                AVLoadingIndicatorView progressBar = v.findViewById(R.id.progress_bar);
                LinearLayout refresh = v.findViewById(R.id.refresh);
                refresh.setOnClickListener(v1 -> {
                    progressBar.setVisibility(View.VISIBLE);
                    // With the connection back, the dialog closes and the track that failed is
                    // played again.
                    if (checkConnection()) {
                        dialog_wait.dismiss();
                        PlayerService.startAction(getApplicationContext(), "play", PlayerService.currentSurahName, PlayerService.currentAyahCount, PlayerService.currentEnglishName, PlayerService.currentRevelation, PlayerService.currentNameImage, PlayerService.currentAudioPath);
                    }
                });
                Objects.requireNonNull(dialog_wait.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                btn_cancel.setOnClickListener(v12 -> {
                    finish();
                });
                if (!isFinishing()) {
                    dialog_wait.show();
                }
            } else if (action.equalsIgnoreCase("play")) {
                // The icon changes only if the service's static flag says it is playing. The
                // loading view is left INVISIBLE, since its second setVisibility call replaces the
                // first.
                if (PlayerService.isPlaying) {
                    showPlaying(true);
                }
                rotateAnimation.resume();
                rl_music_loading.setVisibility(View.VISIBLE);
                rl_music_loading.setVisibility(View.INVISIBLE);
            } else if (action.equalsIgnoreCase("pause")) {
                // In the pause branch the loading view is left VISIBLE and the spinning disc is
                // paused in place.
                showPlaying(false);
                rotateAnimation.pause();
                rl_music_loading.setVisibility(View.INVISIBLE);
                rl_music_loading.setVisibility(View.VISIBLE);
            } else if (action.equalsIgnoreCase("stop")) {
                showPlaying(false);
                resetSeekbarAndTime();
            } else if (action.equalsIgnoreCase("current_pos")) {
                try {
                    if (payload != null) {
                        int current = Integer.parseInt(payload);
                        int total = Integer.valueOf(intent.getStringExtra("total"));
                        if (total != -100) {
                            mSeekBar.setMax(total);
                            mSeekBar.setProgress(current);
                            mSeekBar.setVisibility(View.VISIBLE);
                            // get time
                            String full = getTimeFromSec(total);
                            String count = getTimeFromSec(current);
                            // show
                            FullTime.setText(full);
                            CountTime.setText(count);
                        }
                    } else {
                        mSeekBar.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (action.equalsIgnoreCase("next")) {
                // next track
                playNextTrack();
            } else if (action.equalsIgnoreCase("previous")) {
                // previous track
                playPreviousTrack();
            }
        }
    };
    /**
     * Cancels any earlier instance and builds a full turn around the view's centre. Each turn
     * lasts Config.rotateSpeed ms, it repeats without end, and the speed is constant.
     */
    public void newRotateAnim() {
        if (rotateAnimation != null)
            rotateAnimation.cancel();
        rotateAnimation = new PausableRotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(Config.rotateSpeed);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }


    // set on view click
    private void setViewClick(View v) {
        // Dispatches each click by view id. Every button first runs Utils.setAnimationViews on
        // itself.
        switch (v.getId()) {
            case R.id.playe_btn:
                Utils.setAnimationViews(play);
                // The service's static isPaused flag chooses the command: "pause" while it is
                // running, and "play" to continue once it is paused.
                if (!PlayerService.isPaused) {
                    PlayerService.startAction1(PlayerActivity.this, "pause", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                } else {
                    PlayerService.startAction1(PlayerActivity.this, "play", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                }
                break;
            case R.id.next_btn:
                Utils.setAnimationViews(next);
                // Only the request goes to the service here; this screen's trackIndex moves when a
                // "next" or "previous" broadcast reaches the receiver.
                PlayerService.startAction1(PlayerActivity.this, "next", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                break;
            case R.id.previous_btn:
                Utils.setAnimationViews(previews);
                PlayerService.startAction1(PlayerActivity.this, "previous", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                break;
            case R.id.random_btn:
                Utils.setAnimationViews(random);
                // The icon is set for the new state before the static flag on PlayerService is
                // flipped. The same flag decides shuffling in playNextTrack and playPreviousTrack.
                if (PlayerService.isRandom) {
                    random.setImageResource(R.drawable.shuffle_off);
                } else {
                    random.setImageResource(R.drawable.shuffle);
                }
                PlayerService.isRandom = !PlayerService.isRandom;
                break;
            case R.id.repeat_btn:
                Utils.setAnimationViews(repeate);
                // Same pattern as shuffle: the icon shows the new state, then the static flag on
                // PlayerService is flipped.
                if (PlayerService.isRepeat) {
                    repeate.setImageResource(R.drawable.repeat_off);
                } else {
                    repeate.setImageResource(R.drawable.repeat);
                }
                PlayerService.isRepeat = !PlayerService.isRepeat;
                break;
            case R.id.selping:
                Utils.setAnimationViews(sleepTime);
                // With a timer stored as on, the button opens the countdown; otherwise it opens
                // the picker to set a new timer.
                if (prefSettings.getIsSleepTimeOn()) {
                    buildSleepCountdown();
                    adManager.showInterstitial(null, false);
                } else {
                    buildSleepTimer();
                    adManager.showInterstitial(null, false);
                }
                break;
            case R.id.unfav:
                Utils.setAnimationViews(fav);
                // Toggles the favourite using the same seven values that isAdded matches on. The
                // icon changes before the database call, and the cached list is reloaded
                // afterwards.
                if (isAdded(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex)) {
                    fav.setImageResource(R.drawable.ic_deltfv);
                    db_helper1.deleteFavourite(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex);
                    PlayListArray1 = db_helper1.getFavouriteList();
                    adManager.showInterstitial(null, false);
                    Toast.makeText(getApplicationContext(), "تم حدف : " + surahName + " من المفضلة", Toast.LENGTH_SHORT).show();
                } else {
                    fav.setImageResource(R.drawable.ic_addfv);
                    db_helper1.addFavourite(surahName,ayahCount, englishName, revelation, nameImage, audioPath, trackIndex);
                    PlayListArray1 = db_helper1.getFavouriteList();
                    adManager.showInterstitial(null, false);
                    Toast.makeText(getApplicationContext(), "تمت إضافة : " + surahName + " إلى المفضلة", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns false when there is no active network. Wi-Fi and mobile networks count as connected
     * without any further check; any other type counts only while it is connected or connecting.
     */
    private boolean checkConnection() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connected = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                connected = true;
            } else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                connected = true;
            } else {
                connected = false;
            }
        }
        return connected;
    }


    // create the options menu and tint its first icon white
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_palyer, menu);
        Drawable drawableSher = menu.getItem(0).getIcon();
        drawableSher.mutate();
        Resources res=getResources();
        int colorsher =res.getColor(R.color.white);
        drawableSher.setColorFilter(colorsher, PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }

    // handle options menu item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.sher) {
            Utils.setShareApplication(getApplicationContext());
            adManager.showInterstitial(null, false);
        }
        return super.onOptionsItemSelected(item);
    }

    // on back: unregister the player receiver and stop the timer
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        if (is_timer_run)
            countDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The banner is built again on every resume, and the favourites helper is recreated with its
     * list reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        adManager.buildBanner();
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getFavouriteList();
    }

    // release the banner when the activity is destroyed
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen closes, its receiver stops acting on the service's broadcasts.
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        // Any exception from releasing the banner is swallowed, so destruction always completes.
        try{
            adManager.onDestroyBanner();
        }catch (Exception e){

        }

    }
}
