/*
 * Row holder for an app-promotion item in a RecyclerView. The constructor inflates items_apps
 * against the parent without attaching it, because RecyclerView attaches rows itself. It then
 * caches the card, icon, name, download text, rating text, rating bar and install button as public
 * fields for the adapter to bind. Each lookup runs once per holder, so rebinding a recycled row
 * never repeats findViewById.
 */
package com.mivorio.dev540689.app527851.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.R;

public class HolderAd extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ImageView iconAd;
    public TextView nameAd, download, ratingAd;
    public RatingBar ratingBarAd;
    public AppCompatButton install;

    public HolderAd(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.items_apps, container, false));
        cardView = itemView.findViewById(R.id.cardView);
        iconAd = itemView.findViewById(R.id.icon_ad);
        nameAd = itemView.findViewById(R.id.app_name);
        download = itemView.findViewById(R.id.app_download);
        ratingAd = itemView.findViewById(R.id.ratingCount_ad);
        ratingBarAd = itemView.findViewById(R.id.ratingBar);
        install = itemView.findViewById(R.id.install);
    }
}
