package com.example.admin.videodownloader.adabter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.webkit.WebView;

import com.example.admin.videodownloader.fragments.HistoryFragment;
import com.example.admin.videodownloader.fragments.Main2Fragment;
import com.example.admin.videodownloader.fragments.VidoesFragment;
import com.example.admin.videodownloader.ui.Constant;

/**
 * Always two tabs. For the social type they are a browser page and a videos list. For the history
 * type they are HistoryFragment(true) and HistoryFragment(false). Any other type or index yields
 * null.
 */
public class SwipTabsAdapter extends FragmentStatePagerAdapter {
    Main2Fragment mainFragment;
    VidoesFragment vidoesFragment;
    String target_url, fragmentType, key;

    public SwipTabsAdapter(FragmentManager fm,
                           String fragmentType, String key, String target_url) {
        super(fm);
        this.target_url = target_url;
        this.fragmentType = fragmentType;
        this.key = key;

    }

    @Override
    public Fragment getItem(final int index) {

        // fragmentType must be non-null, or equals throws here.
        if (fragmentType.equals(Constant.FRAGMENT_TYPE_SOCIAL)) {
            switch (index) {
                case 0:
                    // Each call keeps its fragment in a field so getbrowser and getListView can
                    // reach it. The browser page is made once, so the one BrowseActivity hands
                    // its callback to is the one the pager shows.
                    if (mainFragment == null)
                        mainFragment = new Main2Fragment(target_url);
                    return mainFragment;
                case 1:
                    vidoesFragment = new VidoesFragment(key);
                    return vidoesFragment;
            }
            return null;
        } else if (fragmentType.equals(Constant.FRAGMENT_TYPE_HISTORY)) {
            switch (index) {
                case 0:
                    return new HistoryFragment(true);
                case 1:
                    return new HistoryFragment(false);

            }
            return null;
        }
        return null;


    }

    public WebView getbrowser() {
        if (mainFragment != null)
            return mainFragment.getbrowser();
        return null;

    }

    /**
     * Requires tab 1 to have been created for the social type; otherwise vidoesFragment is null.
     */
    public void getListView() {
        vidoesFragment.getListView();

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "tab";
    }
}
