/*
 * Feeds a ListView from a list of station details, one padded text row per entry showing only the
 * station's name; the image number each entry carries is not used here.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each station of a list by name.
 */
public class New_RailStationsListBaseAdapter extends BaseAdapter {

    private final Activity context;
    private final ArrayList<Util_RailStations_ItemDetails> items;

    public New_RailStationsListBaseAdapter(Activity context, ArrayList<Util_RailStations_ItemDetails> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, the only kind of row this adapter
        // makes; otherwise a new one is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(items.get(position).getName());
        row.setPadding(16, 16, 16, 16);
        return row;
    }
}
