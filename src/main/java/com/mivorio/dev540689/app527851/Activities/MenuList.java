/*
 * Shows a one-column list whose rows come from parallel static arrays in RewayatHafs plus
 * Database.NameImage, one row per entry of RewayatHafs.surah. Each row reads its texts, images and
 * audio path at the same index, so the arrays must line up entry for entry. Tapping a row builds
 * an Intent for Player with those values and the position, and hands it to the AdManager
 * interstitial call. The favourite icon adds the row to DatabaseHelper's favourite list or removes
 * it. onResume rebuilds the helper, the favourite list and the adapter.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.mivorio.dev540689.app527851.Database.Database;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Helper.DatabaseHelper;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.Holder.HolderList;
import com.mivorio.dev540689.app527851.Models.AudioModels;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuList extends AppCompatActivity {
    private AdManager adManager;

    List<String> ItemsNames, ItemsNames1, ItemsNames2, ItemsNames3, ItemsNames4, ItemsPahts;
    DatabaseHelper db_helper;
    /**
     * Snapshot of the stored favourites given to each new adapter; it is replaced in onCreate and
     * again in every onResume.
     */
    ArrayList<AudioModels> PlayListArray = new ArrayList<>();
    RecyclerView recyclerView;
    AdapterList adapterList;
    RecyclerView.LayoutManager layoutManager;
    int lastPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list);
        adManager = new AdManager(this);
        // The interstitial is built here, before any row, share or favourite click can ask
        // adManager to show it.
        adManager.buildInterstitial();
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.button_start);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single column, so each row takes the full width.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        db_helper = new DatabaseHelper(this);
        PlayListArray = db_helper.getFavouriteList();

        layoutManager = new GridLayoutManager(this, 1);

        getApplicationContext().getResources();
        ItemsNames = Arrays.asList(RewayatHafs.surah);
        ItemsNames1 = Arrays.asList(RewayatHafs.AayatNumber);
        ItemsNames2 = Arrays.asList(RewayatHafs.surahEng);
        ItemsNames3 = Arrays.asList(RewayatHafs.madaniyamakiya);
        ItemsNames4 = Arrays.asList(Database.NameImage);
        ItemsPahts = Arrays.asList(RewayatHafs.AUDIOAMR);
        // The arrays are passed as they are. The adapter takes its row count from the first one,
        // RewayatHafs.surah, and reads the others at the same position.
        adapterList = new AdapterList(getApplicationContext(), RewayatHafs.surah, RewayatHafs.AayatNumber, RewayatHafs.surahEng, RewayatHafs.madaniyamakiya, Database.NameImage, RewayatHafs.AUDIOAMR, db_helper, PlayListArray);
        recyclerView.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_palyer, menu);
        MenuItem item = menu.getItem(0);
        Drawable drawablePosition = item.getIcon();
        drawablePosition.mutate();
        // mutate() gives this icon its own drawable state, so the white filter does not reach
        // other users of the same icon resource. getItem(0) needs main_palyer to declare at least
        // one item.
        drawablePosition.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch has no break, but nothing follows inside it, so after finish() the share
        // check and the super call still run.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        if (item.getItemId() == R.id.sher) {
            Utils.setShareApplication(getApplicationContext());
            adManager.showInterstitial(null, false);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // The animation runs on every bind, including rebinds after notifyDataSetChanged, and only
        // the position is recorded.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;

    }

    /**
     * Binds one row per entry of ItemsArray. The six string arrays are read modulo their own
     * length, while the two int arrays of image resource ids are read at the raw position, so
     * those need at least ItemsArray.length entries.
     */
    public class AdapterList extends RecyclerView.Adapter<HolderList> {
        private final String[] ItemsArray;
        private final String[] ItemsArray1;
        private final String[] ItemsArray2;
        private final String[] ItemsArray3;
        private final String[] ItemsArray4;
        private final String[] ItemsPaths;
        private Context context;
        private DatabaseHelper mDataFavourite;
        private ArrayList<AudioModels> DataList;
        int[] meccamedina1;
        int[] sora_name1;

        AdapterList(Context context, String[] Text, String[] Text1, String[] Text2, String[] Text3,
                    String[] Text4, String[] Paths, DatabaseHelper db_helper, ArrayList<AudioModels> DataList) {
            this.context = context;
            this.ItemsArray = Text;
            this.ItemsArray1 = Text1;
            this.ItemsArray2 = Text2;
            this.ItemsArray3 = Text3;
            this.ItemsArray4 = Text4;
            this.ItemsPaths = Paths;
            this.meccamedina1 = RewayatHafs.mecca_medina;
            this.sora_name1 = RewayatHafs.sora_name;
            this.mDataFavourite = db_helper;
            this.DataList = DataList;

        }


        @Override
        public HolderList onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HolderList(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        }


        @Override
        public void onBindViewHolder(final HolderList holder, final int position) {

            // The modulo keeps each index inside its own array. With equal lengths it is just the
            // position; an array of length 3 read at position 4 gives index 1.
            final String itemsNames = ItemsArray[position % ItemsArray.length];
            final String itemsNames1 = ItemsArray1[position % ItemsArray1.length];
            final String itemsNames2 = ItemsArray2[position % ItemsArray2.length];
            final String itemsNames3 = ItemsArray3[position % ItemsArray3.length];
            final String itemsNames4 = ItemsArray4[position % ItemsArray4.length];
            final String itemsPaths = ItemsPaths[position % ItemsPaths.length];

            holder.soraname.setImageResource(sora_name1[position]);
            setAnimation(holder.itemView, position);
            holder.meccamedina.setImageResource(meccamedina1[position]);
            holder.surahTitle1.setText(itemsNames1);
            int ghali = getResources().getColor(R.color.ghali2);
            // The ghali2 colour tints the sora_name image with SRC_ATOP, so the image keeps its
            // shape and takes that colour.
            holder.soraname.setColorFilter(ghali, PorterDuff.Mode.SRC_ATOP);
            holder.surahTitle2.setText(itemsNames2);
            holder.trackTitle.setText(itemsNames);
            holder.number.setText(String.valueOf(position + 1));
            // Listeners are set again on every bind because holders are recycled; each one
            // captures the final values of the row it is bound to now.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.setAnimationViews(holder.relativeLayout);
                    Intent intent = new Intent(getApplicationContext(), Player.class);
                    // The receiving activity has to read these same extra keys; the position
                    // travels as an int.
                    intent.putExtra("names41", itemsNames4);
                    intent.putExtra("names31", itemsNames3);
                    intent.putExtra("names21", itemsNames2);
                    intent.putExtra("names11", itemsNames1);
                    intent.putExtra("names1", itemsNames);
                    intent.putExtra("paths1", itemsPaths);
                    intent.putExtra("position1", position);
                    adManager.showInterstitial(intent, false);

                }
            });

            // ic_addfv marks a row already in the favourites and ic_deltfv one that is not;
            // isAdded queries the database on each bind.
            if (isAdded(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position)) {
                holder.trackFavourite.setImageResource(R.drawable.ic_addfv);
            } else {
                holder.trackFavourite.setImageResource(R.drawable.ic_deltfv);

            }


            holder.trackFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is checked again at click time, so the toggle follows the database
                    // rather than the icon currently shown.
                    if (isAdded(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position)) {
                        holder.trackFavourite.setImageResource(R.drawable.ic_deltfv);
                        // Delete and add take the same seven values that isAdded joins, so the
                        // stored item is found again by the same key.
                        mDataFavourite.deleteFavourite(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position);
                        DataList = mDataFavourite.getFavouriteList();
                        // Re-reading the list and notifying rebinds every visible row, which
                        // resets each icon from the database.
                        AdapterList.this.notifyDataSetChanged();
                        adManager.showInterstitial(null, false);
                        Toast.makeText(getApplicationContext(), "تم حدف :" + " " + itemsNames + " " + "من المفضلة", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.trackFavourite.setImageResource(R.drawable.ic_addfv);
                        adManager.showInterstitial(null, false);
                        mDataFavourite.addFavourite(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position);
                        DataList = mDataFavourite.getFavouriteList();
                        AdapterList.this.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "تمت إضافة :" + " " + itemsNames + " " + "إلى المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    Utils.setAnimationViews(holder.trackFavourite);
                    AdapterList.this.notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return ItemsArray.length;
        }

        /**
         * Reloads the favourite list from the database on every call. It joins the seven arguments
         * in order with no separator, compares the result with getAllItem() of each stored item
         * and stops at the first match. For example, "A", "7", "B", "M", "img", "p" at position 0
         * give "A7BMimgp0". A null list or no match returns false.
         */
        private boolean isAdded(String htitle, String sTitle1, String sTitle2, String type
                , String image, String audio_downloads, int pos) {
            DataList = mDataFavourite.getFavouriteList();
            boolean temp = false;
            if (DataList != null) {
                for (int i = 0; i < DataList.size(); i++) {
                    if (DataList.get(i).getAllItem().equals(htitle + sTitle1 + sTitle2 + type + image + audio_downloads + pos)) {
                        temp = true;
                        break;
                    }
                }
            }
            return temp;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from destroying the banner is dropped, so onDestroy completes.
        try {
            adManager.onDestroyBanner();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adManager.buildBanner();
        // A fresh helper, favourite list and adapter are made on each resume, so favourites
        // changed on another screen show when this one returns; this replaces the adapter made in
        // onCreate.
        db_helper = new DatabaseHelper(this);
        PlayListArray = db_helper.getFavouriteList();
        adapterList = new AdapterList(getApplicationContext(), RewayatHafs.surah, RewayatHafs.AayatNumber, RewayatHafs.surahEng, RewayatHafs.madaniyamakiya, Database.NameImage, RewayatHafs.AUDIOAMR, db_helper, PlayListArray);
        recyclerView.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();

    }
}
