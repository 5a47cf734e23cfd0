/*
 * Renders rows stored as string maps: each row gets a horizontal layout with one image for every
 * icon key the row holds, followed by a vertical column with one text line per text key. Values
 * under icon keys are drawable resource names, resolved at draw time through getIdentifier;
 * subclasses only choose the two key lists.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * A list adapter over rows kept as maps: each row shows the drawables named by the icon keys it
 * holds, then the text under each of its text keys. The screens' binders name their keys.
 */
public class Util_BinderData extends BaseAdapter {

    private final Activity activity;
    private final List<HashMap<String, String>> data;
    private final String[] textKeys;
    private final String[] iconKeys;

    public Util_BinderData(Activity activity, List<HashMap<String, String>> data, String[] textKeys, String[] iconKeys) {
        this.activity = activity;
        this.data = data;
        this.textKeys = textKeys;
        this.iconKeys = iconKeys;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> row = data.get(position);
        // A fresh layout is built on every call; convertView is not reused.
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(8, 8, 8, 8);
        for (String key : iconKeys) {
            // An icon key missing from the row adds no image, so a row may show fewer icons than
            // there are keys.
            if (row.get(key) == null) {
                continue;
            }
            ImageView icon = new ImageView(activity);
            icon.setImageResource(activity.getResources().getIdentifier(row.get(key), "drawable", activity.getPackageName()));
            layout.addView(icon);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(12, 0, 0, 0);
        // Every text key adds a line, even when the row has no value for that key.
        for (String key : textKeys) {
            TextView text = new TextView(activity);
            text.setText(row.get(key));
            texts.addView(text);
        }
        layout.addView(texts);
        return layout;
    }
}
