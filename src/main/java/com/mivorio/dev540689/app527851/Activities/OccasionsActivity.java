/*
 * Lists sub-categories from DataBaseADK.getAllSubCat in a ListView through
 * SubCategoriesListAdapter, and narrows them with a SearchView in the options menu. The first load
 * and every search change refill one shared subCategories list, which the adapter and the row
 * click both read. Tapping a row hands an Intent for ActivityFavouriteAdk, with the row's name and
 * mode "isSubCat", to the AdManager interstitial call. The ad banner is built on each resume and
 * removed on destroy.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Adapaters.SubCategoriesListAdapter;
import com.mivorio.dev540689.app527851.Database.DataBaseADK;
import com.mivorio.dev540689.app527851.Models.AdkModels;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;
import java.util.List;

public class OccasionsActivity extends AppCompatActivity {

    private AdManager adManager;
    private DataBaseADK db;
    private SubCategoriesListAdapter adapter;
    private ListView dataList;

    /**
     * Shared by the adapter, the row click listener and the search listener, so it is only cleared
     * and refilled, never reassigned.
     */
    private ArrayList<AdkModels> subCategories = new ArrayList<AdkModels>();
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_occasion);
        adManager = new AdManager(this);
        // Built before any row click can ask adManager to show it.
        adManager.buildInterstitial();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.button_occasions);
        }
        db = new DataBaseADK(this);
        // The first load calls getAllSubCat with an empty query, the same call the search box
        // later makes with its text.
        List<AdkModels> listImage = db.getAllSubCat("");
        for (AdkModels data : listImage) {
            subCategories.add(data);
        }
        adapter = new SubCategoriesListAdapter(OccasionsActivity.this, R.layout.items_occasino, subCategories);

        dataList = findViewById(R.id.listView1);
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Reads the current subCategories, so after a search the position refers to the
                // filtered rows.
                AdkModels dataobjs = subCategories.get(position);
                Intent subCat = new Intent(getApplicationContext(), ActivityFavouriteAdk.class);
                subCat.putExtra("name", dataobjs.getName());
                subCat.putExtra("mode", "isSubCat");
                adManager.showInterstitial(subCat, false);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_occasion, menu);

        MenuItem search = menu.findItem(R.id.search);
        // The cast needs the search item in menu_occasion to carry a SearchView action view.
        searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setQueryHint(getResources().getString(R.string.search));
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // subCategories is refilled in place, not replaced, because the adapter and the item
                // click listener both hold this same list; a tapped position then indexes the
                // filtered results.
                subCategories.clear();
                // The text is read back from searchView rather than from newText; during a change
                // both hold the same query.
                List<AdkModels> listImage = db.getAllSubCat(searchView.getQuery());
                for (AdkModels data : listImage) {
                    subCategories.add(data);
                }
                // Setting the same adapter again makes the ListView reload its rows from the
                // refilled list.
                dataList.setAdapter(adapter);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling; the list is
                // already filtered as the text changes.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every item is reported as handled, and super is not called.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return true;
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
            // Any exception from removing the banner is dropped, so onDestroy completes.
            adManager.onDestroyBanner();
        } catch (Exception e) {
        }
    }


}
