/* Replacement for the MaterialTabs library, which no registry serves: a working row of icon tabs. */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs. The selected tab is drawn opaque, the others faded.
 */
public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialTab newTab() {
        return new MaterialTab(new ImageView(getContext()));
    }

    public void addTab(final MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab.position == selected) {
                    tab.listener.onTabReselected(tab);
                    return;
                }
                MaterialTab left = tabs.get(selected);
                setSelectedNavigationItem(tab.position);
                left.listener.onTabUnselected(left);
                tab.listener.onTabSelected(tab);
            }
        });
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        setSelectedNavigationItem(selected);
    }

    public void setSelectedNavigationItem(int position) {
        selected = position;
        for (MaterialTab tab : tabs) {
            tab.view.setSelected(tab.position == position);
            tab.view.setAlpha(tab.position == position ? 1f : 0.4f);
        }
    }
}
