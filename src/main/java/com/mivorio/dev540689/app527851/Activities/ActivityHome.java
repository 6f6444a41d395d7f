/*
 * Runs the home screen: a sliding side pane opened from the toolbar's menu icon, a set of buttons
 * that open other screens, an about dialog, a one-time privacy prompt, and an exit panel inside
 * the layout that replaces the normal back behaviour. onCreate builds everything in order. It
 * creates adManager before initExitDialog and the privacy branch, because both call into it. Most
 * buttons pass their Intent to adManager.showInterstitial, while a few start their screen
 * directly. The exit panel is the view held in lyt_dialog_exit; showDialog shows and hides it, and
 * slideUp and slideDown animate it against the height of the sliding panel. The database helper is
 * opened in onCreate and closed in onDestroy.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.BuildConfig;
import com.mivorio.dev540689.app527851.Database.DataBaseADK;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.R;

import java.util.Objects;

public class ActivityHome extends AppCompatActivity implements View.OnClickListener {
    private ApplicationPrefs applicationPrefs;
    private AdManager adManager;
    private SlidingPaneLayout mSlidingPanel;
    private DataBaseADK db;
    /**
     * Full-screen exit overlay, shared by initExitDialog, showDialog and onBackPressed. It stays
     * null until initExitDialog assigns it, which is why onCreate calls that method first.
     */
    private LinearLayout lyt_dialog_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_main);
        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        // Must exist before initExitDialog and the privacy branch below, since both call
        // adManager.
        adManager = new AdManager(this);

        initExitDialog();
        // Until the user accepts, no interstitial is built here. The accept button in
        // setPrivacyAlert builds the banner and the interstitial, and onResume builds the banner
        // only once the flag is set.
        if (applicationPrefs.isAcceptPrivacy() == false) {
            setPrivacyAlert();
        }
        else {
            adManager.buildInterstitial();
        }

        mSlidingPanel = findViewById(R.id.SlidingPanel);
        mSlidingPanel.setPanelSlideListener(panelListener);
        // Parallax distance is in pixels, so the content under the pane shifts by up to 100 px as
        // it slides. The transparent fade colour keeps the main content from dimming while the
        // pane is open.
        mSlidingPanel.setParallaxDistance(100);
        mSlidingPanel.setSliderFadeColor(ContextCompat.getColor(this, android.R.color.transparent));

        TextView txt_app_version = findViewById(R.id.txt_app_version);
        txt_app_version.setText(getString(R.string.version) + " " + BuildConfig.VERSION_NAME);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // Home-as-up shows the menu icon. Clicks on it arrive as android.R.id.home in
            // onOptionsItemSelected, which toggles the pane.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        this.db = new DataBaseADK(this);
        // The database is opened before refresh and recreate run on it, and it stays open until
        // onDestroy closes it.
        this.db.openDataBase();
        this.db.refresh();
        this.db.recreate();


        RelativeLayout btn_web = findViewById(R.id.btn_web);
        btn_web.setOnClickListener(view -> {
            Utils.setAnimationViews(btn_web);
            Intent intent = new Intent(getApplicationContext(), ActivityWebsite.class);
            startActivity(intent);
        });


        RelativeLayout btn_occasions = findViewById(R.id.btn_occasions);
        btn_occasions.setOnClickListener(view -> {
            Utils.setAnimationViews(btn_occasions);
            Intent occasionsIntent = new Intent(getApplicationContext(), OccasionsActivity.class);
            // The mode extra tells the target screen what to show. ActivityFavouriteAdk is opened
            // both with isFavorite and with Sakers.
            occasionsIntent.putExtra("mode", "isSubCat");
            // The intent goes to adManager.showInterstitial rather than startActivity. The same
            // holds for every button here except btn_web and favouritesListBtn, which start their
            // screens directly.
            adManager.showInterstitial(occasionsIntent, false);
        });
        RelativeLayout btn_favorites = findViewById(R.id.btn_favorites);
        btn_favorites.setOnClickListener(view -> {
            Utils.setAnimationViews(btn_favorites);
            Intent aIntent = new Intent(getApplicationContext(), ActivityFavouriteAdk.class);
            aIntent.putExtra("mode", "isFavorite");
            adManager.showInterstitial(aIntent, false);
        });

        RelativeLayout SakersListBtn = findViewById(R.id.OpenListAdk);
        SakersListBtn.setOnClickListener(view -> {
            Utils.setAnimationViews(SakersListBtn);
            Intent intent = new Intent(getApplicationContext(), ActivityFavouriteAdk.class);
            intent.putExtra("mode", "Sakers");
            adManager.showInterstitial(intent, false);
        });


        RelativeLayout quranListBtn = findViewById(R.id.Openquran);
        quranListBtn.setOnClickListener(view -> {
            Utils.setAnimationViews(quranListBtn);
            Intent intent = new Intent(getApplicationContext(), MenuList.class);
            adManager.showInterstitial(intent, false);

        });

        RelativeLayout recitationsListBtn = findViewById(R.id.Opeetnqurann);
        recitationsListBtn.setOnClickListener(view -> {
            Utils.setAnimationViews(recitationsListBtn);
            Intent intent = new Intent(getApplicationContext(), MenuHome.class);
            adManager.showInterstitial(intent, false);
        });


        RelativeLayout favouritesListBtn = findViewById(R.id.OpenListFav);
        favouritesListBtn.setOnClickListener(view -> {
            Utils.setAnimationViews(favouritesListBtn);
            Intent setFavoLibraryintent = new Intent(getApplicationContext(), ActivityFavourite.class);
            startActivity(setFavoLibraryintent);
        });


        RelativeLayout btn_categories = findViewById(R.id.btn_categories);
        btn_categories.setOnClickListener(v -> {
            Utils.setAnimationViews(btn_categories);
            Intent aIntent = new Intent(getApplicationContext(), CategoryActivity.class);
            adManager.showInterstitial(aIntent, false);
        });

    }

    /**
     * All three callbacks are empty, so sliding the pane has no effect here beyond the layout's
     * own movement.
     */
    SlidingPaneLayout.PanelSlideListener panelListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelOpened(View panel) {
        }

        @Override
        public void onPanelClosed(View panel) {
        }
    };

    /**
     * Shows the about dialog from the options menu. It is not cancelable, so back and outside taps
     * do nothing: the ok, terms and contact buttons close it, while the more-apps button leaves it
     * open. The transparent window background lets the layout's own shape show instead of the
     * default dialog frame.
     */
    public void aboutDialog() {
        final AlertDialog.Builder about = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_about, null);
        about.setView(view);
        about.setCancelable(false);

        final AlertDialog dialog = about.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView version = view.findViewById(R.id.txt_app_version);
        version.setText(getString(R.string.version) + " " + BuildConfig.VERSION_NAME);

        // more apps..
        view.findViewById(R.id.accept).setOnClickListener(v -> {
            Utils.setMoreApps(getApplicationContext());
        });

        // ok..
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            dialog.cancel();
        });

        view.findViewById(R.id.textterms).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), com.mivorio.dev540689.app527851.Activities.ActivityPrivacy.class));
            dialog.cancel();
        });

        // report bugs..
        view.findViewById(R.id.contact).setOnClickListener(v -> {
            Utils.setReportBugs(getApplicationContext());
            dialog.cancel();
        });
    }
    /**
     * Asks for privacy acceptance with a dialog that back and outside taps cannot dismiss.
     * Accepting stores the flag and builds the banner and interstitial at once, because the first
     * onResume has already run without them. The privacy button opens the policy URL and closes
     * the dialog without storing acceptance, so the prompt returns in the next onCreate.
     */
    private void setPrivacyAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
        builder.setView(view).setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.findViewById(R.id.accepts).setOnClickListener(vv -> {
            applicationPrefs.setAcceptPrivacy(true);
            adManager.buildBanner();
            adManager.buildInterstitial();
            dialog.cancel();
        });

        view.findViewById(R.id.privacy).setOnClickListener(v -> {
            Utils.setPrivacyPolicyApplication(getApplicationContext(), applicationPrefs.getPrivacyUrl());
            dialog.cancel();
        });
    }

    /**
     * Wires the exit panel. Tapping the overlay or lyt_dialog hides it, the rating row and the
     * minimize button open the rating page and hide it, and the exit button hides it and then
     * finishes the activity. buildNative is called once here during onCreate, not each time the
     * panel opens.
     */
    public void initExitDialog() {
        lyt_dialog_exit = findViewById(R.id.lyt_dialog_exit);
        View lyt_dialog = findViewById(R.id.lyt_dialog);
        adManager.isNativeNetworkAvailable();

        lyt_dialog_exit.setOnClickListener(v -> showDialog(false));
        lyt_dialog.setOnClickListener(v -> showDialog(false));

        RelativeLayout btn_cancel = findViewById(R.id.btn_cancel);
        LinearLayout btn_minimize = findViewById(R.id.btn_minimize);
        LinearLayout btn_exit = findViewById(R.id.btn_exit);

        adManager.buildNative();

        LinearLayout ratingbar = findViewById(R.id.ratingbar);
        ratingbar.setOnClickListener(v -> {
            Utils.setRateApplication(getApplicationContext());
            showDialog(false);
        });

        btn_cancel.setOnClickListener(v -> {
            showDialog(false);
            new Handler(Looper.getMainLooper()).postDelayed(() -> showDialog(false), 300L);
        });
        btn_minimize.setOnClickListener(v -> {
            showDialog(false);
            Utils.setRateApplication(getApplicationContext());
        });
        btn_exit.setOnClickListener(v -> {
            showDialog(false);
            // The 300 ms delay matches the slide and fade durations in showDialog, so the panel
            // finishes closing before the activity ends.
            new Handler(Looper.getMainLooper()).postDelayed(() -> finish(), 300L);
        });
    }

    /**
     * With show true, the overlay becomes visible, the card slides up, and the overlay fades from
     * 0.1 to 1 alpha over 300 ms. With show false, the same steps run in reverse.
     */
    public void showDialog(boolean show) {
        if (show) {
            lyt_dialog_exit.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.dialog_card_view));
            ObjectAnimator.ofFloat(lyt_dialog_exit, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();
        } else {
            slideDown(findViewById(R.id.dialog_card_view));
            ObjectAnimator.ofFloat(lyt_dialog_exit, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            // Hides the overlay only after the 300 ms fade ends. Without this, the overlay would
            // stay on screen at 0.1 alpha and its click listener would keep catching taps.
            new Handler(Looper.getMainLooper()).postDelayed(() -> lyt_dialog_exit.setVisibility(View.GONE), 300L);
        }
    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // The card starts one SlidingPanel height below its place: with an 1800 px panel it
        // travels 1800 px up over 300 ms. If the panel has not been laid out yet, its height is 0
        // and the card appears without moving.
        TranslateAnimation animate = new TranslateAnimation(0, 0, findViewById(R.id.SlidingPanel).getHeight(), 0);
        animate.setDuration(300);
        // fillAfter keeps the card drawn at its end position. A TranslateAnimation moves only the
        // drawing, not the view's layout bounds.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public void slideDown(View view) {
        // fillAfter here leaves the card drawn below its place until the next slideUp replaces
        // this animation.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, findViewById(R.id.SlidingPanel).getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.about) {
            aboutDialog();
        }

        if (item.getItemId() == android.R.id.home) {
            if (mSlidingPanel.isOpen()) {
                mSlidingPanel.closePane();
            } else {
                mSlidingPanel.openPane();
            }
        }

        // Every item counts as handled, including ids that match neither branch.
        return true;
    }

    /**
     * Besides restarting the activity, this calls recreate on this instance's database helper, as
     * onCreate also does after opening it.
     */
    @Override
    public void recreate() {
        super.recreate();
        this.db.recreate();
    }

    /**
     * Back never closes the activity directly. An open drawer is closed first, then fragments are
     * popped; otherwise the exit panel is shown, leaving finish to its exit button.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.sliding_layout);
        int count = this.getSupportFragmentManager().getBackStackEntryCount();

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (count != 0) {
            getSupportFragmentManager().popBackStack();
            // count was read before popping, so 1 means the last fragment is leaving and the exit
            // panel opens in the same press.
            if (count == 1) {
                showDialog(true);
            }
        } else {
            lyt_dialog_exit.setVisibility(View.VISIBLE);
            showDialog(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the banner on every resume once privacy is accepted, including the first resume
        // after onCreate.
        if (applicationPrefs.isAcceptPrivacy()) {
            adManager.buildBanner();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.onDestroyBanner();
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * Handles the drawer items. Rate, share, more apps and the social item then call
     * onBackPressed, which closes the drawer when it is open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.drawer_rate:
                Utils.setRateApplication(getApplicationContext());
                onBackPressed();
                break;

            case R.id.drawer_share:
                Utils.setShareApplication(getApplicationContext());
                onBackPressed();
                break;

            case R.id.drawer_privacy:
                startActivity(new Intent(getApplicationContext(), com.mivorio.dev540689.app527851.Activities.ActivityPrivacy.class));
                break;

            case R.id.drawer_more:
                Intent appsIntent = new Intent(getApplicationContext(), Apps.class);
                startActivity(appsIntent);
                onBackPressed();
                break;

            case R.id.drawer_social: {
                Intent intent = new Intent(this, ActivityHome.class);
                SystemClock.sleep(1000);
                startActivity(intent);
                onBackPressed();
            }break;



            case R.id.drawer_call:
                Utils.setReportBugs(getApplicationContext());
                break;
        }

    }

}
