package com.lannevel.martaapp;

import android.graphics.drawable.Drawable;

/**
 * One entry of the popup menu: its action id, title and icon. A sticky item leaves the menu open
 * after it is tapped.
 */
public class PopupMenu_ActionItem {

    private final int actionId;
    private final String title;
    private final Drawable icon;
    private boolean sticky;

    public PopupMenu_ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSticky() {
        return sticky;
    }
}
