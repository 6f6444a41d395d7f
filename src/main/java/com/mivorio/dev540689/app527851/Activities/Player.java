/*
 * Shows one recitation track and lets the user drive playback, which runs in PlayerService. The
 * screen sends play, pause, stop, next and previous requests through PlayerService.startAction,
 * and reads the service's static fields (isPlaying, isPaused, isRandom, isRepeat and the current*
 * track fields) to draw its state. The service reports back through local broadcasts, which
 * mBroadcastReceiver turns into seekbar, time and button updates and into next or previous track
 * moves. Track fields come from the launching intent first. After that they come from parallel
 * static arrays in RewayatHafs and Database, indexed by trackIndex. Favourites go through
 * DatabaseHelper, and the sleep timer is scheduled with AlarmManager and its state is kept in
 * PrefSettings.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.Database.Database;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Helper.DatabaseHelper;
import com.mivorio.dev540689.app527851.Helper.PrefSettings;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.Models.AudioModels;
import com.mivorio.dev540689.app527851.Preferences.PausableRotateAnimation;
import com.mivorio.dev540689.app527851.R;
import com.mivorio.dev540689.app527851.services.PlayerService;
import com.mivorio.dev540689.app527851.services.SleepTimeReceiver;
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

public class Player extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout next;
    /**
     * Favourites as DatabaseHelper returns them. The list is reloaded in onCreate, in onResume, on
     * every isAdded call and after each favourite toggle, so it only holds a snapshot.
     */
    ArrayList<AudioModels> PlayListArray = new ArrayList<>();
    RelativeLayout previews;
    Animation top;
    Animation bottom;
    /**
     * Rotates imageView_heart1 without end; the receiver pauses and resumes it as playback pauses
     * and plays.
     */
    PausableRotateAnimation rotateAnimation;
    DatabaseHelper db_helper;
    CountDownTimer countDownTimer;
    boolean is_timer_run;
    RelativeLayout rl_music_loading;
    private LocalBroadcastManager mLocal = null;
    private IntentFilter mIntentFilter;
    private ImageView repeate;
    private ImageView random;
    private RelativeLayout relative_pause;
    private ImageView fav;
    private ImageView play;
    /**
     * Index into the parallel track arrays (RewayatHafs.surah, AayatNumber, surahEng,
     * madaniyamakiya, AUDIOAMR and Database.NameImage). It starts from the intent's mPosition
     * extra and is also part of the favourite key built in isAdded.
     */
    private int trackIndex;
    private TextView CountTime;
    private TextView FullTime;
    private SeekBar mSeekBar;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * These constants are the intent extra keys read in onCreate. The value under mItemsNames4
     * must be a numeric string, because it is parsed as a drawable resource id.
     */
    public static final String mItemsNames = "names1";
    public static final String mItemsNames1 = "names11";
    public static final String mItemsNames2 = "names21";
    public static final String mItemsNames3 = "names31";
    public static final String mItemsNames4 = "names41";
    public static final String mItemsPaths = "paths1";
    public static final String mPosition = "position1";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    private TextView surahNameView;
    private TextView ayahCountView;
    private TextView englishNameView;
    private TextView revelationView;
    private ImageView nameImageView;
    private String surahName;
    private String ayahCount;
    private String englishName;
    private String revelation;
    private String nameImage;
    private String audioPath;
    private ImageView sleepTime;
    /**
     * Scratch fields that each getTimeFromSec call overwrites.
     */
    private int hours;
    private int minutes;
    private int seconds;
    private RelativeLayout img1;
    /**
     * List views over the same static track arrays, filled in initializeViews.
     */
    List<String> ItemsNames;
    List<String> ItemsNames1;
    List<String> ItemsNames2;
    List<String> ItemsNames3;
    List<String> ItemsNames4;
    List<String> ItemsPahts;
    private ImageView imageView_heart1;

    private AdManager adManager;
    private PrefSettings prefSettings;
    /**
     * Runs on the main thread for every action registered in setPlayer and branches on the action
     * name. "buffering" is registered but matches no branch, so it changes nothing.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String payload = intent.getStringExtra("payload");
            int seek_pos;

            // "loaded" switches the button to the pause icon, unless PlayerService.isPaused makes
            // showPlaying keep the play icon.
            if (action.equalsIgnoreCase("loaded")) {

                showPlaying(true);

            } else if (action.equalsIgnoreCase("error")) {
                showPlaying(false);

            } else if (action.equalsIgnoreCase("play")) {
                // The button only changes when the service already reports isPlaying, but the disc
                // rotation resumes in any case.
                if (PlayerService.isPlaying) {
                    showPlaying(true);
                }
                rotateAnimation.resume();
                // Only the later of the two calls takes effect, so play leaves the loading overlay
                // hidden and pause leaves it shown.
                rl_music_loading.setVisibility(View.VISIBLE);
                rl_music_loading.setVisibility(View.INVISIBLE);

            } else if (action.equalsIgnoreCase("pause")) {
                showPlaying(false);
                rotateAnimation.pause();
                rl_music_loading.setVisibility(View.INVISIBLE);
                rl_music_loading.setVisibility(View.VISIBLE);
            } else if (action.equalsIgnoreCase("stop")) {
                showPlaying(false);
                // Puts the seekbar at 0 and both labels at "00:00"; showPlaying(false) runs again
                // inside it.
                resetSeekbarAndTime();
            } else if (action.equalsIgnoreCase("current_pos")) {
                // The payload is the current position and the "total" extra is the duration, both
                // as strings that getTimeFromSec reads as seconds. For example, payload "75" with
                // total "3725" gives max 3725, progress 75, "01:02:05" and "01:15". A total of
                // -100 leaves the view unchanged. A null or non-numeric total throws inside the
                // try and is only printed.
                try {
                    if (payload != null) {
                        seek_pos = Integer.parseInt(payload);
                        int totalduration = Integer.valueOf(intent.getStringExtra("total"));

                        if (totalduration != -100) {
                            mSeekBar.setMax(totalduration);
                            mSeekBar.setProgress(seek_pos);
                            mSeekBar.setVisibility(View.VISIBLE);

                            String strTotalDuration = getTimeFromSec(totalduration);
                            String strCountDuration = getTimeFromSec(seek_pos);

                            FullTime.setText(strTotalDuration);
                            CountTime.setText(strCountDuration);
                        }
                    } else {
                        // With no payload there is no position to show, so the seekbar is removed
                        // from the layout until a later current_pos brings one.
                        mSeekBar.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (action.equalsIgnoreCase("next")) {
                // These move trackIndex on this screen and ask the service to play the track at
                // the new index.
                playNextTrack();
            } else if (action.equalsIgnoreCase("previous")) {
                playPreviousTrack();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        // The animation must exist before initializeViews starts it on the heart view and before
        // any broadcast calls pause or resume on it.
        newRotateAnim();

        // Built before initializeViews, which shows an interstitial at once.
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        prefSettings = new PrefSettings(getApplicationContext());
        prefSettings.setCheckSleepTime();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.button_start);
        }
        Config.status_app = "off";

        // Every string extra must be present. surahName and audioPath are dereferenced in
        // setPlayerLocal and nameImage is parsed in initializeViews, so a missing one throws.
        surahName = this.getIntent().getStringExtra(mItemsNames);
        ayahCount = this.getIntent().getStringExtra(mItemsNames1);
        englishName = this.getIntent().getStringExtra(mItemsNames2);
        revelation = this.getIntent().getStringExtra(mItemsNames3);
        nameImage = this.getIntent().getStringExtra(mItemsNames4);
        audioPath = this.getIntent().getStringExtra(mItemsPaths);
        // Defaults to 0, the first entry of the track arrays, when the extra is absent.
        trackIndex = this.getIntent().getIntExtra(mPosition, 0);
        Log.d("motya", "Position comming is : " + trackIndex);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        mLocal = LocalBroadcastManager.getInstance(this);
        db_helper = new DatabaseHelper(this);
        // Loaded early so that the first isAdded check has data. isAdded reloads the list anyway.
        PlayListArray = db_helper.getFavouriteList();
        // This runs after prefSettings and db_helper are set, because it reads the sleep state and
        // the favourites. It runs before setPlayerLocal, whose showPlaying call uses the views found
        // here.
        initializeViews();
        // Registers the receiver and syncs the button before any new play request, so the
        // service's first broadcasts are not missed.
        setPlayerLocal();
    }

    private void setPlayerLocal() {
        setPlayer();
        // Reflects what the service is already doing, for example when the screen reopens on a
        // track that is still playing.
        showPlaying(PlayerService.isPlaying);
        // A new stop/play cycle is sent when the name or the path differs from what the service
        // holds. Reopening the screen on the current track leaves playback running.
        if (!surahName.equals(PlayerService.currentSurahName) || !audioPath.equals(PlayerService.currentAudioPath)) {
            PlayerService.startAction(this, "stop", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
            // The play request is posted to the main looper 500 ms after stop and carries the same
            // track fields.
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
        // The play and sleep icons are tinted by a colour filter, and the play tint is set again
        // on every play-button tap.
        int color = getResources().getColor(R.color.ghali2);
        play.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        int color1 = getResources().getColor(R.color.white);
        sleepTime.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
        imageView_heart1 = findViewById(R.id.imageView_heart);
        // Starts the rotation at once. From then on it only runs or pauses as the receiver sees
        // play and pause.
        imageView_heart1.startAnimation(rotateAnimation);
        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.top);
        mSeekBar = findViewById(R.id.player_seekbar);
        // The alarm icon matches the sleep state saved in PrefSettings. An interstitial is
        // requested in both branches, so opening the screen always asks for one.
        if (prefSettings.getIsSleepTimeOn()) {
            sleepTime.setImageResource(R.drawable.ic_alarm_on);
            adManager.showInterstitial(null, false);
        } else {
            sleepTime.setImageResource(R.drawable.ic_alarm_off);
            adManager.showInterstitial(null, false);
        }
        // Only drags by the user are forwarded, as a local "seek_to" broadcast carrying the
        // progress as text. The receiver's own setProgress calls have fromUser false, so they are
        // not sent back.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    broadcastAction("seek_to", progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Icons are only switched for the on states; otherwise the layout's default images stay.
        if (PlayerService.isRepeat) {
            repeate.setImageResource(R.drawable.repeat);
        }
        if (PlayerService.isRandom) {
            random.setImageResource(R.drawable.shuffle);
        }
        // ic_addfv marks the current track as a favourite and ic_deltfv marks it as not one.
        // setViewClick and updateInfo use the same meaning.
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
        // This relies on nameImage being a numeric resource id string, as in updateInfo.
        nameImageView.setImageResource(Integer.parseInt(nameImage));
        revelationView.setText(revelation);
        englishNameView.setText(englishName);
        surahNameView.setText(surahName);
        ayahCountView.setText(ayahCount);
        Resources res = getApplicationContext().getResources();
        // Built from the same arrays that playNextTrack and playPreviousTrack index directly.
        ItemsNames = Arrays.asList(RewayatHafs.surah);
        ItemsNames1 = Arrays.asList(RewayatHafs.AayatNumber);
        ItemsNames2 = Arrays.asList(RewayatHafs.surahEng);
        ItemsNames3 = Arrays.asList(RewayatHafs.madaniyamakiya);
        ItemsNames4 = Arrays.asList(Database.NameImage);
        ItemsPahts = Arrays.asList(RewayatHafs.AUDIOAMR);
        // Listeners are attached last, after every view they use has been found.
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
        // img1 gets the top animation as its attached animation.
        img1.setAnimation(top);
    }

    /**
     * Returns true when any stored favourite's getAllItem string equals the six text fields and
     * the position joined with no separator. For example, fields "A", "7", "B", "C", "12", "p" at
     * position 3 give the key "A7BC12p3". Because position is part of the key, the same track
     * reached at another index does not match. A null list gives false, and the loop runs to the
     * end even after a match.
     */
    private boolean isAdded(String names,
                            String names1,
                            String names2,
                            String names3,
                            String names4,
                            String paths,
                            int position) {
        // Reads the database again on every call, so each favourite check costs one query.
        PlayListArray = db_helper.getFavouriteList();
        boolean result = false;
        if (PlayListArray != null) {
            for (int i = 0; i < PlayListArray.size(); i++) {
                String get_on_names = names + names1
                        + names2 + names3 + names4 + paths + position;

                if (PlayListArray.get(i).getAllItem()
                        .equals(get_on_names)) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Every view in setOnclickViews shares this listener, and setViewClick picks the action by
        // view id.
        setViewClick(v);
    }


    /**
     * Actions arrive through LocalBroadcastManager, so only broadcasts sent inside this process
     * reach the receiver. It is unregistered in onBackPressed and onDestroy.
     */
    private void setPlayer() {
        // A new filter is built each time; setPlayer is only called from setPlayerLocal, once per
        // onCreate.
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
        mLocal.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Only moves while trackIndex is below the last index, so on the last track nothing is sent,
     * although updateInfo still runs. In order mode, index 4 becomes 5 and element 5 of each array
     * is sent to the service.
     */
    private void playNextTrack() {
        try {
            if (trackIndex < RewayatHafs.surah.length - 1) {
                // In random mode only the last getRandom call counts, so the new index lies in 0
                // to Database.NameImage.length − 1 and may be lower than the current one. The
                // arrays are read at the same index, so they must all be at least that long. An
                // index out of range in any of them throws and is only printed.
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
                PlayerService.startAction(this, "play", RewayatHafs.surah[trackIndex],
                        RewayatHafs.AayatNumber[trackIndex],
                        RewayatHafs.surahEng[trackIndex],
                        RewayatHafs.madaniyamakiya[trackIndex],
                        Database.NameImage[trackIndex],
                        RewayatHafs.AUDIOAMR[trackIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when no track was started, and then shows whatever the service holds after the
        // delay.
        updateInfo();
    }

    /**
     * Mirrors playNextTrack: it only moves while trackIndex is above 0, and random mode can jump
     * to any index, including a higher one.
     */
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
                PlayerService.startAction(this, "play", RewayatHafs.surah[trackIndex],
                        RewayatHafs.AayatNumber[trackIndex],
                        RewayatHafs.surahEng[trackIndex],
                        RewayatHafs.madaniyamakiya[trackIndex],
                        Database.NameImage[trackIndex],
                        RewayatHafs.AUDIOAMR[trackIndex]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateInfo();
    }

    /**
     * After 500 ms, takes the track fields from PlayerService instead of the arrays, so the screen
     * shows what the service holds. The favourite check pairs those fields with this screen's
     * trackIndex. currentNameImage must hold a numeric string by then, because parseInt runs
     * outside any try.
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
     * Returns a value from 0 to i − 1 using a new Random per call. i must be positive, or nextInt
     * throws; in the track-move methods that exception lands in their catch.
     */
    private int getRandom(int i) {
        Random random = new Random();
        return random.nextInt(i);
    }


    /**
     * The dialog can only close through its buttons, because it is not cancelable. The seekbar
     * progress is read as minutes.
     */
    private void buildSleepTimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sleep_timer, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        IndicatorSeekBar indicatorSeekBar = dialogView.findViewById(R.id.indicatorSeekBar);
        TextView tv_min = dialogView.findViewById(R.id.txt_minutes);
        // Starting label; onSeeking replaces it with the live value.
        tv_min.setText("1 " + getString(R.string.dialogue_min));
        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button btn_yes = dialogView.findViewById(R.id.yes);
        btn_yes.setOnClickListener(v -> {
            // Minutes are turned into a zero-padded "HH:MM" text and then back into milliseconds.
            // For example, progress 75 gives "01:15", so 4,500,000 ms are added to now.
            String h = String.valueOf(indicatorSeekBar.getProgress() / 60);
            String m = String.valueOf(indicatorSeekBar.getProgress() % 60);
            if (h.length() == 1) h = "0" + h;
            if (m.length() == 1) m = "0" + m;
            String time = h + ":" + m;

            long sleepAt = hoursMinutesToMillis(time) + System.currentTimeMillis();
            // A request code from 0 to 99 is saved with the time, so that buildSleepCountdown can
            // build a matching PendingIntent and cancel this alarm.
            int index = new Random().nextInt(100);
            prefSettings.setSleepTime(true, sleepAt, index);
            int flag;
            // From Android O up the intent is also made immutable, since nothing needs to fill it
            // in later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            else
                flag = PendingIntent.FLAG_ONE_SHOT;

            Intent intent = new Intent(this.getApplicationContext(), SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), index, intent, flag);
            AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP is a wall-clock time. That fits sleepAt, which is
            // based on System.currentTimeMillis().
            am.setExact(AlarmManager.RTC_WAKEUP, sleepAt, pendingIntent);
            // setSleepTime just stored true, so this branch normally sets the on icon. An
            // interstitial is requested either way.
            if (prefSettings.getIsSleepTimeOn()) {
                sleepTime.setImageResource(R.drawable.ic_alarm_on);
                adManager.showInterstitial(null, false);
            } else {
                sleepTime.setImageResource(R.drawable.ic_alarm_off);
                adManager.showInterstitial(null, false);

            }
            // Dismissing is skipped while the activity finishes, so no dismiss runs against a
            // window that is going away.
            if (!isFinishing()) dialog.dismiss();
        });
        Button btn_cancel = dialogView.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(v -> {
            if (!isFinishing()) dialog.dismiss();

        });

        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Shows the live progress as minutes while the user drags.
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
     * The user can close this dialog with back or by tapping outside. It only shows the time left
     * and offers to stop the timer.
     */
    private void buildSleepCountdown() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sleep_countdown, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        TextView tv_count = dialogView.findViewById(R.id.countdown);
        Button btn_stop = dialogView.findViewById(R.id.stop);
        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Starts the once-a-second refresh from the saved wake time.
        setCountTimeView(tv_count, prefSettings.getSleepTime());
        btn_stop.setOnClickListener(v -> {
            int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            else
                flag = PendingIntent.FLAG_ONE_SHOT;
            // An equal Intent, the saved request code and the same flags give a PendingIntent that
            // matches the scheduled one, so both cancel calls reach the alarm that was set.
            Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), prefSettings.getSleepIndex(), intent, flag);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            pendingIntent.cancel();
            am.cancel(pendingIntent);
            // Clears the flag, time and index, so the next tap on the alarm icon opens the
            // set-timer dialog.
            prefSettings.setSleepTime(false, 0L, 0);
            // The flag was just cleared, so this branch normally sets the off icon.
            if (prefSettings.getIsSleepTimeOn()) {
                sleepTime.setImageResource(R.drawable.ic_alarm_on);
                adManager.showInterstitial(null, false);
            } else {
                sleepTime.setImageResource(R.drawable.ic_alarm_off);
            }
            if (!isFinishing()) {
                dialog.dismiss();
                adManager.showInterstitial(null, false);
            }
        });
    }

    /**
     * The label refreshes once a second while the sleep timer is still on and time remains. For
     * example, 3,725,000 ms left shows "01:02:05". The loop ends once the time has passed, the
     * timer is switched off or the dialog is closed.
     */
    private void setCountTimeView(TextView tv, long time) {
        // Milliseconds left. When this is zero or negative, nothing is shown or rescheduled, so
        // the label keeps its last text.
        long diff = time - System.currentTimeMillis();
        if (diff > 0) {
            tv.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(diff),
                    TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1)));
            // Each tick reads the wake time from PrefSettings again, so a changed or cleared timer
            // is picked up on the next second.
            new Handler().postDelayed(() -> {
                if (prefSettings.getIsSleepTimeOn() && tv.isAttachedToWindow())
                    setCountTimeView(tv, prefSettings.getSleepTime());
            }, 1000);
        }
    }


    /**
     * For example, "01:30" gives 1 × 3,600,000 + 30 ×
     * 60,000 = 5,400,000. A string that matches neither pattern returns 0.
     */
    public long hoursMinutesToMillis(String date) {
        Pattern pattern;
        // The check looks for a backslash followed by a colon, so "01:30" takes the else branch.
        // There the unescaped "." matches any one character, including the colon. Digit groups too
        // long for an int throw in parseInt, and that also returns 0.
        if (date.contains("\\:")) {
            pattern = Pattern.compile("(\\d+):(\\d+)");
        } else {
            pattern = Pattern.compile("(\\d+).(\\d+)");
        }
        Matcher matcher = pattern.matcher(date);
        if (matcher.matches()) {
            try {
                return (Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * 3600000L) +
                        (Integer.parseInt(Objects.requireNonNull(matcher.group(2))) * 60000L);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }


    /**
     * A paused service wins over the argument. For example, showPlaying(true) while isPaused is
     * true still shows the play icon and the pause overlay.
     */
    private void showPlaying(boolean playing) {
        if (!playing || PlayerService.isPaused) {
            play.setImageResource(R.drawable.ic_play_arrow_white);
            relative_pause.setVisibility(View.VISIBLE);
        } else {
            play.setImageResource(R.drawable.ic_pause_white);
            relative_pause.setVisibility(View.GONE);
        }
    }

    private void resetSeekbarAndTime() {
        mSeekBar.setProgress(0);
        FullTime.setText("00:00");
        CountTime.setText("00:00");
        showPlaying(false);
    }

    /**
     * Sent only inside the app process with LocalBroadcastManager, with the value in the "payload"
     * extra, the same key the receiver reads.
     */
    private void broadcastAction(String action, String payload) {
        Intent in = new Intent(action);
        in.putExtra("payload", payload);
        mLocal.sendBroadcast(in);
    }

    /**
     * Uses m:ss-style text under an hour and h:mm:ss from an hour up. For example, 75 gives
     * "01:15" and 3725 gives "01:02:05". The result is also left in the hours, minutes and seconds
     * fields.
     */
    public String getTimeFromSec(int second) {
        hours = second / 3600;
        minutes = (second % 3600) / 60;
        seconds = second % 60;
        if (hours == 0) {
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
    }

    /**
     * Cancels any earlier rotation so that only one drives the view. The new one turns 360° about
     * the view's centre, once per Config.rotateSpeed milliseconds, at constant speed and with no
     * end.
     */
    public void newRotateAnim() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        rotateAnimation = new PausableRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(Config.rotateSpeed);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void setViewClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                Utils.setAnimationViews(next);
                // Next and previous are sent to the service with the current fields; the index
                // move itself happens when the matching broadcast reaches the receiver.
                PlayerService.startAction(this, "next", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                break;
            case R.id.playe_btn:
                Utils.setAnimationViews(play);
                int color = getResources().getColor(R.color.ghali2);
                play.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                // Play is only sent when the service is paused. In every other state, including
                // before any pause, a tap sends pause.
                if (PlayerService.isPaused) {
                    PlayerService.startAction(this, "play", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                } else {
                    PlayerService.startAction(this, "pause", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                }
                break;
            case R.id.previous_btn:
                Utils.setAnimationViews(previews);
                PlayerService.startAction(this, "previous", surahName, ayahCount, englishName, revelation, nameImage, audioPath);
                break;
            case R.id.random_btn:
                Utils.setAnimationViews(random);
                // The icon is set for the new state before the static flag flips. The flag lives
                // on PlayerService, so it lasts beyond this screen while the process runs.
                if (PlayerService.isRandom) {
                    random.setImageResource(R.drawable.shuffle_off);
                } else {
                    random.setImageResource(R.drawable.shuffle);
                }
                PlayerService.isRandom = !PlayerService.isRandom;
                break;
            case R.id.repeat_btn:
                Utils.setAnimationViews(repeate);
                if (PlayerService.isRepeat) {
                    repeate.setImageResource(R.drawable.repeat_off);
                } else {
                    repeate.setImageResource(R.drawable.repeat);
                }
                PlayerService.isRepeat = !PlayerService.isRepeat;
                break;
            case R.id.selping:
                Utils.setAnimationViews(sleepTime);
                // With a timer running, the tap shows the countdown. Otherwise it opens the dialog
                // that sets one, and both paths request an interstitial.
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
                // Toggles the same key that isAdded checks, then reloads the list so the next
                // check sees the change. The toast text differs between removal and adding.
                if (isAdded(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex)) {
                    fav.setImageResource(R.drawable.ic_deltfv);
                    db_helper.deleteFavourite(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex);
                    PlayListArray = db_helper.getFavouriteList();
                    adManager.showInterstitial(null, false);
                    Toast.makeText(getApplicationContext(), "تم حدف : " + surahName + " من المفضلة", Toast.LENGTH_SHORT).show();
                } else {
                    fav.setImageResource(R.drawable.ic_addfv);
                    db_helper.addFavourite(surahName, ayahCount, englishName, revelation, nameImage, audioPath, trackIndex);
                    PlayListArray = db_helper.getFavouriteList();
                    adManager.showInterstitial(null, false);
                    Toast.makeText(getApplicationContext(), "تمت إضافة : " + surahName + " إلى المفضلة", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_palyer, menu);
        // Tints the first menu item's icon, so the menu must have at least one item. mutate keeps
        // the tint from spreading to other users of the same drawable.
        Drawable drawable = menu.getItem(0).getIcon();
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen. The receiver is then unregistered in onDestroy.
            finish();
        }
        if (item.getItemId() == R.id.sher) {
            Utils.setShareApplication(getApplicationContext());
            adManager.showInterstitial(null, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen first and then stops receiving broadcasts. onDestroy makes the same
        // unregister call.
        super.onBackPressed();
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        // The countdown timer is only cancelled when is_timer_run is set.
        if (is_timer_run) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is built on every resume, and the favourites are read again through a new
        // DatabaseHelper, so changes made on other screens show up.
        adManager.buildBanner();
        db_helper = new DatabaseHelper(this);
        PlayListArray = db_helper.getFavouriteList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen closes, its receiver stops acting on the service's broadcasts.
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        // Any failure while destroying the banner is ignored, so the screen still finishes
        // closing.
        try {
            adManager.onDestroyBanner();
        } catch (Exception ignored) {
        }
    }
}
