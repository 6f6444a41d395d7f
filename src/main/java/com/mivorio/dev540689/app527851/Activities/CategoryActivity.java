/*
 * Shows every category from DataBaseADK in a ListView, each row with its name and count. A tap
 * opens ActivityFavouriteAdk in "isCategory" mode through the interstitial path of AdManager. The
 * interstitial is built in onCreate, before any tap, so one can be ready by then. The categories
 * list is kept as a field so a click position maps back to its entry. A banner is built on every
 * resume and released on destroy.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Database.DataBaseADK;
import com.mivorio.dev540689.app527851.Models.CategoryModels;
import com.mivorio.dev540689.app527851.R;

import java.util.List;

/**
 * Lists the adhkar categories of DataBaseADK with their counts, and opens ActivityFavouriteAdk
 * in "isCategory" mode for the chosen one.
 */
public class CategoryActivity extends AppCompatActivity {

    private AdManager adManager;
    /**
     * Same list as the adapter's, so a row position indexes both.
     */
    private List<CategoryModels> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Created before any ad call, since onResume and the click handler both use it.
        adManager = new AdManager(this);
        // Started at creation so an ad can load while the list is browsed.
        adManager.buildInterstitial();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.adk_categories);
        }

        categories = new DataBaseADK(this).getCategories();
        ListView dataList = findViewById(R.id.categoryList);
        // Anonymous ArrayAdapter so each row can fill two text views instead of one.
        dataList.setAdapter(new ArrayAdapter<CategoryModels>(this, R.layout.items_category, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused; a new one is inflated only when none is offered.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.items_category, parent, false);
                ((TextView) row.findViewById(R.id.txt_category)).setText(getItem(position).getName());
                ((TextView) row.findViewById(R.id.counter)).setText(getItem(position).getCount());
                return row;
            }
        });
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Application context is enough, since the intent is started through AdManager.
                Intent intent = new Intent(getApplicationContext(), ActivityFavouriteAdk.class);
                intent.putExtra("mode", "isCategory");
                // The category is passed by file name, not by display name.
                intent.putExtra("category", categories.get(position).getFileName());
                // false keeps this screen in the back stack, so back returns to the category list.
                adManager.showInterstitial(intent, false);
            }
        });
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
        // Any exception while releasing the banner is ignored, after super.onDestroy has already
        // run.
        try {
            adManager.onDestroyBanner();
        } catch (Exception e) {
        }
    }
}
