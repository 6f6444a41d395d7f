/*
 * Row holder for the favourites list. It inflates item_fav and caches the same two images, four
 * text views and row container as the main list row, plus a trash icon in place of the favourite
 * icon. item_fav must define the ids sora_name, mecca_medina, title_list, title_list1,
 * title_list2, counter, cardView and trash with compatible view types, and cardView is assigned as
 * a RelativeLayout.
 */
package com.mivorio.dev540689.app527851.Holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.R;

public class HolderListFavourite extends RecyclerView.ViewHolder {

    public ImageView soraname, meccamedina;
    public TextView surahTitle1, surahTitle2;
    public TextView surahTitle, number;
    public RelativeLayout relativeLayout;
    public ImageView trash;


    public HolderListFavourite(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.item_fav, container, false));
        soraname = itemView.findViewById(R.id.sora_name);
        meccamedina = itemView.findViewById(R.id.mecca_medina);
        surahTitle2 = itemView.findViewById(R.id.title_list2);
        surahTitle1 = itemView.findViewById(R.id.title_list1);
        surahTitle = itemView.findViewById(R.id.title_list);
        number = itemView.findViewById(R.id.counter);
        relativeLayout = itemView.findViewById(R.id.cardView);
        trash = itemView.findViewById(R.id.trash);

    }
}
