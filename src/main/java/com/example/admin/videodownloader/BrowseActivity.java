/*
 * Runs an in-app browser for one chosen video site: page 0 of a swipe pager holds the browser
 * fragment and page 1 a downloads list, and a tab strip stays in step with the pager. The intent's
 * key picks the start address and the storage subfolder. The fragment reports page starts, page
 * ends and intercepted media sources through the interact callbacks, which store the latest media
 * address in url, set videoFound and show the FAB. Tapping the FAB hands that address to the
 * system DownloadManager as a timestamped .mp4 and starts a thread that polls the download to
 * drive the progress panel. While no WebView is known, the activity registers itself again as the
 * fragment's callback.
 */
package com.example.admin.videodownloader;

import android.app.DownloadManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.admin.videodownloader.adabter.SwipTabsAdapter;
import com.example.admin.videodownloader.fragments.Main2Fragment;
import com.example.admin.videodownloader.interfaces.Ajax;
import com.example.admin.videodownloader.interfaces.interact;
import com.example.admin.videodownloader.ui.Constant;
import com.example.admin.videodownloader.ui.Fab;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BrowseActivity extends AppCompatActivity implements MaterialTabListener, interact, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Start pages for the supported sites; onCreate copies one of them into target_url according
     * to key.
     */
    private static final String fb_url = "https://m.facebook.com";
    private static final String insta_url = "https://www.instagram.com/";
    private static final String vimeo_url = "https://vimeo.com/";
    private static final String tiktok_url = "https://director.tiktok.biz/";
    private static final String twitter_url = "https://twitter.com/";
    private static final String dm_url = "https://www.dailymotion.com/";

    private SwipTabsAdapter mAdapter;
    Toolbar toolbar;
    private Fab fab;
    private Resources res;
    private ViewPager pager;
    /**
     * Static, so it is shared by every instance; onPageSelected sets it false on page 0 and true
     * on any other page.
     */
    public static boolean show;
    /**
     * url holds the last intercepted media address and is what onClick downloads; it stays null
     * until a callback has set it.
     */
    private String url, title;
    private WebView browser;
    MaterialTabHost tabHost;
    private String key, target_url, VideoFolder;
    /**
     * videoFound is set when a media URL or a YouTube watch page has been seen. It decides whether
     * the FAB comes back when the user returns to page 0.
     */
    private boolean videoFound = false, watchPage = false;
    /**
     * Id returned by DownloadManager.enqueue; the polling thread filters its query by this id.
     */
    long enqueue;
    SeekBar sb_process;
    TextView tv_progress, tv_file_name;
    LinearLayout ll_process;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);

        // The extra must be present, because key.equals below is called on it directly.
        key = getIntent().getStringExtra(Constant.KEY);
        res = getResources();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(key);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Each known key sets both the start address and the folder name; a key matching none of
        // the six leaves target_url and VideoFolder null.
        if (key.equals(Constant.KEY_FB)) {
            target_url = fb_url;
            VideoFolder = Constant.FOLDER_FB;
        } else if (key.equals(Constant.KEY_INSTA)) {
            target_url = insta_url;
            VideoFolder = Constant.FOLDER_INSTA;
        } else if (key.equals(Constant.KEY_VIMEO)) {
            target_url = vimeo_url;
            VideoFolder = Constant.FOLDER_VIMEO;
        } else if (key.equals(Constant.KEY_TIKTOK)) {
            target_url = tiktok_url;
            VideoFolder = Constant.FOLDER_TIKTOK;
        } else if (key.equals(Constant.KEY_TWITTER)) {
            target_url = twitter_url;
            VideoFolder = Constant.FOLDER_TWITTER;
        } else if (key.equals(Constant.KEY_DM)) {
            target_url = dm_url;
            VideoFolder = Constant.FOLDER_DM;
        }
        setupFab();
        ll_process = findViewById(R.id.ll_process);
        tv_file_name = findViewById(R.id.tv_file_name);
        sb_process = findViewById(R.id.sb_process);
        tv_progress = findViewById(R.id.tv_progress);
        tabHost = findViewById(R.id.tabHost);
        pager = findViewById(R.id.pager);

        // Page 0 of this adapter is cast to Main2Fragment further down, so the social fragment
        // type must put that fragment first.
        mAdapter = new SwipTabsAdapter(getSupportFragmentManager(), Constant.FRAGMENT_TYPE_SOCIAL, key, target_url);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        // Keeps the tab strip and toolbar title in step with swipes, and hides the FAB as soon as
        // page 0 is left.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
                if (position == 0) {
                    toolbar.setTitle(key);
                    browser = mAdapter.getbrowser();
                } else {
                    fab.hidescale();
                    browser = mAdapter.getbrowser();
                    toolbar.setTitle("Downloads");
                }
            }

        });
        // The activity's own onPageSelected runs as well, so the FAB comes back with page 0.
        pager.addOnPageChangeListener(this);


        // One tab per adapter page; getIcon has icons only for positions 0 and 1 and returns null
        // for any later page.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            tabHost.addTab(
                    tabHost.newTab()
                            .setIcon(getIcon(i))
                            .setTabListener(this));
        }
        // No WebView has been handed over yet, so this registers the activity as the fragment's
        // callback. The WebView then arrives through oncreate or OnFinish.
        if (browser == null && mAdapter != null)

            ((Main2Fragment) mAdapter.getItem(0)).Setconnection(this);

        firstResume = true;
        // The FAB starts hidden and is shown only once a callback reports media.
        fab.hide(true);
    }

    @Override
    public void onItemClick(String url, int mimetype, ArrayList<HashMap<String, String>> list) {
        pager.setCurrentItem(0, true);
    }

    @Override
    public void oncreate(WebView webView) {
        this.browser = webView;
    }

    @Override
    public void OnReceiveVideoUrl(WebView mWebView, String url, String cookies, String user_agent) {
        fab.show(true);
        this.url = url;
        videoFound = true;
        // Ajax.title is static, so clearing it here is seen by every user of Ajax.
        Ajax.title = "";
        fab.shake(700);

    }

    @Override
    public void OnFinish(WebView webView) {
        this.browser = webView;
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

    }

    @Override
    public void onAudioSourcesIntercept(String audioSrc, String title) {
        fab.show(true);
        videoFound = true;
        this.url = audioSrc;
        Ajax.title = "";
        videoFound = true;
        this.title = "";
        fab.shake(700);
    }

    @Override
    public void onAudioSrcIntercept(String audioSrc, String title) {
        fab.show(true);
        this.url = audioSrc;
        Ajax.title = "";
        fab.shake(700);
        this.videoFound = true;
        this.title = "";
    }

    @Override
    public void onVideoSourcesIntercept(String videoSrc, String title) {
        fab.show(true);
        videoFound = true;
        if (!videoSrc.equals(browser.getTitle()))
            this.title = "";

        // Opening brackets are stripped only when the string starts with one; closing brackets are
        // always stripped.
        if (videoSrc.startsWith("["))
            videoSrc = videoSrc.replace("[", "");

        videoSrc = videoSrc.replace("]", "");
        String array[] = videoSrc.split(",");
        for (int i = 0; i < array.length; i++)
            array[i] = array[i].replace("\"", "");

        url = array[0];
        fab.shake(700);
        this.title = "";
        Ajax.title = "";
    }

    @Override
    public void onVideoSrcIntercept(String videoSrc, String title) {
        fab.show(true);
        videoFound = true;
        if (!videoSrc.equals(browser.getTitle()))
            this.title = "";
        url = videoSrc.replace("[", "");
        url = url.replace("]", "");
        fab.shake(700);
        Ajax.title = "";
    }

    @Override
    public void onplay(String audioSrc, String videoSrc, String title) {

    }

    @Override
    public void OnStartsite(WebView webView) {

    }

    /**
     * Runs as each page starts loading. A URL with both youtube.com and "v=" shows the FAB, and
     * any other URL hides it and clears videoFound and watchPage.
     */
    @Override
    public void OnStart(WebView webView) {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        // getUrl must not return null here. For example, a youtube.com/watch?v=abc address
        // contains both parts, so the FAB shows; a youtube.com home page lacks v= and hides it.
        if (webView.getUrl().contains("youtube.com") && webView.getUrl().contains("v=")) {
            fab.show(true);
            videoFound = true;
            watchPage = true;
            fab.shake(700);
        } else {
            fab.hide(true);
            videoFound = false;
            watchPage = false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Registers the callback again while no WebView is known. On page 0 the FAB reappears only if
     * videoFound is set.
     */
    @Override
    public void onPageSelected(int position) {
        if (browser == null) {

            ((Main2Fragment) mAdapter.getItem(0)).Setconnection(this);
        }
        if (position == 0) {
            if (videoFound)
                fab.showscale();
            // Page 0 reshows the FAB only when media was seen; otherwise it stays hidden.
            show = false;
        } else {
            show = true;
            fab.hidescale();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Must run before any use of fab; onCreate calls it before the pager listener and the initial
     * hide can touch the FAB.
     */
    private void setupFab() {
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
    }

    boolean firstResume;


    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume)
            firstResume = false;

        if (browser == null && mAdapter != null) {

            ((Main2Fragment) mAdapter.getItem(0)).Setconnection(this);
        }
    }

    @Override
    public void onTabSelected(MaterialTab materialTab) {
        // Moving the pager fires its page listener, which in turn marks the tab as selected.
        pager.setCurrentItem(materialTab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    private Drawable getIcon(int position) {
        switch (position) {
            case 0:
                return res.getDrawable(R.drawable.acountbutton);
            case 1:
                return res.getDrawable(R.drawable.videobutton);
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        fab.hidescale();
        try {

            // Folder is external storage, then the app name, then the site folder, ending in a
            // separator so the file name can be appended directly.
            String path = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + (VideoFolder) + File.separator;
            File f = new File(path);
            if (!f.exists()) {
                // mkdirs creates the missing parent folders too.
                f.mkdirs();
            }
            // The current time in milliseconds gives each download its own name, for example
            // 123456.mp4 for a millisecond value of 123456.
            String fileName = System.currentTimeMillis() + ".mp4";
            String destination = "file://" + path + fileName;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setDestinationUri(Uri.parse(destination));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Constant.downloadManager must already hold the system service; the returned id is
            // kept for polling.
            enqueue = Constant.downloadManager.enqueue(request);
            Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show();
            setupProgress(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the progress panel, then polls on a background thread, because DownloadManager queries
     * must not block the UI thread; every view change is posted back with runOnUiThread.
     */
    public void setupProgress(final String filename) {
        ll_process.setVisibility(View.VISIBLE);
        // Polls the download manager and mirrors the progress in the UI until the download
        // succeeds, fails or is removed
        new Thread(new Runnable() {

            @Override
            public void run() {

                boolean downloading = true;

                // The loop ends once the status reads STATUS_SUCCESSFUL or STATUS_FAILED, or the
                // row is gone.
                while (downloading) {

                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(enqueue);

                    Cursor cursor = Constant.downloadManager.query(q);
                    // A download cancelled from the notification has no row left, and a failed
                    // one never succeeds: both end the polling and hide the panel.
                    if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ll_process.setVisibility(View.GONE);
                            }
                        });
                        break;
                    }
                    // Both sizes come from the same cursor row read in this pass, so the
                    // percentage matches one moment of the download.
                    long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    // A successful status still lets this pass publish its numbers before the loop
                    // ends, so the final 100% reaches the UI.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                    }

                    // Multiplying by 100 before dividing keeps integer precision: 2,500,000 of
                    // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, shown as 25%.
                    final int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                    final String percentText = String.valueOf(dl_progress);
                    final String msg = percentText + "%";
                    runOnUiThread(new Runnable() {

                        public void run() {
                            sb_process.setProgress(dl_progress);
                            tv_progress.setText(msg);
                            tv_file_name.setText("Downloading Video:" + filename);
                            // The panel is hidden once the text reads exactly 100, which matches a
                            // completed download.
                            if (percentText.equals("100"))
                                ll_process.setVisibility(View.GONE);

                        }
                    });

                    // The cursor is closed on every pass, as a new query opens a fresh one each
                    // time.
                    cursor.close();
                }

            }
        }).start();

    }
}
