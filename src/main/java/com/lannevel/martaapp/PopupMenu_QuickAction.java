/*
 * Builds a popup menu as a dark LinearLayout of text rows, one per added item with its icon at the
 * left, wrapped in a focusable PopupWindow. Items are added before show is called; each row's
 * click handler reads the listener field at tap time, so the listener may be set before or after
 * the items are added. After notifying the listener, a row closes the popup unless its item is
 * sticky.
 */
package com.lannevel.martaapp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu every screen opens from its top button: a popup listing each item's icon and title.
 * A tap hands the item's position and action id to the listener, then closes the popup unless the
 * item is sticky.
 */
public class PopupMenu_QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(PopupMenu_QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final LinearLayout track;
    private final PopupWindow window;
    private final List<PopupMenu_ActionItem> items = new ArrayList<PopupMenu_ActionItem>();
    private OnActionItemClickListener listener;

    public PopupMenu_QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        // Any value other than LinearLayout.VERTICAL (1) lays the rows out horizontally.
        track.setOrientation(orientation == LinearLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        track.setBackgroundColor(Color.DKGRAY);
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
    }

    public void addActionItem(PopupMenu_ActionItem item) {
        // pos is read before the add, so it is the new item's index in items and matches the row's
        // place in track; for a third item it is 2.
        final int pos = items.size();
        items.add(item);
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextColor(Color.WHITE);
        row.setPadding(16, 12, 16, 12);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(12);
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu_ActionItem clicked = items.get(pos);
                if (listener != null) {
                    listener.onItemClick(PopupMenu_QuickAction.this, pos, clicked.getActionId());
                }
                // isSticky is checked only after the listener has run, and the listener may
                // already have called dismiss itself.
                if (!clicked.isSticky()) {
                    dismiss();
                }
            }
        });
        track.addView(row);
    }

    /**
     * A position that was never added throws IndexOutOfBoundsException.
     */
    public PopupMenu_ActionItem getActionItem(int index) {
        return items.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
