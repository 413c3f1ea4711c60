/*
 * Wraps one Typeface so font lists can hold it as an item.
 */
package com.telvimex.notepad.model;

import android.graphics.Typeface;

public class FontItem {

    public Typeface typeface;

    public FontItem(Typeface typeface) {
        this.typeface = typeface;
    }
}
