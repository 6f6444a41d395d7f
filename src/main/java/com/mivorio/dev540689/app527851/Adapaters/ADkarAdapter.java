/*
 * Binds each AdkModels item to one ListView row. It writes the item's text to txt_adk and its name
 * to txt_adk_name, reusing recycled rows where the ListView offers them.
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
 * ListView rows of adhkar: the dhikr text and its occasion, on the given layout (items_adkar).
 */
public class ADkarAdapter extends ArrayAdapter<AdkModels> {

    /**
     * Kept for its layout inflater when new rows are created.
     */
    private Activity activity;
    /**
     * The row layout given at construction, so it must contain txt_adk and txt_adk_name.
     */
    private int layoutResourceId;

    public ADkarAdapter(Activity activity, int layoutResourceId, ArrayList<AdkModels> data) {
        super(activity, layoutResourceId, data);
        this.activity = activity;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled row is offered.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        AdkModels item = getItem(position);
        ((TextView) row.findViewById(R.id.txt_adk)).setText(item.getText());
        ((TextView) row.findViewById(R.id.txt_adk_name)).setText(item.getName());
        return row;
    }
}
