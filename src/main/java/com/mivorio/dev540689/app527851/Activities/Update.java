/*
 * Offers two choices: tapping the update area opens the deep link stored in ApplicationPrefs in
 * whatever app handles ACTION_VIEW for it, and tapping close finishes the screen. The link is
 * opened only when it is non-empty and at least one activity resolves it; otherwise a toast says
 * no app is available.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.R;

import java.util.List;

public class Update extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.update_version_text);
        }
        ApplicationPrefs applicationPrefs = new ApplicationPrefs(getApplicationContext());
        LinearLayout linearLayout = findViewById(R.id.update);
        RelativeLayout relativeLayout = findViewById(R.id.close);
        linearLayout.setOnClickListener(view -> {
            // The link is read from the preferences at tap time; an empty value makes the tap do
            // nothing.
            if (!applicationPrefs.getDeepLink().isEmpty()) {
                openLink(applicationPrefs.getDeepLink());
            }
        });
        relativeLayout.setOnClickListener(view -> {
            finish();
        });


    }


    private void openLink(String url) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setFlags replaces any flags with NEW_TASK and CLEAR_TASK, so the target starts in a
        // fresh task, and addFlags then adds CLEAR_TOP.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(intent1)) {
            startActivity(intent1);
        } else {
            Toast.makeText(getApplicationContext(), "There is no app available", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isIntentAvailable(Intent intent) {
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
        // startActivity uses for an implicit Intent. An empty list would make startActivity throw
        // ActivityNotFoundException, so the toast is shown instead.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void hideUIFeature() {
        // Bars hidden this way reappear briefly on a swipe. The insets listener hides them again
        // on every insets pass, then hands the insets to the view's default handling.
        final WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
            windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
            return view.onApplyWindowInsets(windowInsets);

        });
    }
}
