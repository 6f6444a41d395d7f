/*
 * Shows a one-column scrolling list whose text and stream paths come from the parallel
 * RewayatMojwed arrays plus Database.NameImage, while its per-row images come from RewayatHafs.
 * Each row has a favourite toggle stored through DB_HelperFv, and a tap hands a PlayerActivity1
 * Intent to AdManager. The inner adapter uses the activity's adManager, applicationPrefs,
 * getResources and setAnimation, so onCreate must assign them before binding. Each resume builds a
 * new helper, reloads favourites and sets a new adapter, so icons follow changes made elsewhere.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Config;
import com.mivorio.dev540689.app527851.Database.Database;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Database.RewayatMojwed;
import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.Helper.DB_HelperFv;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.Holder.HolderList;
import com.mivorio.dev540689.app527851.Models.AudioFavourite;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class mList1 extends AppCompatActivity {

    /**
     * These lists are views over the same arrays the adapter gets through Arrays.asList; the
     * adapter reads the arrays themselves and not these lists.
     */
    List<String> ItemsNames;
    List<String> ItemsNames1;
    List<String> ItemsNames2;
    List<String> ItemsNames3;
    List<String> ItemsNames4;
    List<String> ItemsPahts;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager1;
    AdapterList1 adapterList1;
    DB_HelperFv db_helper1;
    /**
     * setAnimation stores the most recently bound position here; it stays -1 until the first row
     * binds.
     */
    int lastPosition = -1;
    private AdManager adManager;
    private ApplicationPrefs applicationPrefs;

    /**
     * Favourites loaded when the adapter is built; the adapter replaces its copy each time isAdded
     * reads the database.
     */
    ArrayList<AudioFavourite> PlayListArray1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list);
        // Building the interstitial early lets row, favourite and share taps show it; the banner
        // waits for onResume.
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        applicationPrefs = new ApplicationPrefs(getApplicationContext());
        // Config.status_app is a static field shared across the app, set on every creation of this
        // screen.
        Config.status_app = "on";

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom toolbar_title view carries the title, so the built-in one is turned off; if
        // there is no action bar, the whole block is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText(R.string.text_quran_m);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single column of rows.
        layoutManager1 = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager1);
        // setHasFixedSize tells RecyclerView its own size does not depend on adapter contents, so
        // it can skip a new layout pass when items change.
        recyclerView.setHasFixedSize(true);

        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getFavouriteList();

        getApplicationContext().getResources();
        ItemsNames = Arrays.asList(RewayatMojwed.surah);
        ItemsNames1 = Arrays.asList(RewayatMojwed.AayatNumber);
        ItemsNames2 = Arrays.asList(RewayatMojwed.surahEng);
        ItemsNames3 = Arrays.asList(RewayatMojwed.madaniyamakiya);
        ItemsNames4 = Arrays.asList(Database.NameImage);
        ItemsPahts = Arrays.asList(RewayatMojwed.streamPaths);


        // Index i of every array belongs to row i, and the row count is
        // RewayatMojwed.surah.length.
        adapterList1 =
                new AdapterList1(getApplicationContext(), RewayatMojwed.surah,
                        RewayatMojwed.AayatNumber, RewayatMojwed.surahEng,
                        RewayatMojwed.madaniyamakiya, Database.NameImage,
                        RewayatMojwed.streamPaths,
                        db_helper1, PlayListArray1);

        recyclerView.setAdapter(adapterList1);
        adapterList1.notifyDataSetChanged();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // main_palyer must have an icon on item 0, or the calls below fail.
        getMenuInflater().inflate(R.menu.main_palyer, menu);
        Drawable icon = menu.getItem(0).getIcon();
        // Without mutate, the white filter would go to the shared drawable state of that icon
        // resource.
        icon.mutate();
        icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes the screen on the up arrow and still passes the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.sher) {
            // Starts the app share, then shows an interstitial with a null Intent.
            Utils.setShareApplication(getApplicationContext());
            adManager.showInterstitial(null, false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds row i to element i of each parallel array, checks the favourites table for that row,
     * and lets a tap add or remove it.
     */
    public class AdapterList1 extends RecyclerView.Adapter<HolderList> {
        private final String[] ItemsArray;
        private final String[] ItemsArray1;
        private final String[] ItemsArray2;
        private final String[] ItemsArray3;
        private final String[] ItemsArray4;
        private final String[] ItemsPaths;
        /**
         * These id arrays come from RewayatHafs even though the row text comes from RewayatMojwed;
         * they are indexed by position directly, so they need at least ItemsArray.length entries.
         */
        int[] meccamedina1;
        int[] sora_name1;
        private DB_HelperFv mDataFavourite1;
        /**
         * This list is replaced by a fresh getFavouriteList result inside isAdded and after each
         * add or delete.
         */
        private ArrayList<AudioFavourite> DataList1;
        private Context context;


        AdapterList1(Context mcontext, String[] Names, String[] Names1, String[] Names2, String[] Names3, String[] Names4, String[] path,
                     DB_HelperFv db, ArrayList<AudioFavourite> FV) {
            ItemsArray = Names;
            ItemsArray1 = Names1;
            ItemsArray2 = Names2;
            ItemsArray3 = Names3;
            ItemsArray4 = Names4;
            ItemsPaths = path;
            this.context = mcontext;
            meccamedina1 = RewayatHafs.mecca_medina;
            sora_name1 = RewayatHafs.sora_name;
            mDataFavourite1 = db;
            DataList1 = FV;
        }

        @Override
        public HolderList onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HolderList(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final HolderList holder, final int position) {
            // position is always below ItemsArray.length, but the other arrays wrap if shorter: a
            // 6-entry array gives row 7 its entry 1.
            final String itemsNames = ItemsArray[position % ItemsArray.length];
            final String itemsNames1 = ItemsArray1[position % ItemsArray1.length];
            final String itemsNames2 = ItemsArray2[position % ItemsArray2.length];
            final String itemsNames3 = ItemsArray3[position % ItemsArray3.length];
            final String itemsNames4 = ItemsArray4[position % ItemsArray4.length];
            // The URL2 prefix from preferences goes before the relative path. The result is both
            // the player's stream address and part of the favourite key, so a new prefix stops
            // older favourites from matching.
            final String surahpath = applicationPrefs.getURL2Url() + ItemsPaths[position % ItemsPaths.length];
            int color = getResources().getColor(R.color.ghali2);
            // ghali2 is drawn over the opaque pixels of the surah name image only, since SRC_ATOP
            // leaves transparent areas untouched.
            holder.soraname.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.soraname.setImageResource(sora_name1[position]);
            // Every bind replays the slide-in, so recycled rows animate again while scrolling.
            setAnimation(holder.itemView, position);

            holder.meccamedina.setImageResource(meccamedina1[position]);
            holder.surahTitle1.setText(itemsNames1);
            holder.surahTitle2.setText(itemsNames2);
            holder.trackTitle.setText(itemsNames);
            // The number shown is position + 1, while the key stored with a favourite uses the raw
            // position.
            holder.number.setText(String.valueOf(position + 1));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.relativeLayout);
                    // Keys "1" to "5" carry the ItemsArray to ItemsArray4 entries, "6" the full
                    // surahpath and "7" the int position; PlayerActivity1 reads them back by the
                    // same keys.
                    Intent showObject2 = new Intent(getApplicationContext(), PlayerActivity1.class);
                    showObject2.putExtra("5", itemsNames4);
                    showObject2.putExtra("4", itemsNames3);
                    showObject2.putExtra("3", itemsNames2);
                    showObject2.putExtra("2", itemsNames1);
                    showObject2.putExtra("1", itemsNames);
                    showObject2.putExtra("6", surahpath);
                    showObject2.putExtra("7", position);
                    // The Intent goes to showInterstitial instead of startActivity, so the player
                    // opens through AdManager.
                    adManager.showInterstitial(showObject2, false);
                }
            });

            // For each bind, the database decides the icon: ic_addfv for a stored row and
            // ic_deltfv for an unstored one.
            if (isAdded(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, surahpath, position)) {
                holder.trackFavourite.setImageResource(R.drawable.ic_addfv);
            } else {
                holder.trackFavourite.setImageResource(R.drawable.ic_deltfv);
            }

            holder.trackFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the database again at tap time makes the toggle follow stored state
                    // even if the icon is stale.
                    if (isAdded(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, surahpath, position)) {
                        holder.trackFavourite.setImageResource(R.drawable.ic_deltfv);

                        // The arguments match the isAdded key exactly, so deletion finds the entry
                        // addFavourite wrote with the same values.
                        mDataFavourite1.deleteFavourite(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, surahpath, position);
                        DataList1 = mDataFavourite1.getFavouriteList();

                        adManager.showInterstitial(null, false);
                        // Binds all visible rows again so each one runs isAdded and shows the new
                        // state.
                        notifyDataSetChanged();

                        Toast.makeText(getApplicationContext(), "تم حدف : " + itemsNames + " من المفضلة", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.trackFavourite.setImageResource(R.drawable.ic_addfv);

                        mDataFavourite1.addFavourite(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, surahpath, position);
                        DataList1 = mDataFavourite1.getFavouriteList();
                        notifyDataSetChanged();

                        adManager.showInterstitial(null, false);

                        Toast.makeText(getApplicationContext(), "تمت إضافة : " + itemsNames + " إلى المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    Utils.setAnimationViews(holder.trackFavourite);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ItemsArray.length;
        }

        // A favourite is identified by all of its fields and its position joined together
        private boolean isAdded(String s, String s1, String s2, String s3, String s4, String sp, int p) {
            // A missing or empty list returns false. For "a", "b", "c", "d", "e", path "x/y" and
            // position 2, the key "abcdex/y2" is compared with getAllItem of each entry, and the
            // loop runs through the whole list.
            boolean add = false;
            DataList1 = mDataFavourite1.getFavouriteList();
            if (DataList1 != null) {
                for (int i = 0; i < DataList1.size(); i++) {
                    if (DataList1.get(i).getAllItem().equals(s + s1 + s2 + s3 + s4 + sp + p)) {
                        add = true;
                    }
                }
            }
            return add;
        }
    }

    /**
     * Loads slide_in_left anew for each call, starts it on the given row view, and saves the
     * position in lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any exception from onDestroyBanner is caught and ignored, so destruction finishes.
        super.onDestroy();
        try {
            adManager.onDestroyBanner();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is built on each resume and torn down in onDestroy.
        adManager.buildBanner();

        // The helper, the favourites list and the adapter are replaced on each resume, so
        // favourites added or removed on other screens show up here.
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getFavouriteList();

        adapterList1 =
                new AdapterList1(getApplicationContext(), RewayatMojwed.surah,
                        RewayatMojwed.AayatNumber, RewayatMojwed.surahEng,
                        RewayatMojwed.madaniyamakiya, Database.NameImage,
                        RewayatMojwed.streamPaths, db_helper1, PlayListArray1);
        recyclerView.setAdapter(adapterList1);
        adapterList1.notifyDataSetChanged();

    }

}
