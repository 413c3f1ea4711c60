/*
 * Stand-in for materialiconlib's MaterialMenuInflater (not served): inflates the menu through the
 * MenuInflater it is given; the plain icons take no colour.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

public class MaterialMenuInflater {

    private final MenuInflater menuInflater;

    private MaterialMenuInflater(MenuInflater menuInflater) {
        this.menuInflater = menuInflater;
    }

    public static MaterialMenuInflater with(Context context, MenuInflater menuInflater) {
        return new MaterialMenuInflater(menuInflater);
    }

    public MaterialMenuInflater setDefaultColor(int color) {
        return this;
    }

    public void inflate(int menuRes, Menu menu) {
        menuInflater.inflate(menuRes, menu);
    }
}
