/*
 * Lists the entries of the static ActivitySplash.moreApps list as they stand when this screen
 * opens; nothing is loaded here. Each entry fills one HolderAd row with name, downloads, rating
 * and icon. A single Volley queue, created in onCreate, fetches every icon. The install button
 * passes the entry's package name to Utils.installAppByPackage.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.mivorio.dev540689.app527851.Helper.Utils;
import com.mivorio.dev540689.app527851.Holder.HolderAd;
import com.mivorio.dev540689.app527851.Models.AppsModels;
import com.mivorio.dev540689.app527851.R;

import java.util.List;

/**
 * Lists the promoted apps that ActivitySplash loaded; the install button opens the store page.
 */
public class Apps extends AppCompatActivity {
    /**
     * Shared by every row's icon request for the life of this activity.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_more_apps);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to the splash list, and getItemCount reads its size at
        // each call.
        recyclerView.setAdapter(new AdapterApps(ActivitySplash.moreApps));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Inner class so rows can use the activity's request queue and application context.
     */
    public class AdapterApps extends RecyclerView.Adapter<HolderAd> {
        private final List<AppsModels> apps;

        public AdapterApps(List<AppsModels> apps) {
            this.apps = apps;
        }

        @NonNull
        @Override
        public HolderAd onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HolderAd(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull HolderAd holder, int position) {
            AppsModels app = apps.get(position);
            holder.nameAd.setText(app.getName());
            holder.download.setText(app.getDownloads());
            // The same rating value drives both the text and the star bar.
            holder.ratingAd.setText(String.valueOf(app.getRating()));
            holder.ratingBarAd.setRating(app.getRating());
            // The icon is fetched from its URL; on failure the row keeps no icon.
            holder.iconAd.setImageDrawable(null);
            // Max width and height of 0 ask Volley for the image at its own size, with no
            // downscaling.
            requestQueue.add(new ImageRequest(app.getIcon(), holder.iconAd::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, error -> { }));
            // The app entry is captured per bind, so a recycled row's button always targets its
            // current entry.
            holder.install.setOnClickListener(v -> Utils.installAppByPackage(getApplicationContext(), app.getPackageName()));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
