/*
 * Row holder for the main list in a RecyclerView. It inflates items_list without attaching it and
 * caches two images, four text views, the row container and the favourite icon as public fields
 * that an adapter fills on bind. The view with id cardView is assigned to a RelativeLayout field,
 * so the layout must declare it as that type or a subclass, or the assignment throws
 * ClassCastException.
 */
package com.mivorio.dev540689.app527851.Holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app527851.R;

public class HolderList extends RecyclerView.ViewHolder {
    public ImageView soraname, meccamedina;

    public TextView trackTitle, surahTitle1, surahTitle2, number;
    public RelativeLayout relativeLayout;
    public ImageView trackFavourite;
    /**
     * Not assigned by the constructor; it stays null unless other code sets it.
     */
    public Context context;

    public HolderList(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.items_list, container, false));
        soraname = itemView.findViewById(R.id.sora_name);
        meccamedina = itemView.findViewById(R.id.mecca_medina);
        trackTitle = itemView.findViewById(R.id.title_list);
        surahTitle1 = itemView.findViewById(R.id.title_list1);
        surahTitle2 = itemView.findViewById(R.id.title_list2);
        number = itemView.findViewById(R.id.counter);
        relativeLayout = itemView.findViewById(R.id.cardView);
        trackFavourite = itemView.findViewById(R.id.fav);
    }
}
