/*
 * Takes a list of adhkar and a start index from the launching intent, and keeps position as the
 * one cursor into that list. The next and previous buttons move the cursor only while it stays
 * inside the list. Every change, and every favourite toggle, ends in show(), which redraws the
 * screen. Favourite state is never cached: show() and the button both ask DataBaseADK each time.
 * The ad manager builds a banner on every resume.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Database.DataBaseADK;
import com.mivorio.dev540689.app527851.Models.AdkModels;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;

/**
 * Shows one dhikr of the list ActivityFavouriteAdk sent ("array", at index "id"), steps to the
 * next and previous one, and adds or removes it as a favourite in DataBaseADK.
 */
public class ADActivity extends AppCompatActivity {

    private AdManager adManager;
    private DataBaseADK db;
    /**
     * Comes from the "array" extra; show() needs it non-empty, with position inside it.
     */
    private ArrayList<AdkModels> array;
    private int position;
    private TextView title, text, counter;
    private ImageView fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adk);
        adManager = new AdManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        db = new DataBaseADK(this);
        array = (ArrayList<AdkModels>) getIntent().getSerializableExtra("array");
        // Without an "id" extra the first item is shown.
        position = getIntent().getIntExtra("id", 0);
        title = findViewById(R.id.toolbar_title);
        text = findViewById(R.id.txt_adk);
        counter = findViewById(R.id.counter);
        fav = findViewById(R.id.fav);

        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // On the last item (position equal to size minus 1) a tap does nothing, so the index
            // never passes the end.
            if (position < array.size() - 1) {
                position++;
                show();
            }
        });
        findViewById(R.id.btn_previous).setOnClickListener(v -> {
            if (position > 0) {
                position--;
                show();
            }
        });
        fav.setOnClickListener(v -> {
            // The database is keyed by the item's own id, not by its place in this list.
            int id = array.get(position).getId();
            if (db.isFavorite(id)) {
                db.removeFavorite(id);
            } else {
                db.addFavorite(id);
            }
            // Redraws so the icon follows the new database state.
            show();
        });
        show();
    }

    private void show() {
        AdkModels item = array.get(position);
        title.setText(item.getName());
        text.setText(item.getText());
        // One-based for display: position 2 in a list of 5 shows "3 / 5".
        counter.setText((position + 1) + " / " + array.size());
        // ic_addfv marks a favourite, ic_deltfv a non-favourite.
        fav.setImageResource(db.isFavorite(item.getId()) ? R.drawable.ic_addfv : R.drawable.ic_deltfv);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.buildBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            adManager.onDestroyBanner();
        } catch (Exception e) {
        }
    }
}
