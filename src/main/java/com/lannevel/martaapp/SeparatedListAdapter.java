/*
 * Combines titled sections into one list in which each section starts with a header row, so every
 * section adds its item count plus 1. locate maps a flat position to a section and row, and
 * getItem, getItemViewType and getView all go through it; headers get view type 0 and each
 * section's own types are shifted past the earlier sections' types, so a recycled view handed to a
 * section was made by that section.
 */
package com.lannevel.martaapp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters into one list, each under its title. A title row is a header: it can't be
 * clicked, and getItem gives the title itself; any other row is its section's item.
 */
public class SeparatedListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;

    private final Context context;
    private final List<String> titles = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public SeparatedListAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String title, Adapter adapter) {
        titles.add(title);
        sections.add(adapter);
    }

    @Override
    public int getCount() {
        int total = 0;
        // An empty section still adds its header row.
        for (Adapter section : sections) {
            total += section.getCount() + 1;
        }
        return total;
    }

    /** The section of a position and the row within it (-1 for the header), as {section, row}. */
    private int[] locate(int position) {
        // Subtracts each section's size plus header until the position fits; with sections of 2
        // and 3 items, position 4 skips 3 in the first and lands at {1, 0}, and position 3 gives
        // {1, -1}, the second header. A position past the end throws.
        for (int s = 0; s < sections.size(); s++) {
            int size = sections.get(s).getCount() + 1;
            if (position < size) {
                return new int[]{s, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? titles.get(at[0]) : sections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int types = 1;
        for (Adapter section : sections) {
            types += section.getViewTypeCount();
        }
        return types;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return TYPE_HEADER;
        }
        // Type 0 is the header, so section types start at 1, offset by the type counts of earlier
        // sections; with sections of 1 and 2 types, type 1 of the second section becomes 1 + 1 + 1
        // = 3.
        int type = 1;
        for (int s = 0; s < at[0]; s++) {
            type += sections.get(s).getViewTypeCount();
        }
        return type + sections.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            return sections.get(at[0]).getView(at[1], convertView, parent);
        }
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        header.setText(titles.get(at[0]));
        header.setBackgroundColor(Color.DKGRAY);
        header.setTextColor(Color.WHITE);
        header.setPadding(12, 6, 12, 6);
        return header;
    }
}
