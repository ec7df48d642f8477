/*
 * Robolectric tests that drive MainActivity's toolbar search box and follow a submitted URL. The
 * pager moves to the browser page at index 2, the WebView loads the URL, MyProvider records it,
 * and a finished page becomes a history row and the action bar subtitle. Each test starts a fresh
 * MainActivity and finds its search box through Screens.
 */
package com.example.admin.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.webkit.WebView;

import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.model.DBModel;
import com.example.admin.videodownloader.provider.MyProvider;
import com.example.admin.videodownloader.ui.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL box, its recent suggestions and the history that the Browser tab keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private MainActivity main;
    private SearchView search;

    @Before
    public void startMainScreen() {
        main = Robolectric.setupActivity(MainActivity.class);
        search = Screens.search(main);
    }

    @Test
    public void submittedUrlLoadsInBrowserTabAndIsSuggestedLater() throws InterruptedException {
        search.setQuery("http://example.com/page", true);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("http://example.com/page", shadowOf(Screens.browser(main)).getLastLoadedUrl());
        assertEquals(List.of("http://example.com/page"), savedQueries());

        // savedQueries keeps polling while it finds nothing, so the empty result expected after
        // this click comes only after its full two-second wait.
        shadowOf(main).clickMenuItem(18);
        assertEquals(List.of(), savedQueries());
    }

    @Test
    public void urlSubmittedBeforeBrowserPageExistsLoadsWhenItDoes() {
        ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // On a device the toolbar's menu can be built before the pager's first layout makes its pages.
        early.get().onCreateOptionsMenu(new MenuBuilder(early.get()));
        // Before visible() the pager has had no layout, so this URL is submitted before the
        // browser page is made; once the page exists it must load the held URL.
        early.get().onQueryTextSubmit("http://example.com/early");
        early.visible();
        assertEquals("http://example.com/early", shadowOf(Screens.browser(early.get())).getLastLoadedUrl());
    }

    @Test
    public void urlLoadsAfterTheScreenTurns() {
        // setup resumes the activity, and the landscape qualifier plus configurationChange
        // recreate it, so the search box and browser are looked up on the new instance.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange();
        Screens.search(turned.get()).setQuery("http://example.com/turned", true);
        assertEquals("http://example.com/turned", shadowOf(Screens.browser(turned.get())).getLastLoadedUrl());
    }

    @Test
    public void plainTextIsRefused() {
        // Text with no scheme is refused with a toast and nothing is loaded, so the WebView's last
        // URL stays null.
        search.setQuery("cats", true);
        assertEquals("Please enter valid url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Screens.browser(main)).getLastLoadedUrl());
    }

    @Test
    public void finishedPageBecomesHistoryRowAndSubtitle() {
        WebView browser = Screens.browser(main);
        // Makes the shadow WebView call the client's page callbacks on the next loadUrl, which the
        // fragment turns into OnStart, OnFinish and a history insert.
        shadowOf(browser).performSuccessfulPageLoadClientCallbacks();
        browser.loadUrl("http://example.com/visited");
        // Runs what the callbacks left queued on the main looper before the checks.
        Screens.idleFor(0);
        assertEquals("http://example.com/visited", main.getSupportActionBar().getSubtitle());
        List<DBModel> rows = new DBHistoryBookmark(main).selectAll(false, "status = ? ", Constant.STATUS_HISTORY);
        assertEquals(1, rows.size());
        assertEquals("http://example.com/visited", rows.get(0).getUrl());
    }

    /**
     * The queries MyProvider holds; saveRecentQuery writes them from a thread of its own.
     */
    private List<String> savedQueries() throws InterruptedException {
        // Reads MyProvider's suggestions through its content URI and asks only for the query
        // column.
        Uri uri = Uri.parse("content://" + MyProvider.AUTHORITY + "/suggestions");
        List<String> queries = new ArrayList<>();
        // Polls every 20 ms, at most 100 times, and stops as soon as any row appears. An empty
        // result therefore means all tries came back empty.
        for (int tries = 0; tries < 100 && queries.isEmpty(); tries++) {
            Thread.sleep(20);
            try (Cursor cursor = main.getContentResolver().query(uri, new String[]{"query"}, null, null, null)) {
                while (cursor.moveToNext()) {
                    queries.add(cursor.getString(0));
                }
            }
        }
        return queries;
    }
}
