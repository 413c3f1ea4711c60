/*
 * Stand-in for ActionBarSherlock's MenuItem: passes each call on to the platform item it wraps.
 */
package com.actionbarsherlock.view;

/**
 * A class wrapping one platform item, unlike ActionBarSherlock, whose MenuItem is an interface.
 */
public class MenuItem {

    public static final int SHOW_AS_ACTION_IF_ROOM = android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM;

    private final android.view.MenuItem item;

    public MenuItem(android.view.MenuItem item) {
        this.item = item;
    }

    public MenuItem setIcon(int iconRes) {
        item.setIcon(iconRes);
        return this;
    }

    public MenuItem setAlphabeticShortcut(char alphaChar) {
        item.setAlphabeticShortcut(alphaChar);
        return this;
    }

    public void setShowAsAction(int actionEnum) {
        item.setShowAsAction(actionEnum);
    }

    public int getItemId() {
        return item.getItemId();
    }

    public char getAlphabeticShortcut() {
        return item.getAlphabeticShortcut();
    }
}
