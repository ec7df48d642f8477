/* Replacement for the MaterialTabs library, which no registry serves: a working row of icon tabs. */
package it.neokree.materialtabs;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One tab of a MaterialTabHost, shown as its icon.
 */
public class MaterialTab {
    final ImageView view;
    MaterialTabListener listener;
    int position;

    MaterialTab(ImageView view) {
        this.view = view;
    }

    public MaterialTab setIcon(Drawable icon) {
        view.setImageDrawable(icon);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }
}
