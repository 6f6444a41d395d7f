/*
 * Opens one of two list screens, mList or mList1, from two buttons. Each tap plays the button
 * animation, then hands the target intent to AdManager's interstitial path. The interstitial is
 * built in onCreate so one can be ready before the first tap.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.R;

/**
 * Opened by ActivityHome's Opeetnqurann button: one button per streamed recitation, opening mList
 * (Hafs, URL1) or mList1 (mujawwad, URL2) through the ad manager.
 */
public class MenuHome extends AppCompatActivity {
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_home);
        adManager = new AdManager(this);
        // Built here, before any tap, so an ad can load while the menu is shown.
        adManager.buildInterstitial();

        RelativeLayout btnHafs = findViewById(R.id.btn_hafs);
        btnHafs.setOnClickListener(view -> {
            // The animation starts before the ad path, so it runs as the tap is handled.
            Utils.setAnimationViews(btnHafs);
            // false keeps this menu in the back stack.
            adManager.showInterstitial(new Intent(getApplicationContext(), mList.class), false);
        });
        RelativeLayout btnMojwed = findViewById(R.id.btn_mojwed);
        btnMojwed.setOnClickListener(view -> {
            Utils.setAnimationViews(btnMojwed);
            adManager.showInterstitial(new Intent(getApplicationContext(), mList1.class), false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new banner is built on every resume.
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while releasing the banner is ignored, after super.onDestroy has already
        // run.
        try {
            adManager.onDestroyBanner();
        } catch (Exception ignored) {
        }
    }
}
