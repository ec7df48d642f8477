/*
 * Supplies three pager pages, social, downloads and a web browser, with titles read from string
 * resources at construction. getItem builds a new fragment for the requested position and keeps it
 * in a field, so getbrowser and getListView can reach the browser and downloads pages later. Each
 * of those fields stays null until the pager has requested that page.
 */
package com.example.admin.videodownloader.adabter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.webkit.WebView;

import com.example.admin.videodownloader.R;
import com.example.admin.videodownloader.fragments.DownloadFragment;
import com.example.admin.videodownloader.fragments.SocialFragment;
import com.example.admin.videodownloader.fragments.WebBrowserFragment;
import com.example.admin.videodownloader.interfaces.interact;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Static and public, so the localized titles the constructor sets replace these defaults for
     * every reader.
     */
    public static String[] CONTENT = new String[]{"Social", "Downloads", "Browser"};
    private final Context context;
    private final interact connection;
    private int mCount = CONTENT.length;
    private SocialFragment socialFragment;
    private DownloadFragment downloadFragment;
    private WebBrowserFragment browserFragment;

    public HomePagerAdapter(FragmentManager fm, Context context, interact connection) {
        super(fm);
        this.context = context;
        CONTENT = new String[]{this.context.getResources().getString(R.string.Social),
                this.context.getResources().getString(R.string.Downloads),
                this.context.getResources().getString(R.string.Browser)};
        mCount = CONTENT.length;
        this.connection = connection;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment currentfrag;
        // Position 2 gets the browser, 1 gets the downloads list, and any other value, including
        // 0, gets the social page.
        if (position == 2) {
            currentfrag = browserFragment = new WebBrowserFragment();
            // Only the browser page receives the connection passed to the constructor.
            browserFragment.Setconnection(connection);

        } else if (position == 1) {
            currentfrag = downloadFragment = new DownloadFragment();
        } else
            currentfrag = socialFragment = new SocialFragment();
        return currentfrag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Modulo keeps the index inside the three titles, so position 4 gives CONTENT[1].
        return CONTENT[position % CONTENT.length];
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Returns null until getItem(2) has run.
     */
    public WebView getbrowser() {
        if (browserFragment != null)
            return browserFragment.getbrowser();

        return null;

    }

    /**
     * Requires getItem(1) to have run first; downloadFragment is unset before that.
     */
    public void getListView() {
        downloadFragment.getListView();

    }

}
