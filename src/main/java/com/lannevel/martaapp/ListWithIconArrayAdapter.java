/*
 * Shows a label array as list rows, each a TextView with the drawable whose resource id sits at
 * the same index drawn to its left.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A list of labels, each row showing its label with the icon of the same index.
 */
public class ListWithIconArrayAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] labels;
    private final Integer[] drawableIds;

    public ListWithIconArrayAdapter(Activity context, String[] labels, Integer[] drawableIds) {
        // Resource 0 is fine because getView builds its own rows; labels gives the adapter its
        // count.
        super(context, 0, labels);
        this.context = context;
        this.labels = labels;
        this.drawableIds = drawableIds;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView row = view instanceof TextView ? (TextView) view : new TextView(context);
        row.setText(labels[position]);
        row.setPadding(16, 16, 16, 16);
        row.setCompoundDrawablePadding(16);
        // drawableIds needs at least as many entries as labels.
        row.setCompoundDrawablesWithIntrinsicBounds(drawableIds[position], 0, 0, 0);
        return row;
    }
}
