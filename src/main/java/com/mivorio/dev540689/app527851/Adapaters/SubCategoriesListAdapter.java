/*
 * Binds each AdkModels item to one ListView row, showing a one-based row number and the item's
 * name. Recycled rows are reused where the ListView offers them.
 */
package com.mivorio.dev540689.app527851.Adapaters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivorio.dev540689.app527851.Models.AdkModels;
import com.mivorio.dev540689.app527851.R;

import java.util.ArrayList;

/**
 * ListView rows of occasions: a running number and the occasion name, on the given layout
 * (items_occasino).
 */
public class SubCategoriesListAdapter extends ArrayAdapter<AdkModels> {

    private Activity activity;
    /**
     * The row layout given at construction, so it must contain counter and txt_occasion.
     */
    private int layoutResourceId;

    public SubCategoriesListAdapter(Activity activity, int layoutResourceId, ArrayList<AdkModels> data) {
        super(activity, layoutResourceId, data);
        this.activity = activity;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        ((TextView) row.findViewById(R.id.counter)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.txt_occasion)).setText(getItem(position).getName());
        return row;
    }
}
