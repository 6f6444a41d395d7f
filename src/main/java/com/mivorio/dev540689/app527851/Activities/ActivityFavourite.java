/*
 * Shows two saved-favourite lists, each in its own RecyclerView, and lets the user switch between
 * them with two tab buttons. One list comes from DatabaseHelper as AudioModels rows and opens
 * Player; the other comes from DB_HelperFv as AudioFavourite rows and opens PlayerActivity. Both
 * inner adapters re-read their list from their helper on every bind and after each confirmed
 * delete, so the database, not the list passed in, decides what is shown. onResume rebuilds both
 * adapters on each visit, and one shared empty view is hidden when either list has rows.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.AdNetwork.AdManager;
import com.mivorio.dev540689.app527851.Database.Database;
import com.mivorio.dev540689.app527851.Database.RewayatHafs;
import com.mivorio.dev540689.app527851.Helper.DB_HelperFv;
import com.mivorio.dev540689.app527851.Helper.DatabaseHelper;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.Holder.HolderListFavourite;
import com.mivorio.dev540689.app527851.Models.AudioFavourite;
import com.mivorio.dev540689.app527851.Models.AudioModels;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityFavourite extends AppCompatActivity {

    /**
     * Built in onCreate. It serves the interstitial shown on tab and row taps, and the banner
     * built in onResume and torn down in onDestroy.
     */
    private AdManager adManager;
    /**
     * Holds the DatabaseHelper favourites and is visible at start.
     */
    RecyclerView mRecyclerView;
    /**
     * Holds the DB_HelperFv favourites and starts GONE until the second tab is chosen.
     */
    RecyclerView mRecyclerView1;

    RecyclerView.LayoutManager layoutManager;
    RecyclerView.LayoutManager layoutManager1;
    AdapaterDB adapaterDB;

    AdapaterDB1 adapaterDB1;
    DatabaseHelper db_helper;
    DB_HelperFv db_helper1;
    ArrayList<AudioModels> PlayListArray = new ArrayList<>();

    ArrayList<AudioFavourite> PlayListArray1 = new ArrayList<>();
    private LinearLayout empty;
    /**
     * Written by setAnimation on each bind and starts at -1 before any row is bound.
     */
    int lastPosition = -1;
    List<String> ItemsNames;
    List<String> ItemsNames1;
    List<String> ItemsNames2;
    List<String> ItemsPahts;
    String[] ItemsNames3;
    String[] ItemsNames4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fav);
        // Built before any listener can run, since the tab and row handlers all call
        // showInterstitial.
        adManager = new AdManager(this);
        adManager.buildInterstitial();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is turned off, so the title text goes into the custom toolbar_title
        // view. The up arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.button_favourite1);

        }

        empty = findViewById(R.id.relative_empty);

        final ImageView mg2 = findViewById(R.id.mg2);
        final ImageView mg1 = findViewById(R.id.mg1);
        final ImageView mg3 = findViewById(R.id.mg3);
        final ImageView mg4 = findViewById(R.id.mg4);

        Resources resources = getResources();
        // Before either tab is tapped, mg1 and mg2 are tinted ghali2 and mg3 and mg4 white. Each
        // tab handler below sets all four again.
        int color = resources.getColor(R.color.ghali2);
        mg1.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mg2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        int color2 = resources.getColor(R.color.white);
        mg3.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
        mg4.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);


        final ImageView buttonQurra = findViewById(R.id.button_qorae);
        final ImageView buttonList = findViewById(R.id.button_list);
        // Shows the DatabaseHelper list. The handler uses mRecyclerView and mRecyclerView1, which
        // are assigned further down in onCreate; this works because a click cannot arrive until
        // onCreate has returned.
        buttonList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimationViews(buttonList);
                buttonList.setBackgroundResource(R.drawable.btn_homef);
                buttonQurra.setBackgroundResource(R.drawable.btn_home);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView1.setVisibility(View.GONE);

                ((TextView) findViewById(R.id.tt2)).setTextColor(getResources().getColor(R.color.ghali2));
                ((TextView) findViewById(R.id.tt1)).setTextColor(getResources().getColor(R.color.white));

                Resources resources1 = getResources();

                // This tab paints mg1 and mg4 in ghali2 and mg2 and mg3 in white; the other tab
                // uses the reverse pairing.
                mg1.setColorFilter(resources1.getColor(R.color.ghali2), PorterDuff.Mode.SRC_ATOP);

                mg2.setColorFilter(resources1.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

                mg3.setColorFilter(resources1.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

                mg4.setColorFilter(resources1.getColor(R.color.ghali2), PorterDuff.Mode.SRC_ATOP);
                // Null is passed as the intent here, unlike the row taps, which pass a player
                // intent.
                adManager.showInterstitial(null, false);


            }
        });
        // Shows the DB_HelperFv list, mirroring the list tab with visibility and colours swapped.
        buttonQurra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tab sets mg1's background to logo2. The list tab leaves it as it is,
                // so it stays set after the first tap here.
                mg1.setBackgroundResource(R.drawable.logo2);
                Utils.setAnimationViews(buttonQurra);
                buttonQurra.setBackgroundResource(R.drawable.btn_homef);
                buttonList.setBackgroundResource(R.drawable.btn_home);
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerView1.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tt2)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.tt1)).setTextColor(getResources().getColor(R.color.ghali2));

                Resources resources1 = getResources();
                mg1.setColorFilter(resources1.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

                mg2.setColorFilter(resources1.getColor(R.color.ghali2), PorterDuff.Mode.SRC_ATOP);

                mg3.setColorFilter(resources1.getColor(R.color.ghali2), PorterDuff.Mode.SRC_ATOP);

                mg4.setColorFilter(resources1.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                adManager.showInterstitial(null, false);


            }
        });


        mRecyclerView1 = findViewById(R.id.recyclerview_fav1);

        // A grid of one column lays the rows out as a single vertical list.
        layoutManager1 = new GridLayoutManager(this, 1);

        mRecyclerView1.setHasFixedSize(true);

        // Hidden at start so that the DatabaseHelper list is the tab shown first.
        mRecyclerView1.setVisibility(View.GONE);

        mRecyclerView1.setLayoutManager(layoutManager1);

        mRecyclerView = findViewById(R.id.recyclerview_fav);

        layoutManager = new GridLayoutManager(this, 1);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(layoutManager);

          // ItemsNames2 is assigned three times, and only the last value, Database.NameImage,
          // remains.
          ItemsNames = Arrays.asList(RewayatHafs.surah);
            ItemsNames1 = Arrays.asList(RewayatHafs.AayatNumber);
            ItemsNames2 = Arrays.asList(RewayatHafs.surahEng);
            ItemsNames2 = Arrays.asList(RewayatHafs.madaniyamakiya);
            ItemsNames2 = Arrays.asList(Database.NameImage);
            ItemsPahts = Arrays.asList(RewayatHafs.AUDIOAMR);

            db_helper = new DatabaseHelper(this);

            PlayListArray = db_helper.getFavouriteList();

            if (PlayListArray.size() > 0) {
                // The adapter stores these arrays, but its bind reads titles, path and index from
                // the database rows.
                adapaterDB = new AdapaterDB(getApplicationContext(), RewayatHafs.surah, RewayatHafs.AayatNumber, RewayatHafs.surahEng, ItemsNames3, ItemsNames4, RewayatHafs.AUDIOAMR, db_helper, PlayListArray);
                mRecyclerView.setAdapter(adapaterDB);
                // The extra refresh is queued on the view, so it runs after onCreate returns.
                mRecyclerView.post(new Runnable() {

                    public void run() {
                        adapaterDB.notifyDataSetChanged();
                    }
                });

                empty.setVisibility(View.GONE);
                // When the first list has rows, returning here skips loading DB_HelperFv in
                // onCreate. mRecyclerView1 still gets its adapter in onResume, which always
                // follows onCreate.
                return;

            } else empty.setVisibility(View.VISIBLE);

        ItemsNames = Arrays.asList(RewayatHafs.surah);
        ItemsNames1 = Arrays.asList(RewayatHafs.AayatNumber);
        ItemsNames2 = Arrays.asList(RewayatHafs.surahEng);
        ItemsNames2 = Arrays.asList(RewayatHafs.madaniyamakiya);
        ItemsNames2 = Arrays.asList(Database.NameImage);
        ItemsPahts = Arrays.asList(RewayatHafs.AUDIOAMR);

        db_helper1 = new DB_HelperFv(this);

        PlayListArray1 = db_helper1.getFavouriteList();


        // Reached only when the DatabaseHelper list is empty, so hiding the empty view here means
        // only the second list has rows.
        if (PlayListArray1.size() > 0) {

            adapaterDB1 = new AdapaterDB1(getApplicationContext(), RewayatHafs.surah, RewayatHafs.AayatNumber, RewayatHafs.surahEng, ItemsNames3, ItemsNames4, RewayatHafs.AUDIOAMR, db_helper1, PlayListArray1);
            mRecyclerView1.setAdapter(adapaterDB1);
            mRecyclerView1.post(new Runnable() {

                public void run() {
                    adapaterDB1.notifyDataSetChanged();
                }
            });

            empty.setVisibility(View.GONE);

        } else empty.setVisibility(View.VISIBLE);


    }

    /**
     * Plays the platform slide_in_left animation on every bind. lastPosition is stored but not
     * checked here, so rows slide in again whenever they are rebound while scrolling.
     */
    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home id comes from the up arrow enabled in onCreate. The item is still passed to
        // super afterwards.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from banner teardown are swallowed so that they do not escape onDestroy.
        try {
            adManager.onDestroyBanner();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is built on every resume, while onDestroy removes it once.
        adManager.buildBanner();
        // Both helpers and both adapters are rebuilt on each resume, so rows changed while the
        // activity was away appear when it returns.
        db_helper1 = new DB_HelperFv(this);

        db_helper = new DatabaseHelper(this);
        PlayListArray = db_helper.getFavouriteList();

        PlayListArray1 = db_helper1.getFavouriteList();

        // This adapter gets RewayatHafs.streamPaths here but AUDIOAMR in onCreate. Its bind takes
        // each path from the DB_HelperFv row, so the array passed does not change what is shown.
        adapaterDB1 = new AdapaterDB1(getApplicationContext(), RewayatHafs.surah, RewayatHafs.AayatNumber, RewayatHafs.surahEng, ItemsNames3, ItemsNames4, RewayatHafs.streamPaths, db_helper1, PlayListArray1);
        adapaterDB = new AdapaterDB(getApplicationContext(), RewayatHafs.surah, RewayatHafs.AayatNumber, RewayatHafs.surahEng, ItemsNames3, ItemsNames4, RewayatHafs.AUDIOAMR, db_helper, PlayListArray);

        mRecyclerView1.setAdapter(adapaterDB1);
        mRecyclerView.setAdapter(adapaterDB);
        // Setting fresh adapters and notifying both replaces whatever onCreate set up.
        adapaterDB1.notifyDataSetChanged();

        adapaterDB.notifyDataSetChanged();

        // The shared empty view ends up visible only when both lists are empty. Rows in the first
        // list hide it and return early; otherwise rows in the second list hide it.
        if (PlayListArray.size() > 0) {
            empty.setVisibility(View.GONE);
            return;
        } else empty.setVisibility(View.VISIBLE);

        if (PlayListArray1.size() > 0) {
            if (PlayListArray1.size() > 0) {
                empty.setVisibility(View.GONE);
            } else empty.setVisibility(View.VISIBLE);
        } else empty.setVisibility(View.VISIBLE);

    }

    /**
     * Binds DatabaseHelper AudioModels rows. A row tap opens Player, and the trash icon asks for
     * confirmation before deleting.
     */
    public class AdapaterDB extends RecyclerView.Adapter<HolderListFavourite> {
        private final String[] ItemsArray, ItemsArray1, ItemsArray2, ItemsArray3, ItemsArray4, ItemsPaths;
        private DatabaseHelper mDataFavourite;
        /**
         * Image resource tables from RewayatHafs, indexed by the surah index parsed from each row.
         */
        int[] meccamedina1, sora_name1;

        private ArrayList<AudioModels> DataList;
        private Context context;

        AdapaterDB(Context ctx, String[] Names,
                   String[] Names1,
                   String[] Names2,
                   String[] Names3,
                   String[] Names4,
                   String[] ItemsPahts,
                   DatabaseHelper db_helper,
                   ArrayList<AudioModels> dataList) {
            context = ctx;
            ItemsArray = Names;
            ItemsArray1 = Names1;
            ItemsArray2 = Names2;
            ItemsArray3 = Names3;
            ItemsArray4 = Names4;
            ItemsPaths = ItemsPahts;
            meccamedina1 = RewayatHafs.mecca_medina;
            sora_name1 = RewayatHafs.sora_name;
            mDataFavourite = db_helper;
            DataList = dataList;

        }

        @NonNull
        @Override
        public HolderListFavourite onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new HolderListFavourite(inflater, parent);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final HolderListFavourite holder, final int listPosition) {
            // The list is reloaded from the helper on every bind, so getItemCount and the row read
            // here reflect the database as of the last bind or delete.
            DataList = mDataFavourite.getFavouriteList();

            final String names4 = DataList.get(listPosition).gettrackName4();
            final String names3 = DataList.get(listPosition).gettrackName3();
            final String names2 = DataList.get(listPosition).gettrackName2();
            final String names1 = DataList.get(listPosition).gettrackName1();
            final String names = DataList.get(listPosition).gettrackName();
            // The stored position string becomes the index into the image tables; for "0" the row
            // shows number 1 and the first images. A non-numeric value throws
            // NumberFormatException, and an index beyond the tables throws
            // ArrayIndexOutOfBoundsException.
            final int surahIndex = Integer.parseInt(DataList.get(listPosition).getPosition());
            final String paths = DataList.get(listPosition).getTrackPath();

            setAnimation(holder.itemView, listPosition);
            holder.soraname.setImageResource(sora_name1[surahIndex]);
            holder.meccamedina.setImageResource(meccamedina1[surahIndex]);

            Resources resources = getResources();
            int color = resources.getColor(R.color.ghali2);

            int color2 = resources.getColor(R.color.white);

            // The surah-name image is tinted ghali2 and the trash icon white.
            holder.soraname.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.trash.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
            holder.surahTitle2.setText(names2);
            holder.surahTitle1.setText(names1);
            holder.surahTitle.setText(names);
            holder.number.setText("" + (surahIndex + 1));

            // The tap hands the Player intent, with extras under the keys names41 through
            // position1, to adManager.showInterstitial; this file never calls startActivity
            // itself. Player must read these same keys.
            holder.relativeLayout.setOnClickListener(v -> {
                Utils.setAnimationViews(holder.relativeLayout);
                Intent intent = new Intent(getApplicationContext(), Player.class);
                intent.putExtra("names41", names4);
                intent.putExtra("names31", names3);
                intent.putExtra("names21", names2);
                intent.putExtra("names11", names1);
                intent.putExtra("names1", names);
                intent.putExtra("paths1", paths);
                intent.putExtra("position1", surahIndex);
                adManager.showInterstitial(intent, false);
            });

            // dialog.show does not block, so this notifyDataSetChanged runs before the user
            // answers. The refresh after an actual delete happens in the yes handler.
            holder.trash.setOnClickListener(v -> {
                Utils.setAnimationViews(holder.trash);
                showDeleteDialog(names,names1,names2,names3,names4,paths,surahIndex);
                notifyDataSetChanged();
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list loaded last, whether from the constructor, a bind or a delete.
            return DataList.size();
        }

        void showDeleteDialog(
                String name,
                String name1,
                String name2,
                String name3,
                String name4,
                String path,
                int position){
            // Not cancelable, so the dialog closes only through its yes or no button. Its window
            // background is made transparent so that only the inflated layout is drawn.
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFavourite.this);
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            view.findViewById(R.id.btn_yes).setOnClickListener(view1 -> {
                // Passes every stored field plus the surah index to the helper. It then reloads
                // the list so the count shrinks before the refresh, and shows a toast naming the
                // removed item.
                if (DataList.size() > 0) {
                    mDataFavourite.deleteFavourite(name, name1, name2, name3, name4, path, position);
                    DataList = mDataFavourite.getFavouriteList();
                    notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "تم حدف : " + name + " من المفضلة", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not anything was deleted.
                dialog.dismiss();
            });

            view.findViewById(R.id.btn_no).setOnClickListener(view12 -> dialog.dismiss());
        }

    }


    /**
     * Adapter for the DB_HelperFv rows. Tapping a row opens PlayerActivity; the trash icon asks
     * before deleting through deleteFavourite.
     */
    public class AdapaterDB1 extends RecyclerView.Adapter<HolderListFavourite> {
        private final String[] ItemsArray, ItemsArray1, ItemsArray2, ItemsArray3, ItemsArray4, ItemsPaths;
        private DB_HelperFv mDataFavourite1;

        /**
         * The same RewayatHafs image tables as the first adapter, indexed by the parsed position.
         */
        int[] sora_name1, meccamedina1;

        private ArrayList<AudioFavourite> DataList1;
        private Context context;

        AdapaterDB1(Context ctx,
                    String[] Names,
                    String[] Names1,
                    String[] Names2,
                    String[] Names3,
                    String[] Names4,
                    String[] ItemsPahts,
                    DB_HelperFv db_helper,
                    ArrayList<AudioFavourite> dataList1) {
            context = ctx;
            ItemsArray = Names;
            ItemsArray1 = Names1;
            ItemsArray2 = Names2;
            ItemsArray3 = Names3;
            ItemsArray4 = Names4;
            ItemsPaths = ItemsPahts;
            sora_name1 = RewayatHafs.sora_name;
            meccamedina1 = RewayatHafs.mecca_medina;
            mDataFavourite1 = db_helper;
            DataList1 = dataList1;

        }

        @NonNull
        @Override
        public HolderListFavourite onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new HolderListFavourite(inflater, parent);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final HolderListFavourite holder, final int listPosition) {

            // Reloaded from DB_HelperFv on each bind, just as the first adapter does with its
            // helper.
            DataList1 = mDataFavourite1.getFavouriteList();

            final String names4 = DataList1.get(listPosition).getName4();
            final String names3 = DataList1.get(listPosition).getName3();
            final String names2 = DataList1.get(listPosition).getName2();
            final String names1 = DataList1.get(listPosition).getName1();
            final String names = DataList1.get(listPosition).getName();
            // Same index rule as the first adapter: a stored "4" shows number 5 and the fifth
            // images, and bad or out-of-range values throw.
            final int surahIndex = Integer.parseInt(DataList1.get(listPosition).getPosition());
            final String paths = DataList1.get(listPosition).getPath();

            setAnimation(holder.itemView, listPosition);
            holder.soraname.setImageResource(sora_name1[surahIndex]);
            holder.meccamedina.setImageResource(meccamedina1[surahIndex]);

            Resources resources = getResources();
            int color3 = resources.getColor(R.color.ghali2);

            int color = resources.getColor(R.color.white);

            holder.soraname.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP);
            holder.trash.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.surahTitle2.setText(names2);
            holder.surahTitle1.setText(names1);
            holder.surahTitle.setText(names);
            holder.number.setText("" + (surahIndex + 1));

            holder.relativeLayout.setOnClickListener(v -> {
                Utils.setAnimationViews(holder.relativeLayout);
                // PlayerActivity receives its extras under the keys 1 to 7, unlike the
                // names41-style keys sent to Player, so each player reads its own key set.
                Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                intent.putExtra("5", names4);
                intent.putExtra("4", names3);
                intent.putExtra("3", names2);
                intent.putExtra("2", names1);
                intent.putExtra("1", names);
                intent.putExtra("6", paths);
                intent.putExtra("7", surahIndex);
               adManager.showInterstitial(intent, false);
            });

            holder.trash.setOnClickListener(v -> {
                Utils.setAnimationViews(holder.trash);
                showDeleteDialog(names,names1,names2,names3,names4,paths,surahIndex);
                // Runs before the user answers the dialog; the refresh after a delete happens in
                // the dialog's yes handler.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // Size of the DB_HelperFv list loaded last.
            return DataList1.size();
        }

        void showDeleteDialog(
                String name,
                String name1,
                String name2,
                String name3,
                String name4,
                String path,
                int position){
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFavourite.this);
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
            builder.setView(view);
            // Back or an outside tap cannot dismiss the dialog; the user must choose yes or no.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            view.findViewById(R.id.btn_yes).setOnClickListener(view1 -> {
                if (DataList1.size() > 0) {
                    // Deletes by all fields and the surah index, then reloads DataList1 and
                    // refreshes before the toast.
                    mDataFavourite1.deleteFavourite(name, name1, name2, name3, name4, path, position);
                    DataList1 = mDataFavourite1.getFavouriteList();
                    notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "تم حدف : " + name + " من المفضلة", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            });

            view.findViewById(R.id.btn_no).setOnClickListener(view12 -> dialog.dismiss());
        }

    }
}
