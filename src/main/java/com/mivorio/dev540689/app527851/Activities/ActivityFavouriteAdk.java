/*
 * Shows a list of adkar entries read from DataBaseADK, picking the query from the launching
 * Intent's "mode" extra: by category, by subcategory name, favourites, or a paged "Sakers" list.
 * Every mode fills the single adkarList that backs the adapter. Tapping a row hands the whole list
 * and the tapped position to ADActivity through the AdManager interstitial. In "Sakers" mode a
 * footer button runs LoadMoreTask, which appends the next page of 50 rows and rebuilds the
 * adapter. Banner ads are built on each resume and torn down on destroy.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Adapaters.ADkarAdapter;
import com.mivorio.dev540689.app527851.Database.DataBaseADK;
import com.mivorio.dev540689.app527851.Models.AdkModels;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityFavouriteAdk extends AppCompatActivity {

    private AdManager adManager;
    private String mode;
    private ListView dataList;
    private DataBaseADK db;
    private ArrayList<AdkModels> adkarList = new ArrayList<>();
    private ADkarAdapter adapter;
    /**
     * Offset of the last page loaded in "Sakers" mode; it starts at 0 for the first 50 rows and
     * grows by 50 on each Load More click.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_adkar);
        adManager = new AdManager(this);
        // The interstitial is built here because the item click listener below calls
        // showInterstitial.
        adManager.buildInterstitial();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.button_adk);
        }
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/somar.ttf");


        db = new DataBaseADK(this);
        LinearLayout NoQuotes;
        NoQuotes = findViewById(R.id.NoQuotes);
        adapter = new ADkarAdapter(ActivityFavouriteAdk.this, R.layout.items_adkar, adkarList);
        dataList = findViewById(R.id.quotesList);
        // The button is created in code and is only attached to the list in "Sakers" mode, so it
        // can only be reached in that mode.
        final Button button = new Button(ActivityFavouriteAdk.this);
        button.setBackgroundResource(R.drawable.btn_home7);
        button.setText(getResources().getText(R.string.btn_LoadMore));
        button.setTextColor(Color.WHITE);
        button.setTypeface(font);
        button.setTextSize(13);
         // The launching Intent must carry "mode". The ifs below are independent, so a value
         // matching none of them leaves the list empty and shows no placeholder.
         mode = getIntent().getExtras().getString("mode");

        // "Sakers" mode loads the list in chunks of 50;
        // the footer button loads the next chunk

        if (mode.equals("isCategory")) {
            String category = getIntent().getExtras().getString("category");
            List<AdkModels> quotes4 = db.getAzkarByCategory(category);
            adkarList.addAll(quotes4);
        }

        if (mode.equals("isSubCat")) {
            String table = getIntent().getExtras().getString("name");
            List<AdkModels> quotes5 = db.getAzkarBySubcat(table);
            adkarList.addAll(quotes5);
        }


        if (mode.equals("isFavorite")) {
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.button_favourite_adk);
            List<AdkModels> quotes2 = db.getFavorites();
            adkarList.addAll(quotes2);
            // The empty-state layout is only revealed in favourite mode.
            if (adkarList.isEmpty()) {
                NoQuotes.setVisibility(View.VISIBLE);
            }
        }


        if (mode.equals("Sakers")) {
            String table = " LIMIT 50";
            List<AdkModels> quotes = db.getAllADk(table);
            adkarList.addAll(quotes);
            // The footer goes after the items, so click positions still map directly onto
            // adkarList indices.
            dataList.addFooterView(button);
        }


        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ADActivity.class);
                AdkModels result = adkarList.get(position);
                // ADActivity receives the position together with the full list, not just the
                // tapped model.
                intent.putExtra("id", position);
                intent.putExtra("array", adkarList);
                intent.putExtra("mode", "");
                adManager.showInterstitial(intent, false);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoadMoreTask().execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
            // Ignore
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private class LoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Both the query and the view updates run inside runOnUiThread, because the adapter
            // and the ListView must be changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count = count + 50;
                    // On the first click count goes from 0 to 50, giving " LIMIT 50,50", which
                    // skips the 50 rows already shown and takes the next 50. The second click
                    // gives " LIMIT 100,50".
                    String limitClause = " LIMIT " + String.valueOf(count) + "," + 50;
                    List<AdkModels> quotes = db.getAllADk(limitClause);
                    for (AdkModels cn : quotes) {
                        adkarList.add(cn);
                    }
                    // Setting a new adapter resets the scroll, so the first visible row is saved
                    // here and restored one row further down afterwards.
                    int index = dataList.getFirstVisiblePosition();
                    adapter = new ADkarAdapter(ActivityFavouriteAdk.this, R
                            .layout.items_adkar, adkarList);
                    dataList.setAdapter(adapter);
                    dataList.setSelectionFromTop(index + 1, 0);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
}
