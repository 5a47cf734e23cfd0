/*
 * Feeds an expandable list from a list of header strings and a map from each header to its rows.
 * It keeps the caller's references, so changes made to them show at the next call. Every group is
 * drawn as a bold TextView and every row as an indented one, and a recycled view is reused only
 * when it is already a TextView.
 */
package com.lannevel.martaapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Groups with their child rows, read from the lists it was given as they are at each call, so a
 * screen that refills those lists in place only has to notify the adapter.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> headers;
    /**
     * Keyed by header text, so equal headers would share one child list.
     */
    private final HashMap<String, List<String>> children;

    public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> rows = children.get(headers.get(groupPosition));
        // A header with no map entry reports zero children instead of throwing.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; hasStableIds returns false, so the list view does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        header.setText((String) getGroup(groupPosition));
        header.setTypeface(null, Typeface.BOLD);
        // Padding is in pixels; 48 on the left for headers and 64 for rows sets children one step
        // further in.
        header.setPadding(48, 12, 12, 12);
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText((String) getChild(groupPosition, childPosition));
        row.setPadding(64, 8, 12, 8);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
