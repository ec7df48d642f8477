/*
 * Robolectric tests that follow a site from the Social tab into BrowseActivity. The intent carries
 * the site key, the browser page opens that site's URL, a found mp4 is saved in the site's own
 * folder, and the downloads page lists that folder. They also check that recreation keeps both
 * pages and that the Fab hides off the browser page and comes back with it on both screens.
 */
package com.example.admin.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.admin.videodownloader.fragments.SocialFragment;
import com.example.admin.videodownloader.fragments.VidoesFragment;
import com.example.admin.videodownloader.ui.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;

/**
 * The Social tab and BrowseActivity: a site's page, its downloads and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void siteOpensBrowsesDownloadsAndListsItsVideos() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView sites = Screens.page(main, SocialFragment.class).getListView();
        // There is one row per key in SocialFragment's list, and row 0 is Facebook.
        assertEquals(6, sites.getAdapter().getCount());
        sites.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Constant.KEY_FB, open.getStringExtra(Constant.KEY));

        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, open).setup().get();
        Screens.idleFor(1000);
        Toolbar toolbar = browse.findViewById(R.id.toolbar);
        assertEquals(Constant.KEY_FB, toolbar.getTitle());
        WebView browser = Screens.browser(browse);
        // The browser page starts at this URL, chosen from the key that the intent carried.
        assertEquals("https://m.facebook.com", shadowOf(browser).getLastLoadedUrl());
        // The resource is reported straight through the client, and no page load is needed for the
        // Fab to appear.
        shadowOf(browser).getWebViewClient().onLoadResource(browser, "https://video.example.com/a.mp4");
        View fab = browse.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(Constant.downloadManager).getRequest(browse.enqueue));
        assertEquals("https://video.example.com/a.mp4", request.getUri().toString());
        File folder = new File(request.getDestination().getPath()).getParentFile();
        // The destination folder is named by the key, not FOLDER_ALL as on the main screen.
        assertEquals(DownloadTest.folder(Constant.FOLDER_FB), folder);
        assertTrue(folder.isDirectory());

        // A file placed in the site folder after the download must show up in the downloads page
        // after its scan.
        assertTrue(new File(folder, "1.mp4").createNewFile());
        VidoesFragment downloads = Screens.page(browse, VidoesFragment.class);
        downloads.getListView();
        Screens.idleFor(1000);
        assertEquals(1, ((ListView) downloads.getView().findViewById(R.id.gridview)).getAdapter().getCount());

        ((ViewGroup) browse.findViewById(R.id.tabHost)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) browse.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Downloads", toolbar.getTitle());

        // The back key is handled by the activity itself, which both consumes it and finishes.
        assertTrue(browse.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(browse.isFinishing());
    }

    @Test
    public void siteScreenKeepsItsPagesWhenRecreated() throws IOException {
        // The file exists before the screen is built, so the recreated downloads page must find it
        // on its own scan.
        assertTrue(DownloadTest.folder(Constant.FOLDER_VIMEO).mkdirs() && new File(DownloadTest.folder(Constant.FOLDER_VIMEO), "1.mp4").createNewFile());
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class,
                new Intent().putExtra(Constant.KEY, Constant.KEY_VIMEO)).setup().recreate().get();
        Screens.idleFor(1000);
        assertEquals("https://vimeo.com/", shadowOf(Screens.browser(browse)).getLastLoadedUrl());
        View downloads = Screens.page(browse, VidoesFragment.class).getView();
        assertEquals(1, ((ListView) downloads.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void fabReturnsWithTheBrowserPage() {
        // The browser page is index 2 on MainActivity and index 0 on BrowseActivity, and page 1 is
        // a different page on both.
        fabFollowsBrowserPage(Robolectric.setupActivity(MainActivity.class), 2);
        fabFollowsBrowserPage(Robolectric.buildActivity(BrowseActivity.class,
                new Intent().putExtra(Constant.KEY, Constant.KEY_FB)).setup().get(), 0);
    }

    private static void fabFollowsBrowserPage(FragmentActivity screen, int browserPage) {
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(browserPage);
        WebView browser = Screens.browser(screen);
        shadowOf(browser).getWebViewClient().onLoadResource(browser, "https://video.example.com/a.mp4");
        View fab = screen.findViewById(R.id.fab);
        // Leaving the browser page must hide the Fab even though a video is known.
        pager.setCurrentItem(1);
        Screens.idleFor(1000);
        assertEquals(View.GONE, fab.getVisibility());
        // Returning must show it again without another video being reported.
        pager.setCurrentItem(browserPage);
        Screens.idleFor(1000);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
