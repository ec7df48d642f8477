/*
 * Robolectric tests of the download path. An mp4 resource seen by the browser shows the Fab, and a
 * click enqueues it with Constant.downloadManager into a folder under external storage. A progress
 * panel follows the request until it ends, and the Downloads tab lists, plays, shares and deletes
 * files. ShadowDownloadManager lets a test set a request's sizes and status directly, and each
 * test makes the files it needs through folder(name).
 */
package com.example.admin.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.fragments.DownloadFragment;
import com.example.admin.videodownloader.model.DBModel;
import com.example.admin.videodownloader.ui.Constant;
import com.example.admin.videodownloader.ui.Fab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Downloading a video that the Browser tab found, its progress panel, the rate prompt and the
 * Downloads tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The query string checks that the mp4 test looks at the URL's path rather than its end. The
     * enqueued request must still keep the whole URL.
     */
    private static final String VIDEO = "http://cdn.example.com/v/clip.mp4?token=1";

    /**
     * Builds the same path the app writes to, so a test can compare a request's destination with
     * it or place files where the lists scan.
     */
    static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Video Downloader/" + name);
    }

    @Test
    public void fabAppearsForMp4AndEnqueuesItIntoAllFolder() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebView browser = Screens.browser(main);
        Fab fab = main.findViewById(R.id.fab);
        // A css resource fails the mp4 path test, so the Fab stays GONE even after the one-second
        // wait.
        shadowOf(browser).getWebViewClient().onLoadResource(browser, "http://example.com/style.css");
        Screens.idleFor(1000);
        assertEquals(View.GONE, fab.getVisibility());

        shadowOf(browser).getWebViewClient().onLoadResource(browser, VIDEO);
        Screens.idleFor(1000);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        // The toast text joins "Downloading" with the id that enqueue returned, which main.enqueue
        // holds.
        assertEquals("Downloading" + main.enqueue, ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(Constant.downloadManager).getRequest(main.enqueue));
        assertEquals(VIDEO, request.getUri().toString());
        File target = new File(request.getDestination().getPath());
        assertEquals(folder(Constant.FOLDER_ALL), target.getParentFile());
        // The file name is digits plus .mp4, so only its form is checked, not a fixed name.
        assertTrue(target.getName().matches("\\d+\\.mp4"));
        assertTrue(target.getParentFile().isDirectory());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_process).getVisibility());
    }

    @Test
    public void fabWithoutVideoGivesNetworkError() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // No video URL has been received, so a click shows the error and enqueues nothing.
        main.findViewById(R.id.fab).performClick();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(Constant.downloadManager).getRequestCount());
    }

    @Test
    public void progressPanelFollowsDownloadAndHidesWhenDone() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Enqueued directly so the test owns the request and can set its sizes: 100 of 200 bytes
        // gives the 50% text and the seek bar value 50 checked below.
        main.enqueue = Constant.downloadManager.enqueue(new DownloadManager.Request(Uri.parse(VIDEO)).setTitle("Downloading Video"));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(Constant.downloadManager).getRequest(main.enqueue));
        request.setTotalSize(200);
        request.setBytesSoFar(100);
        // Installed four days ago and launched four times: the finished download makes the fifth.
        main.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).putInt("launches", 4).commit();
        // Starts the panel's polling for main.enqueue and labels it with the given file name.
        main.setupProgress("1.mp4");
        TextView percent = main.findViewById(R.id.tv_progress);
        View panel = main.findViewById(R.id.ll_process);
        // The panel's thread polls with no pause until the download succeeds.
        try {
            runPostsUntil(() -> "50%".contentEquals(percent.getText()));
            assertEquals(50, ((SeekBar) main.findViewById(R.id.sb_process)).getProgress());
            assertEquals("Downloading Video:1.mp4", ((TextView) main.findViewById(R.id.tv_file_name)).getText().toString());
            assertEquals(View.VISIBLE, panel.getVisibility());
            // With all 200 bytes received the panel must hide, even though the status becomes
            // successful only in the finally block.
            request.setBytesSoFar(200);
            runPostsUntil(() -> panel.getVisibility() == View.GONE);
        } finally {
            // Marking the request successful here ends the thread's polling even when an assertion
            // above fails, so the thread does not outlive the test.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        // The stored install date and launch count put the finished download at the point where
        // the rate dialog must appear.
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void progressPanelHidesWhenDownloadFailsOrIsCancelled() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class,
                new Intent().putExtra(Constant.KEY, Constant.KEY_FB)).setup().get();
        View mainPanel = main.findViewById(R.id.ll_process);
        View browsePanel = browse.findViewById(R.id.ll_process);
        // Each screen runs once with a failed request and once with a removed one, and both panels
        // must hide in each round.
        for (boolean cancel : new boolean[]{false, true}) {
            main.enqueue = stopped(cancel);
            main.setupProgress("1.mp4");
            browse.enqueue = stopped(cancel);
            browse.setupProgress("2.mp4");
            runPostsUntil(() -> mainPanel.getVisibility() == View.GONE && browsePanel.getVisibility() == View.GONE);
        }
    }

    /**
     * A download that has failed, or one removed as a cancel from the notification removes it.
     */
    private static long stopped(boolean cancel) {
        // Each call enqueues a new request, so main and browse get ids of their own.
        long id = Constant.downloadManager.enqueue(new DownloadManager.Request(Uri.parse(VIDEO)));
        if (cancel) {
            Constant.downloadManager.remove(id);
        } else {
            shadowOf(shadowOf(Constant.downloadManager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        }
        return id;
    }

    /**
     * Runs the main looper's posts one at a time, as a thread that keeps posting never lets it idle.
     */
    private static void runPostsUntil(BooleanSupplier done) {
        // Gives up after five seconds, so a panel that never hides fails with "timed out" instead
        // of hanging.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void downloadsTabPlaysSharesAndDeletesFiles() throws IOException {
        File video = new File(folder(Constant.FOLDER_ALL), "1.mp4");
        // mkdirs and createNewFile both return true only if neither exists yet, so this also
        // proves the test starts from empty storage.
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waits out the list's one-second-late scan before the adapter is read.
        Screens.idleFor(1000);
        View page = Screens.page(main, DownloadFragment.class).getView();
        ListView list = page.findViewById(R.id.gridview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.noVideo).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(video), play.getData());

        // Builds row 0's view from the adapter to reach its share and delete buttons.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_share).performClick();
        // The share intent arrives wrapped in a chooser, so it is taken from EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(video.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        row.findViewById(R.id.img_delete).performClick();
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void listsClosedBeforeTheirScanLeaveTheirScreenAlone() {
        // The seeded history row gives HistoryActivity something to scan.
        DBModel visit = new DBModel();
        visit.setUrl("http://example.com/visited");
        visit.setStatus(Constant.STATUS_HISTORY);
        new DBHistoryBookmark(RuntimeEnvironment.getApplication()).insert(visit);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(HistoryActivity.class).setup().pause().stop().destroy();
        // Both screens are destroyed before their one-second scans run, and idling past that time
        // must not throw when the late results arrive.
        Screens.idleFor(1000);
    }

    @Test
    public void emptyFolderShowsNoVideo() {
        // An All folder that exists but is empty makes the list hide and the noVideo text show.
        assertTrue(folder(Constant.FOLDER_ALL).mkdirs());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Screens.idleFor(1000);
        View page = Screens.page(main, DownloadFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noVideo).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.gridview).getVisibility());
    }
}
