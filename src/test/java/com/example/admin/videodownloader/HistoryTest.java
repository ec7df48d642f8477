/*
 * Robolectric tests of history and bookmarks. A finished page is stored as a history row and a
 * bookmarked URL as a bookmark row. HistoryActivity shows them in two tabs, read as the first and
 * second fragments of its fragment manager, history then bookmarks. Their rows can be deleted or
 * reopened in MainActivity, and their text is read back through the adapters' views.
 */
package com.example.admin.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.ui.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Visits and bookmarks, HistoryActivity's two tabs and reopening a row on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void visitsAndBookmarksAreListedDeletedAndReopened() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebView browser = Screens.browser(main);
        // The shadow runs the page callbacks on every later load, so both the visited URL and the
        // searched one become history rows, in that order.
        shadowOf(browser).performSuccessfulPageLoadClientCallbacks();
        browser.loadUrl("http://example.com/visited");
        Screens.search(main).setQuery("http://example.com/marked", true);
        Screens.idleFor(0);
        // The menu item with id 21 bookmarks the URL last loaded, and the toast confirms it.
        shadowOf(main).clickMenuItem(21);
        assertEquals("Bookmark added successfully", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(22);
        // The menu item with id 22 starts HistoryActivity. Robolectric does not launch started
        // activities, so the intent is replayed into a built one.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the tabs' delayed scans fill the lists.
        Screens.idleFor(1000);
        List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
        ListView visits = tabs.get(0).getView().findViewById(R.id.gridview);
        ListView bookmarks = tabs.get(1).getView().findViewById(R.id.gridview);
        assertEquals(List.of("http://example.com/visited", "http://example.com/marked"), urls(visits));
        assertEquals(List.of("http://example.com/marked"), urls(bookmarks));

        // Delete is pressed on a freshly built row view, yet both the adapter and the table must
        // lose the row.
        bookmarks.getAdapter().getView(0, null, bookmarks).findViewById(R.id.img_delete).performClick();
        assertEquals(0, bookmarks.getAdapter().getCount());
        assertEquals(0, new DBHistoryBookmark(history).selectAll(false, "status = ? ", Constant.STATUS_BOOKMARK).size());

        // Tapping a history row finishes HistoryActivity and sends its URL to MainActivity as the
        // "url" extra, which the new MainActivity then loads.
        visits.performItemClick(null, 0, 0);
        assertTrue(history.isFinishing());
        Intent reopen = shadowOf(history).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("http://example.com/visited", reopen.getStringExtra("url"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, reopen).setup().get();
        assertEquals("http://example.com/visited", shadowOf(Screens.browser(again)).getLastLoadedUrl());
    }

    @Test
    public void emptyTabsSayWhatIsMissing() {
        // No rows are seeded, so each tab shows its own empty message.
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        Screens.idleFor(1000);
        List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
        TextView noHistory = tabs.get(0).getView().findViewById(R.id.noVideo);
        TextView noBookmarks = tabs.get(1).getView().findViewById(R.id.noVideo);
        assertEquals(View.VISIBLE, noHistory.getVisibility());
        assertEquals("No History available!", noHistory.getText().toString());
        assertEquals("No Bookmarks available!", noBookmarks.getText().toString());
    }

    @Test
    public void tabsKeepTheirKindWhenRecreated() {
        // recreate rebuilds the activity and its fragments, and each tab must still show its own
        // empty text, so the kind of each tab survives recreation.
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup().recreate();
        Screens.idleFor(1000);
        List<Fragment> tabs = history.get().getSupportFragmentManager().getFragments();
        assertEquals("No History available!", ((TextView) tabs.get(0).getView().findViewById(R.id.noVideo)).getText().toString());
        assertEquals("No Bookmarks available!", ((TextView) tabs.get(1).getView().findViewById(R.id.noVideo)).getText().toString());
    }

    @Test
    public void bookmarkWithoutUrlIsRefused() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Nothing has been loaded on a fresh MainActivity, so bookmarking is refused.
        shadowOf(main).clickMenuItem(21);
        assertEquals("Please enter url", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> urls(ListView list) {
        List<String> urls = new ArrayList<>();
        // Builds each row's view in turn and reads its tv_url text, giving the URLs in adapter
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            urls.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_url)).getText().toString());
        }
        return urls;
    }
}
