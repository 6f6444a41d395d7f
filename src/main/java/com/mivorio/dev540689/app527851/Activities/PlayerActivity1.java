/*
 * Shows the now-playing screen for one track and drives PlayerService through its static
 * startAction and startAction1 calls, taking the track's fields from intent extras keyed "1" to
 * "7". onCreate reads the extras and opens the favourites helper, then initializeViews fills the
 * screen, and setPlayerLocal registers mBroadcastReceiver and restarts the service when the
 * requested track differs from the one it holds. The service reports its state through local
 * broadcasts, and the receiver turns them into button icons, seek-bar position, an error dialog or
 * a change of track, while user seeks go back as a "seek_to" broadcast. Playback flags and the
 * current track are shared as static fields of PlayerService, and a favourite is matched by
 * joining all track fields with trackIndex. The sleep timer schedules SleepTimeReceiver through
 * AlarmManager and keeps its end time and request code in PrefSettings.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.view.LayoutInflater;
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
import com.mivorio.dev540689.app527851.Database.RewayatMojwed;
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

/**
 * Every control registers this activity as its click listener, so all taps arrive in onClick and
 * are sorted by view id in setViewClick.
 */
public class PlayerActivity1 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled in initializeViews from the static track arrays, in the same index order that
     * trackIndex uses.
     */
    List<String> ItemsNames, ItemsNames1, ItemsNames2, ItemsNames3, ItemsNames4, ItemsPahts;
    private TextView surahNameView, ayahCountView, englishNameView, revelationView, FullTime, CountTime;
    private ImageView fav, repeate, play, random, sleepTime, nameImageView, imageView_heart1;
    RelativeLayout next, previews;
    private String surahName, ayahCount, englishName, revelation, nameImage, audioPath;
    /**
     * Index into the parallel arrays of RewayatMojwed and Database. It starts from extra "7",
     * defaults to 0, and is changed here by playNextTrack and playPreviousTrack, not by the
     * service.
     */
    private int trackIndex;
    private RelativeLayout relative_pause, rl_music_loading, img1;
    private AdManager adManager;
    public static final String MyPREFERENCES="MyPrefs";
    /**
     * Intent extra keys. The caller must put the surah name, ayah count, English name, revelation,
     * image resource id and audio path under "1" to "6", and the index under "7".
     */
    public static final String mItemsNames="1";
    public static final String mItemsNames1="2";
    public static final String mItemsNames2="3";
    public static final String mItemsNames3="4";
    public static final String mItemsNames4="5";
    public static final String mItemsPaths="6";
    public static final String mPosition="7";
    SharedPreferences sharedpreferences;

    private LocalBroadcastManager mLocal = null;
    DB_HelperFv db_helper1;
    /**
     * Cached favourites list. isAdded reloads it on every call, and it is read again after each
     * add or delete and in onResume.
     */
    ArrayList<AudioFavourite> PlayListArray1 = new ArrayList<>();
    private SeekBar mSeekBar;
    private ApplicationPrefs applicationPrefs;
    private IntentFilter mIntentFilter;
    PausableRotateAnimation rotateAnimation;
    /**
     * Written as a side effect of each getTimeFromSec call.
     */
    private int hours, minutes, seconds;
    Animation top, bottom;
    CountDownTimer countDownTimer;
    /**
     * Guards countDownTimer.cancel in onBackPressed, because countDownTimer is only set when a
     * timer has been created.
     */
    boolean is_timer_run;

    private PrefSettings prefSettings;

    /**
     * Holds the latest error dialog, so the refresh handler can dismiss the same instance it was
     * built with.
     */
    private AlertDialog dialog_wait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        // The interstitial is built once here. The handlers below only call showInterstitial on
        // it.
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        prefSettings = new PrefSettings(getApplicationContext());
        prefSettings.setCheckSleepTime();
        // Must run before initializeViews, which starts this animation on the heart image.
        // Otherwise startAnimation would receive null.
        newRotateAnim();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText(R.string.text_quran_m);
        }
        Config.status_app = "on";
        surahName = getIntent().getStringExtra(mItemsNames);
        ayahCount = getIntent().getStringExtra(mItemsNames1);
        englishName = getIntent().getStringExtra(mItemsNames2);
        revelation = getIntent().getStringExtra(mItemsNames3);
        nameImage = getIntent().getStringExtra(mItemsNames4);
        audioPath = getIntent().getStringExtra(mItemsPaths);
        // With no "7" extra the index is 0, so next and previous count from the first track.
        trackIndex = getIntent().getIntExtra(mPosition,0);
        mLocal = LocalBroadcastManager.getInstance(this);
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getFavouriteList();
        // Views must exist before setPlayerLocal runs, because showPlaying writes to the play button
        // and the pause overlay. mLocal must also already be set, since setPlayer registers the
        // receiver through it.
        initializeViews();
        setPlayerLocal();
    }

    private void setPlayerLocal() {
        setPlayer();
        showPlaying(PlayerService.isPlaying);
        // Restarts the service when the name or the path differs from what the service already
        // holds. If both match, the current playback is kept. surahName and audioPath must be
        // non-null extras, because equals is called on them.
        if (!surahName.equals(PlayerService.currentSurahName) || !audioPath.equals(PlayerService.currentAudioPath)) {
            PlayerService.startAction(this, "stop", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
            // The Handler is created on the main thread, so the play request runs on its looper
            // 500 ms after stop was sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerService.startAction(getApplicationContext(), "play", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                }
            }, 500);
        }
    }

    private void initializeViews() {
        fav = findViewById(R.id.unfav);
        repeate = findViewById(R.id.repeat_btn);
        previews = findViewById(R.id.previous_btn);
        play = findViewById(R.id.playe_btn);
        next = findViewById(R.id.next_btn);
        random = findViewById(R.id.random_btn);
        surahNameView = findViewById(R.id.title_playing);
        ayahCountView = findViewById(R.id.title_playing1);
        englishNameView = findViewById(R.id.title_playing2);
        revelationView = findViewById(R.id.title_playing3);
        nameImageView = findViewById(R.id.title_playing4);
        relative_pause = findViewById(R.id.icon_player_pause);
        rl_music_loading = findViewById(R.id.rl_music_loading);
        sleepTime = findViewById(R.id.selping);
        FullTime = findViewById(R.id.full_time);
        CountTime = findViewById(R.id.reduce_time);
        img1 = findViewById(R.id.img1);

        // Tints the play button with a theme colour. SRC_ATOP keeps the icon's alpha shape.
        play.setColorFilter(getResources().getColor(R.color.ghali2), PorterDuff.Mode.SRC_ATOP);
        sleepTime.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        imageView_heart1 = findViewById(R.id.imageView_heart);
        // The rotation is started once here. Afterwards the receiver only pauses or resumes it on
        // "pause" and "play" broadcasts.
        imageView_heart1.startAnimation(rotateAnimation);
        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.top);

        mSeekBar = findViewById(R.id.player_seekbar);

        // The alarm icon follows the sleep state stored in PrefSettings, so it survives closing
        // and reopening this screen.
        if (prefSettings.getIsSleepTimeOn()) {
            sleepTime.setImageResource(R.drawable.ic_alarm_on);
            adManager.showInterstitial(null,false);
        } else {
            sleepTime.setImageResource(R.drawable.ic_alarm_off);
            adManager.showInterstitial(null,false);

        }

        // Only drags by the user are sent. The receiver's setProgress calls also fire
        // onProgressChanged with fromUser false, and sending those would echo every position
        // update back to the service as a seek.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The progress is sent as a decimal string in the same units as the
                    // "current_pos" values that set the bar's max and progress.
                    broadcastAction("seek_to", "" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The icons are changed only when a flag is on. When it is off, the layout's default image
        // stays.
        if (PlayerService.isRepeat) {
            repeate.setImageResource(R.drawable.repeat);
        }

        if (PlayerService.isRandom) {
            random.setImageResource(R.drawable.shuffle);
        }
        // A filled heart (ic_addfv) means the current track's joined key is already in the
        // favourites table.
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

        // nameImage holds a drawable resource id as a decimal string. Any non-numeric value throws
        // NumberFormatException.
        nameImageView.setImageResource(Integer.parseInt(nameImage));
        revelationView.setText(revelation);
        englishNameView.setText(englishName);
        surahNameView.setText(surahName);
        ayahCountView.setText(ayahCount);


        getApplicationContext().getResources();
        // Each list views the static array it wraps, so index i refers to the same track in every
        // list.
        ItemsNames = Arrays.asList(RewayatMojwed.surah);
        ItemsNames1 = Arrays.asList(RewayatMojwed.AayatNumber);
        ItemsNames2 = Arrays.asList(RewayatMojwed.surahEng);
        ItemsNames3 = Arrays.asList(RewayatMojwed.madaniyamakiya);
        ItemsNames4 = Arrays.asList(Database.NameImage);
        ItemsPahts = Arrays.asList(applicationPrefs.getURL2Url() + RewayatMojwed.streamPaths);

        // Listeners are attached last, after every view field they touch has been looked up.
        setOnclickViews();
    }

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
     * Reloads favourites from the database and scans all rows for an exact match of the joined
     * key. It returns false when the list is null or empty. Duplicate rows still give true.
     */
    private boolean isAdded(String surahName, String ayahCount, String englishName, String revelation,String nameImage,String audioPath,int trackIndex) {
        PlayListArray1 = db_helper1.getFavouriteList();
        boolean playlist = false;
        if (PlayListArray1 != null) {
            for (int i = 0; i < PlayListArray1.size(); i++) {
                // The key is plain string concatenation with no separator. With trackIndex 3, for
                // example, it ends in audioPath followed by "3". A match therefore needs the same
                // index as well as the same text fields.
                if (PlayListArray1.get(i).getAllItem().equals(surahName + ayahCount + englishName +revelation +nameImage + audioPath + trackIndex)) {
                    playlist = true;
                }
            }
        }
        return playlist;
    }

    @Override
    public void onClick(View view) {
        // Every registered control goes through here, so a new button needs both a listener in
        // setOnclickViews and a case in setViewClick.
        setViewClick(view);
    }

    private void setPlayer() {
        // Lists the service actions the receiver handles. "seek_to", which this activity sends
        // itself, is not listed, so its own seek broadcasts never come back to it.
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
        // Receives the service's state broadcasts through LocalBroadcastManager. In this class the
        // receiver is unregistered in onBackPressed and onDestroy.
        mLocal.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * LocalBroadcastManager delivers on the main looper, so this receiver can change views
     * directly.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String payload = intent.getStringExtra("payload");
            // Actions are compared case-insensitively. An action that matches no branch is
            // ignored.
            if (action.equalsIgnoreCase("loaded")) {
                showPlaying(true);
            } else if (action.equalsIgnoreCase("error")) {
                showPlaying(false);
                // The service reported a playback error. A dialog with a retry option and an exit
                // option is built fresh each time.
                AlertDialog.Builder dialogBuilder_wait = new AlertDialog.Builder(PlayerActivity1.this);
                LayoutInflater inflater_n = PlayerActivity1.this.getLayoutInflater();
                final View dialogView_wait = inflater_n.inflate(R.layout.dialog_wifi, null);
                dialogBuilder_wait.setView(dialogView_wait);
                // Not cancelable, so the dialog closes only when refresh finds a connection or
                // cancel finishes the activity.
                dialogBuilder_wait.setCancelable(false);
                dialog_wait = dialogBuilder_wait.create();
                final RelativeLayout cancelButton = dialogView_wait.findViewById(R.id.btn_cancel);
                final AVLoadingIndicatorView progressBar = dialogView_wait.findViewById(R.id.progress_bar);
                final LinearLayout refresh = dialogView_wait.findViewById(R.id.refresh);

                refresh.setOnClickListener(v -> {
                    // The spinner is shown on each tap. With no connection nothing else happens,
                    // and the dialog stays open for another try.
                    progressBar.setVisibility(View.VISIBLE);
                    // With the connection back, the dialog closes and the track that failed is
                    // played again.
                    if (checkConnection()) {
                        dialog_wait.dismiss();
                        PlayerService.startAction(getApplicationContext(), "play", PlayerService.currentSurahName, PlayerService.currentAyahCount, PlayerService.currentEnglishName, PlayerService.currentRevelation, PlayerService.currentNameImage, PlayerService.currentAudioPath);
                    }
                });

                Objects.requireNonNull(dialog_wait.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancel closes the whole player screen, not just the dialog.
                cancelButton.setOnClickListener(v -> finish());
                // Showing a dialog on a finishing activity can fail because its window is going
                // away, so it is skipped then.
                if (!isFinishing()) {
                    dialog_wait.show();
                }
            } else if (action.equalsIgnoreCase("play")) {
                // The play icon changes only if the service's static isPlaying is already true
                // when the broadcast arrives.
                if (PlayerService.isPlaying) {
                    showPlaying(true);
                }
                rotateAnimation.resume();

                // Only the second call has an effect: the loading overlay ends up hidden on "play"
                // and shown on "pause".
                rl_music_loading.setVisibility(View.VISIBLE);
                rl_music_loading.setVisibility(View.INVISIBLE);
            } else if (action.equalsIgnoreCase("pause")) {
                showPlaying(false);
                rotateAnimation.pause();

                rl_music_loading.setVisibility(View.INVISIBLE);
                rl_music_loading.setVisibility(View.VISIBLE);
            } else if (action.equalsIgnoreCase("stop")) {
                showPlaying(false);
                // resetSeekbarAndTime also calls showPlaying(false), so the stop branch sets the
                // play icon twice.
                resetSeekbarAndTime();
            } else if (action.equalsIgnoreCase("current_pos")) {
                try {
                    if (payload != null) {
                        // The payload is the current position and the "total" extra is the
                        // duration, both as decimal strings in the units getTimeFromSec formats.
                        int currentPos = Integer.parseInt(payload);
                        int total = Integer.valueOf(intent.getStringExtra("total"));
                        // When total is -100, the bar and labels keep their last values.
                        if (total != -100) {
                            mSeekBar.setMax(total);
                            mSeekBar.setProgress(currentPos);
                            mSeekBar.setVisibility(View.VISIBLE);
                            String datafull = getTimeFromSec(total);
                            String datatime = getTimeFromSec(currentPos);
                            FullTime.setText(datafull);
                            CountTime.setText(datatime);
                        }
                    } else {
                        // A missing payload hides the seek bar entirely, and GONE frees its layout
                        // space.
                        mSeekBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (action.equalsIgnoreCase("next")) {
                // The service only announces "next" and "previous". This activity then picks the
                // new index and sends "play" with that track's fields.
                playNextTrack();
            } else if (action.equalsIgnoreCase("previous")) {
                playPreviousTrack();
            }
        }
    };

    private void playNextTrack() {
        try {
            // Advances only while trackIndex is below the last index. At the last index nothing
            // is sent, and that check runs before the shuffle pick. In random mode only the final
            // assignment counts, so the pick is in 0 to NameImage.length - 1 and may repeat the
            // current track.
            if (trackIndex < RewayatMojwed.surah.length - 1) {
                if (PlayerService.isRandom) {
                    trackIndex = getRandom(RewayatMojwed.surah.length);
                    trackIndex = getRandom(RewayatMojwed.AayatNumber.length);
                    trackIndex = getRandom(RewayatMojwed.surahEng.length);
                    trackIndex = getRandom(RewayatMojwed.madaniyamakiya.length);
                    trackIndex = getRandom(Database.NameImage.length);
                } else {
                    trackIndex++;
                }
                Log.d("motya", "counter next : " + trackIndex);
                // The track's fields are read from parallel arrays at the same index, so those
                // arrays must have the same length. The stream URL is the stored prefix joined
                // with streamPaths at that index.
                PlayerService.startAction(this, "play",
                        RewayatMojwed.surah[trackIndex],
                        RewayatMojwed.AayatNumber[trackIndex],
                        RewayatMojwed.surahEng[trackIndex],
                        RewayatMojwed.madaniyamakiya[trackIndex],
                        Database.NameImage[trackIndex],
                        applicationPrefs.getURL2Url() + RewayatMojwed.streamPaths[trackIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // updateInfo runs even when no track was sent, for example at the last index, so the
        // screen is refreshed from the service's current fields either way.
        updateInfo();
    }

    private void playPreviousTrack() {
        try {
            // Steps back only while trackIndex is above 0. At index 0 nothing is sent, even in
            // random mode.
            if (trackIndex > 0) {

                if (PlayerService.isRandom) {
                    trackIndex = getRandom(RewayatMojwed.surah.length);
                    trackIndex = getRandom(RewayatMojwed.AayatNumber.length);
                    trackIndex = getRandom(RewayatMojwed.surahEng.length);
                    trackIndex = getRandom(RewayatMojwed.madaniyamakiya.length);
                    trackIndex = getRandom(Database.NameImage.length);
                } else {
                    trackIndex--;
                }
                Log.d("motya", "counter previous : " + trackIndex);
                // Builds the same "play" request as playNextTrack, with the lower index, from the
                // same parallel arrays and URL prefix.
                PlayerService.startAction(this, "play",
                        RewayatMojwed.surah[trackIndex],
                        RewayatMojwed.AayatNumber[trackIndex],
                        RewayatMojwed.surahEng[trackIndex],
                        RewayatMojwed.madaniyamakiya[trackIndex],
                        Database.NameImage[trackIndex],
                        applicationPrefs.getURL2Url() + RewayatMojwed.streamPaths[trackIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Like playNextTrack, it refreshes the display even when trackIndex was already 0 and
        // nothing was sent.
        updateInfo();
    }

    /**
     * Waits 500 ms so the service can publish the new track in its static fields before they are
     * copied. trackIndex is not read from the service, so the favourite key uses this activity's
     * own index.
     */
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
                // Fails if the service has not yet stored an image id after 500 ms, since parseInt
                // of null throws.
                nameImageView.setImageResource(Integer.parseInt(nameImage));
                revelationView.setText((revelation));
                englishNameView.setText((englishName));
                surahNameView.setText((surahName));
                ayahCountView.setText(ayahCount);
                if (isAdded(surahName, ayahCount, englishName, revelation,nameImage,audioPath,trackIndex)) {
                    fav.setImageResource(R.drawable.ic_addfv);
                } else {
                    fav.setImageResource(R.drawable.ic_deltfv);
                }

            }
        }, 500);
    }

    /**
     * Returns a value from 0 to to - 1. A new Random is made each call, and to must be positive or
     * nextInt throws.
     */
    private int getRandom(int to) {
        Random random = new Random();
        return random.nextInt(to);
    }

    /**
     * Shows the sleep-timer dialog. Confirming turns the seek bar's minutes into an absolute
     * wall-clock time, stores it and schedules a one-shot alarm.
     */
    private void buildSleepTimer() {
        final android.app.AlertDialog.Builder d = new android.app.AlertDialog.Builder(this);
        LayoutInflater inf = getLayoutInflater();
        @SuppressLint("InflateParams") final View v = inf.inflate(R.layout.dialog_sleep_timer, null);
        d.setView(v);
        d.setCancelable(false);
        IndicatorSeekBar seekBar = v.findViewById(R.id.indicatorSeekBar);
        TextView tv_min = v.findViewById(R.id.txt_minutes);
        // The label starts at 1 minute and then follows the seek bar through onSeeking.
        tv_min.setText("1 " + getString(R.string.dialogue_min));
        final android.app.AlertDialog dialog = d.create();

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button yes = v.findViewById(R.id.yes);
        Button cancel = v.findViewById(R.id.cancel);

        yes.setOnClickListener(v1 -> {
            // Progress counts minutes, matching the "min" label, and is split into hours and
            // minutes for hoursMinutesToMillis. For example, 90 becomes "01:30", which is
            // 5,400,000 ms.
            String h = String.valueOf(seekBar.getProgress() / 60);
            String m = String.valueOf(seekBar.getProgress() % 60);

            // Pads to two digits, so 5 minutes gives "00:05". hoursMinutesToMillis parses the
            // value with or without padding.
            if (h.length() == 1) h = "0" + h;
            if (m.length() == 1) m = "0" + m;
            String stringDate = h + ":" + m;

            // The delay is added to the current wall-clock time because the alarm below uses
            // RTC_WAKEUP, which takes an absolute time.
            long sleepTimeMilli = hoursMinutesToMillis(stringDate) + System.currentTimeMillis();
            // The random request code, from 0 to 99, is stored with the time, so
            // buildSleepCountdown can rebuild a matching PendingIntent to cancel.
            int index = new Random().nextInt(100);
            prefSettings.setSleepTime(true, sleepTimeMilli, index);
            int flags;
            // From API 26 (O) the code adds FLAG_IMMUTABLE. FLAG_ONE_SHOT lets the PendingIntent
            // be used only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }
            Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), index, intent, flags);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // setExact with RTC_WAKEUP fires at that wall-clock time and can wake the device.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, sleepTimeMilli, pendingIntent);
            // Reads back the state just written by setSleepTime, so the icon shows the alarm as
            // on.
            if (prefSettings.getIsSleepTimeOn()) {
                sleepTime.setImageResource(R.drawable.ic_alarm_on);
                adManager.showInterstitial(null,false);

            } else {
                sleepTime.setImageResource(R.drawable.ic_alarm_off);
                adManager.showInterstitial(null,false);

            }
            if (!isFinishing()) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(v12 -> {
            if (!isFinishing()) {
                dialog.dismiss();
            }
        });
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
                tv_min.setText(seekParams.progress + " " + getString(R.string.dialogue_min));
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
     * Shows the time left until the stored sleep time, and a stop button that cancels the alarm
     * and clears the stored state.
     */
    private void buildSleepCountdown() {
        final android.app.AlertDialog.Builder d = new android.app.AlertDialog.Builder(this);
        LayoutInflater inf = getLayoutInflater();
        @SuppressLint("InflateParams") final View v = inf.inflate(R.layout.dialog_sleep_countdown, null);
        d.setView(v);
        d.setCancelable(true);

        TextView countdown = v.findViewById(R.id.countdown);
        Button stop = v.findViewById(R.id.stop);

        final android.app.AlertDialog dialog = d.create();

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Starts the one-second refresh loop in setCountTimeView from the stored end time.
        setCountTimeView(countdown, prefSettings.getSleepTime());

        stop.setOnClickListener(v12 -> {
            int flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_ONE_SHOT;
            }
            Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
            // Same target class, same stored request code and same flags as when the alarm was
            // scheduled, so this intent matches the one AlarmManager holds.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), prefSettings.getSleepIndex(), intent, flags);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Cancels the PendingIntent and then removes it from AlarmManager, so the receiver is
            // not triggered at the old time.
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            // Clears the on flag, time and index. The icon check below then reads the timer as
            // off.
            prefSettings.setSleepTime(false, 0, 0);
            if (prefSettings.getIsSleepTimeOn()) {
                sleepTime.setImageResource(R.drawable.ic_alarm_on);
                adManager.showInterstitial(null,false);
            } else {
                sleepTime.setImageResource(R.drawable.ic_alarm_off);
                adManager.showInterstitial(null,false);
            }
            adManager.showInterstitial(null,false);
            if (!isFinishing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the time left as HH:MM:SS and posts itself again a second later. For example,
     * 3,725,000 ms left gives "01:02:05".
     */
    private void setCountTimeView(final TextView textView, long milliseconds) {
        final long millis = milliseconds - System.currentTimeMillis();
        // Once the end time has passed nothing is redrawn or rescheduled, so the text keeps its
        // last value.
        if (millis > 0) {
            textView.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)));
            // Refresh the countdown every second while the sleep timer is active and the dialog open
            new Handler().postDelayed(() -> {
                if (prefSettings.getIsSleepTimeOn() && textView.isAttachedToWindow()) {
                    setCountTimeView(textView, prefSettings.getSleepTime());
                }
            }, 1000);
        }
    }

    /**
     * The first number counts hours and the second
     * counts minutes. "01:30" gives 3,600,000 + 1,800,000 = 5,400,000.
     */
    public long hoursMinutesToMillis(String s) {
        Pattern c;
        Matcher m;
        // The literal is a backslash followed by a colon. For "01:30" it is not found, so the
        // second pattern is used, and its dot matches the colon.
        if (s.contains("\\:")) {
            c = Pattern.compile("(\\d+):(\\d+)");
        } else {
            c = Pattern.compile("(\\d+).(\\d+)");
        }
        m = c.matcher(s);
        // The whole string must match. Otherwise the result is 0, for example for an empty string
        // or a string with only one number.
        if (m.matches()) {
            try {
                return Integer.parseInt(Objects.requireNonNull(m.group(1))) * 60L * 60 * 1000 + Integer.parseInt(Objects.requireNonNull(m.group(2))) * 60L * 1000;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Shows the pause icon only when playing is true and the service is not paused. Every other
     * case shows the play icon and the pause overlay.
     */
    private void showPlaying(boolean playing) {
        if (playing && !PlayerService.isPaused) {
            play.setImageResource(R.drawable.ic_pause_white);
            relative_pause.setVisibility(View.GONE);
        } else {
            play.setImageResource(R.drawable.ic_play_arrow_white);
            relative_pause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used on "stop". The seek bar's max is kept until the next "current_pos" update sets it
     * again.
     */
    private void resetSeekbarAndTime() {
        mSeekBar.setProgress(0);
        FullTime.setText("00:00");
        CountTime.setText("00:00");
        showPlaying(false);
    }

    /**
     * Sent through the same LocalBroadcastManager the service listens on, with the value under the
     * "payload" extra.
     */
    private void broadcastAction(String action, String payload) {
        Intent intent = new Intent(action);
        intent.putExtra("payload", payload);
        mLocal.sendBroadcast(intent);
    }

    /**
     * Splits seconds into h, m and s. For example, 3725 gives hours 1, minutes 2, seconds 5, which
     * is "01:02:05", while 125 gives "02:05" because the hour part is left out when it is 0.
     */
    public String getTimeFromSec(int sec) {
        hours = sec / 3600;
        int remainder = sec - hours * 3600;
        minutes = remainder / 60;
        remainder = remainder - minutes * 60;
        seconds = remainder;

        if (hours == 0) {
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }
    /**
     * Any previous animation is cancelled before the field is replaced, so a view still running it
     * stops.
     */
    public void newRotateAnim() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        // A full 0 to 360 degree turn around the view's centre, repeated forever at a constant
        // speed. Config.rotateSpeed sets the time for one turn.
        rotateAnimation = new PausableRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
       rotateAnimation.setDuration(Config.rotateSpeed);
       rotateAnimation.setRepeatCount(Animation.INFINITE);
       rotateAnimation.setInterpolator(new LinearInterpolator());
    }
    /**
     * Each case first plays the shared click animation on the tapped view, then acts.
     */
    private void setViewClick(View v) {
        switch (v.getId()) {
            case R.id.unfav:
                Utils.setAnimationViews(fav);
                // Toggles the favourite. The icon is changed before the database write, and the
                // cached list is then reloaded from the table.
                if (isAdded(surahName, ayahCount, englishName, revelation,nameImage,audioPath,trackIndex)) {
                    fav.setImageResource(R.drawable.ic_deltfv);
                    db_helper1.deleteFavourite(surahName, ayahCount, englishName, revelation,nameImage,audioPath,trackIndex);
                    PlayListArray1 = db_helper1.getFavouriteList();
                    adManager.showInterstitial(null,false);
                    Toast.makeText(getApplicationContext(), "تم حدف : " + surahName + " من المفضلة", Toast.LENGTH_SHORT).show();
                } else {
                    fav.setImageResource(R.drawable.ic_addfv);
                    db_helper1.addFavourite(surahName, ayahCount, englishName, revelation,nameImage,audioPath,trackIndex);
                    PlayListArray1 = db_helper1.getFavouriteList();
                    adManager.showInterstitial(null,false);
                    Toast.makeText(getApplicationContext(), "تمت إضافة : " + surahName + " إلى المفضلة", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.repeat_btn:
                Utils.setAnimationViews(repeate);
                // The icon shows the new state, then the static flag flips. Because it lives in
                // PlayerService, it outlasts this screen.
                if (PlayerService.isRepeat) {
                    repeate.setImageResource(R.drawable.repeat_off);
                } else {
                    repeate.setImageResource(R.drawable.repeat);
                }
                PlayerService.isRepeat = !PlayerService.isRepeat;
                break;

            case R.id.selping:
                Utils.setAnimationViews(sleepTime);
                // With a timer running, the tap opens the countdown with its stop button.
                // Otherwise it opens the dialog to set one.
                if (prefSettings.getIsSleepTimeOn()) {
                    buildSleepCountdown();
                    adManager.showInterstitial(null,false);
                } else {
                    buildSleepTimer();
                    adManager.showInterstitial(null,false);
                }
                break;

            case R.id.playe_btn:
                Utils.setAnimationViews(play);
                // Pause or resume depends on the service's static isPaused. The icon itself
                // changes later, when the "play" or "pause" broadcast arrives.
                if (!PlayerService.isPaused) {
                    PlayerService.startAction1(this, "pause", surahName, ayahCount, englishName, revelation,nameImage,audioPath);
                } else {
                    PlayerService.startAction1(this, "play", surahName, ayahCount, englishName, revelation,nameImage,audioPath);
                }
                break;

            case R.id.previous_btn:
                Utils.setAnimationViews(previews);
                // Only asks the service. The index change happens when the service answers with
                // "previous" and the receiver calls playPreviousTrack.
                PlayerService.startAction1(this, "previous", surahName, ayahCount, englishName, revelation,nameImage,audioPath);
                break;

            case R.id.random_btn:
                Utils.setAnimationViews(random);
                if (PlayerService.isRandom) {
                    random.setImageResource(R.drawable.shuffle_off);
                } else {
                    random.setImageResource(R.drawable.shuffle);
                }
                // playNextTrack and playPreviousTrack read this static flag to choose a random
                // index instead of stepping.
                PlayerService.isRandom = !PlayerService.isRandom;
                break;

            case R.id.next_btn:
                Utils.setAnimationViews(next);
                PlayerService.startAction1(this, "next", surahName, ayahCount, englishName, revelation,nameImage,audioPath);
                break;
        }
    }

    /**
     * Returns true for any active WiFi or mobile network, and for other types when connected or
     * connecting. It returns false when there is no active network.
     */
    private boolean checkConnection() {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isConnected = true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                isConnected = true;
            } else if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
        } else {
            isConnected = false;
        }
        return isConnected;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_palyer, menu);
        // Expects the menu's first item to have an icon. mutate gives it its own drawable state,
        // so the white tint is not shared with other uses of that drawable.
        Drawable icon = menu.getItem(0).getIcon();
        icon.mutate();
        icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and does not go back to a parent activity.
        if (item.getItemId() == android.R.id.home)
            finish();
        if (item.getItemId() == R.id.sher) {
            Utils.setShareApplication(getApplicationContext());
            adManager.showInterstitial(null,false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Also unregisters the receiver before onDestroy, so no broadcast reaches this screen
        // while it is finishing.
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

    @Override
    public void onResume() {
        super.onResume();
        // A banner is built on every resume, and the favourites helper and list are recreated so
        // that changes made on other screens show up.
        adManager.buildBanner();
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getFavouriteList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen closes, its receiver stops acting on the service's broadcasts.
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        // Any exception from tearing down the banner is swallowed, so destruction always
        // completes.
        try {
            adManager.onDestroyBanner();
        }catch (Exception e){

        }
    }


}
