/*
 * Main screen of a video downloader. It hosts a tab pager whose browser tab reports intercepted
 * media URLs back through the interact callbacks, and a floating button that downloads the last
 * reported URL with the system DownloadManager. A search submission starting with "http" switches
 * to the browser tab (index 2) and loads the address; if that tab's WebView is not known yet, the
 * address waits in queryMain until oncreate delivers the WebView. The interception callbacks store
 * the source in url and set videoFound, which decides whether the button reappears when the
 * browser tab is selected. A download click enqueues a request and starts a thread that polls its
 * progress into a panel, and interstitial ads loaded at start (Facebook first, Admob as fallback)
 * are shown after downloads and some menu actions. On first run an intro dialog stays up until the
 * button on its last page is pressed.
 */
package com.example.admin.videodownloader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.admin.videodownloader.adabter.HomePagerAdapter;
import com.example.admin.videodownloader.adabter.SlidingImage_Adapter;
import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.fragments.WebBrowserFragment;
import com.example.admin.videodownloader.interfaces.Ajax;
import com.example.admin.videodownloader.interfaces.interact;
import com.example.admin.videodownloader.model.DBModel;
import com.example.admin.videodownloader.provider.MyProvider;
import com.example.admin.videodownloader.stats.utls;
import com.example.admin.videodownloader.ui.Constant;
import com.example.admin.videodownloader.ui.Fab;
import com.example.admin.videodownloader.ui.PrefUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kobakei.ratethisapp.RateThisApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the single callback target for the pager adapter, the browser fragment, the tab
 * indicator, the search view and the floating button, so all page and media events meet in the
 * fields below.
 */
public class BaseActivity extends AppCompatActivity implements interact, ViewPager.OnPageChangeListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, View.OnClickListener {
    private HomePagerAdapter adapter;
    /**
     * Last URL taken from the search box or a suggestion; it is loaded by oncreate when the
     * WebView arrives later and saved by the bookmark menu entry.
     */
    private String queryMain;
    private MenuItem searchItem;
    /**
     * Static flag written only by onPageSelected: false while the browser tab is showing, true on
     * every other tab.
     */
    public static boolean show;
    /**
     * videoFound is set by every interception callback and cleared by OnStart on non-watch pages;
     * onPageSelected reads it to decide whether to show the button again.
     */
    private boolean videoFound, watchPage;
    private SearchView searchView;
    private Fab fab;
    private WebView browser;
    private SmartTabLayout indicator;
    LinearLayout ll_process;
    TextView tv_file_name, tv_progress;
    SeekBar sb_process;
    /**
     * Download id returned by DownloadManager.enqueue; the polling thread in setupProgress reads
     * this field on every pass, so it follows whichever id was stored last.
     */
    long enqueue;
    //facebook Ads
    InterstitialAd interstitialFbAd;
    //Admob ads
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * url is the media source the floating button downloads; it is overwritten by each
     * interception callback and stays null until one of them runs.
     */
    private String url, title, historyUrl;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The intro dialog appears until its last-page button stores true through
        // PrefUtils.setValue, the value checked here.
        if (!PrefUtils.getValue(BaseActivity.this)) {
            showCustomAlertDialog();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The utls helper is given this activity before the adapter and fragments are created, so
        // anything they do through it can already reach the activity.
        utls.controller = BaseActivity.this;
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        setupFab();
        if (!checkNetwork()) {
            connectionErrorDialog();
        }
        // The shared DownloadManager must be set here because both the button click and the
        // polling thread call it through Constant.
        Constant.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // An "url" extra, such as one sent when this screen is opened from history, is submitted
        // to the search view once the menu exists.
        historyUrl = getIntent().getStringExtra("url");
        ll_process = findViewById(R.id.ll_process);
        tv_file_name = findViewById(R.id.tv_file_name);
        sb_process = findViewById(R.id.sb_process);
        tv_progress = findViewById(R.id.tv_progress);
        viewPager = findViewById(R.id.pager);
        // The adapter gets this activity twice, as context and as the interact callback its
        // fragments report to.
        adapter = new HomePagerAdapter(getSupportFragmentManager(), this, this);
        viewPager.setAdapter(adapter);
        indicator = findViewById(R.id.viewpagertab);
        // Keeping as many off-screen pages as the adapter has titles stops the browser fragment
        // and its WebView from being destroyed when the user moves to another tab.
        viewPager.setOffscreenPageLimit(HomePagerAdapter.CONTENT.length);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(BaseActivity.this);
        indicator.setDefaultTabTextColor(Color.BLACK);
        isStoragePermissionGranted();
        showAdmobfs();
        fbFs();
    }

    /**
     * Builds the Admob interstitial and starts its first load; the instance is later shown only
     * when its isLoaded check passes.
     */
    private void showAdmobfs() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(BaseActivity.this);
        mInterstitialAd.setAdUnitId((getString(R.string.admob_insterstial)));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // retry loading after a failure
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Builds and loads the Facebook interstitial; the show sites try it first and fall back to the
     * Admob one when it is not loaded.
     */
    private void fbFs() {
        interstitialFbAd = new InterstitialAd(this, getString(R.string.fb_insterstial));
        // Set listeners for the Interstitial Ad
        interstitialFbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("Constraints", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Constraints", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Constraints", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Constraints", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Constraints", "Interstitial ad impression logged!");
            }
        });
        interstitialFbAd.loadAd();
    }

    /**
     * Shows a non-cancelable intro pager of four images; the only way out is the next button on
     * the final page, which also records that the intro was seen.
     */
    public void showCustomAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        final Button btn_next = view.findViewById(R.id.btn_next);
        Integer[] IMAGES = {R.drawable.downloadar_one, R.drawable.downloadar_two, R.drawable.downloadar_third, R.drawable.downloader_four};
        ArrayList<Integer> ImagesArray = new ArrayList<>();
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);
        final ViewPager viewPager = view.findViewById(R.id.introPager);
        viewPager.setAdapter(new SlidingImage_Adapter(BaseActivity.this, ImagesArray));
        final CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // the "next" button is only shown on the last intro page
                if (position == IMAGES.length - 1) {
                    btn_next.setVisibility(View.VISIBLE);
                } else {
                    btn_next.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PrefUtils.setValue(BaseActivity.this, true);
            }
        });
    }

    /**
     * Left empty, so playback requests from the fragments do nothing in this activity.
     */
    @Override
    public void onplay(String src, final String title, String appname) {
    }

    public boolean checkNetwork() {
        // Without ACCESS_NETWORK_STATE the state cannot be read, so the network is assumed to be up.
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            return false;
        }
        // Only a connected Wi-Fi or mobile network counts as online; any other active network type
        // falls through to false.
        int type = connectivityManager.getActiveNetworkInfo().getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
            if (connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both buttons end this activity; "Settings" first opens the system settings screen so the
     * user can turn networking on.
     */
    public void connectionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setCancelable(true);
        builder.setIcon(null);
        builder.setTitle("Connection Error");
        builder.setMessage("Check your Internet Connection and Try Again.");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A list item click only brings the first tab into view; the source and list arguments are not
     * used.
     */
    @Override
    public void onItemClick(String src, int current, ArrayList<HashMap<String, String>> map) {
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Called once the browser fragment has a WebView; a URL submitted before then is loaded now.
     */
    @Override
    public void oncreate(WebView src) {
        this.browser = src;
        if (queryMain != null)
            src.loadUrl(queryMain);
    }

    /**
     * Each interception handler stores the source in url, shows and shakes the button and sets
     * videoFound so the button comes back when the browser tab is selected again.
     */
    @Override
    public void onAudioSrcIntercept(String srcAudio, String title) {
        fab.show(true);
        this.url = srcAudio;
        Ajax.title = "";
        fab.shake(700);
        this.videoFound = true;
        this.title = "";
    }

    /**
     * Turns a JSON-like list into its first entry. For example ["a.mp4","b.mp4"] loses its
     * brackets, splits on the comma into "a.mp4" and "b.mp4" with quotes, has the quotes removed,
     * and url becomes a.mp4.
     */
    @Override
    public void onVideoSourcesIntercept(String srcVideoArr, String hostName) {

        fab.show(true);
        this.videoFound = true;

        if (!srcVideoArr.equals(this.browser.getTitle())) {
            title = "";
        }
        if (srcVideoArr.startsWith("[")) {
            srcVideoArr = srcVideoArr.replace("[", "");
        }
        srcVideoArr = srcVideoArr.replace("]", "");
        String arr[] = srcVideoArr.split(",");
        for (int i = 0; i < arr.length; i++)
            arr[i] = arr[i].replace("\"", "");
        this.url = arr[0];
        fab.shake(700);
        this.title = "";
        Ajax.title = "";
    }

    @Override
    public void onVideoSrcIntercept(String srcVideo, String hostName) {

        fab.show(true);
        this.videoFound = true;
        if (!srcVideo.equals(this.browser.getTitle())) {
            title = "";
        }
        // Brackets are removed, but any quotes around the source stay in url.
        this.url = srcVideo.replace("[", "").replace("]", "");
        fab.shake(700);
        Ajax.title = "";
    }

    @Override
    public void OnStart(WebView src) {

        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle(src.getUrl());
        // Only YouTube watch pages (URL containing both "youtube.com" and "v=") show the FAB on
        // page start. Any other page hides it and resets videoFound and watchPage.
        if (src.getUrl().contains("youtube.com") && src.getUrl().contains("v=")) {
            fab.show(true);
            this.videoFound = true;
            this.watchPage = true;
            fab.shake(700);
        } else {
            fab.hide(true);
            this.videoFound = false;
            this.watchPage = false;
        }
    }

    /**
     * Unlike the intercept handlers, this one leaves the title field as it is.
     */
    @Override
    public void OnReceiveVideoUrl(WebView src, String urlmain, String title, String hostname) {
        fab.show(true);
        url = urlmain;
        videoFound = true;
        Ajax.title = "";
        fab.shake(700);

    }

    @Override
    public void OnStartsite(WebView view) {
    }

    /**
     * Keeps the latest WebView and shows the finished page's URL as the toolbar subtitle.
     */
    @Override
    public void OnFinish(WebView src) {
        this.browser = src;
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle(src.getUrl());

    }

    @Override
    public void onAudioSourcesIntercept(String audioarr, String filename) {
        fab.show(true);
        this.videoFound = true;
        url = audioarr;
        Ajax.title = "";
        this.videoFound = true;
        this.title = "";
        fab.shake(700);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves through the default path: it is consumed and replaced by the exit
        // question.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // If no WebView has been reported yet, the browser fragment is given this activity as its
        // callback again.
        if (this.browser == null) {
            WebBrowserFragment fragment = (WebBrowserFragment) adapter.getItem(2);
            fragment.Setconnection(BaseActivity.this);
        }
        // The FAB shows only on the browser tab, and only once a media source was intercepted
        // (videoFound). The static show flag is true on every other tab.
        if (position == 2) {

            if (videoFound)
                fab.showscale();
            show = false;
        } else {
            show = true;
            fab.hidescale();

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * "Yes" finishes the activity and then ends the whole process with System.exit, while "No"
     * only closes the dialog.
     */
    public void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Do You want to close Application?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                        System.exit(0);

                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {


        if (query.startsWith("http")) {
            queryMain = "http" + query.split("http", 2)[1];
            // Index 2 is the browser tab. The fragment there is given this activity as its
            // callback when no WebView has been reported yet; oncreate then loads queryMain.
            viewPager.setCurrentItem(2, true);
            if (this.browser == null) {
                if (adapter != null) {
                    WebBrowserFragment fragment = (WebBrowserFragment) adapter.getItem(2);
                    fragment.Setconnection(BaseActivity.this);
                }

            }
            if (queryMain.startsWith("http")) {
                if (this.browser != null)
                    this.browser.loadUrl(queryMain);
            } else {
                if (getResources().getString(R.string.hello_world).equals("1")) {
                    if (this.browser != null) {

                        this.browser.clearView();
                        this.browser.loadUrl("http://www.google.com/search?q=" + URLEncoder.encode(query) + "&tbm=vid");
                    }
                } else {
                    if (this.browser != null) {

                        this.browser.clearView();
                        this.browser.loadUrl("http://www.google.com/search?q=" + URLEncoder.encode(query) + "+-site:youtube.com&tbm=vid");
                    }
                }

            }

            // The soft keyboard is hidden and the search action collapsed before the query is
            // saved, so the browser tab is visible once the page loads.
            BaseActivity.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            MenuItemCompat.collapseActionView(searchItem);
            // The mode must match the one the MyProvider suggestions provider was set up with, or
            // the saved queries will not be read back.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(BaseActivity.this, MyProvider.AUTHORITY, MyProvider.DATABASE_MODE_QUERIES);
            // Every accepted query, not only ones that loaded, is saved as a recent suggestion
            // under MyProvider's authority.
            suggestions.saveRecentQuery(query, null);
            BaseActivity.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            searchView.clearFocus();

            return true;
        } else {
            Toast.makeText(BaseActivity.this, "Please enter valid url", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {

        return false;
    }

    /**
     * Reads the text of the tapped suggestion from the suggest_text_1 column and submits it, which
     * runs onQueryTextSubmit and applies the same "http" check; returning true stops the
     * SearchView's default handling.
     */
    @Override
    public boolean onSuggestionClick(int position) {
        CursorWrapper cursor = (CursorWrapper) searchView.getSuggestionsAdapter().getItem(position);
        int value = cursor.getColumnIndex("suggest_text_1");
        queryMain = cursor.getString(value);
        viewPager.setCurrentItem(2, true);
        searchView.setQuery(cursor.getString(value), true);
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return true;
    }

    /**
     * On Android 6.0 and later a missing storage write permission is requested at runtime with
     * request code 1 and false is returned; on earlier versions it is granted at install time.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * The WebView is re-read from the adapter on every resume, and if none exists yet the browser
     * fragment is reconnected to this activity so oncreate can deliver one later.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (indicator != null) {
            this.browser = adapter.getbrowser();
        } else {
            this.browser = adapter.getbrowser();
        }

        if (this.browser == null) {
            if (adapter != null) {

                WebBrowserFragment fragment = (WebBrowserFragment) adapter.getItem(2);
                fragment.Setconnection(BaseActivity.this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Builds the search action and an overflow submenu whose item ids 8 and 18 to 22 are the
        // ones onOptionsItemSelected matches.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) BaseActivity.this.getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.menu_searc);

        Drawable icon = getResources().getDrawable(R.drawable.ic_search_white_24dp);
        searchItem.setIcon(icon);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        try {
            // A failure to get searchable info is printed and ignored, leaving the search view
            // usable without system search suggestions.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(BaseActivity.this.getComponentName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setFocusable(false);
        searchView.setOnSuggestionListener(BaseActivity.this);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(BaseActivity.this);
        searchView.setQueryRefinementEnabled(true);
        SubMenu submenu = menu.addSubMenu(0, 80, 2, null);
        searchView.setQueryHint("");
        searchView.setQueryRefinementEnabled(true);
        searchView.setIconified(true);
        // Submitting the extra here runs onQueryTextSubmit, so a history URL opens in the browser
        // tab as soon as the menu is ready.
        if (historyUrl != null) {
            searchView.requestFocus();
            searchView.setQuery(historyUrl, true);

        }
        BaseActivity.this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        submenu.add(0, 8, 8, getResources().getString(R.string.rate));
        submenu.add(0, 18, 18, getResources().getString(R.string.clear));
        submenu.add(0, 19, 19, getResources().getString(R.string.Share));
        submenu.add(0, 20, 20, getResources().getString(R.string.Send));
        submenu.add(0, 21, 21, getResources().getString(R.string.bookmark));
        submenu.add(0, 22, 22, getResources().getString(R.string.history));

        MenuItem subt = submenu.getItem();
        Drawable icon_submenu = getResources().getDrawable(R.drawable.ic_more_vert_white_24dp);
        subt.setIcon(icon_submenu);
        MenuItemCompat.setShowAsAction(subt, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dispatches on the numeric ids given to the submenu items in onCreateOptionsMenu; any other
     * id goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 8) {
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // If no app can open the store link, the ActivityNotFoundException is ignored and
                // the item still counts as handled.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
            }
            return true;
        }
        if (id == 18) {
            // Clearing uses the same authority and mode as saving, so it removes exactly the
            // recent queries stored by onQueryTextSubmit.
            SearchRecentSuggestions clearhistory = new SearchRecentSuggestions(BaseActivity.this, MyProvider.AUTHORITY, MyProvider.DATABASE_MODE_QUERIES);
            clearhistory.clearHistory();
            if (interstitialFbAd.isAdLoaded()) {
                interstitialFbAd.show();
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            return true;
        }
        if (id == 21) {
            // A bookmark needs a URL submitted earlier in this session; with none the user gets a
            // toast and false is returned.
            if (queryMain != null && queryMain.length() != 0) {
                DBModel model = new DBModel();
                model.setUrl(queryMain);
                model.setStatus(Constant.STATUS_BOOKMARK);
                DBHistoryBookmark bookmark = new DBHistoryBookmark(BaseActivity.this);
                bookmark.insert(model);
                Toast.makeText(BaseActivity.this, "Bookmark added successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BaseActivity.this, "Please enter url", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        if (id == 22) {
            Intent i = new Intent(BaseActivity.this, HistoryActivity.class);
            startActivity(i);
            if (interstitialFbAd.isAdLoaded()) {
                interstitialFbAd.show();
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            return true;
        }
        if (id == 19) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("plain/text");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi I am using " + getResources().getString(R.string.app_name) + " , Try it now via url : https://play.google.com/store/apps/details?id=" + getPackageName());
            // The outer send intent copies its extras from shareIntent, so the store-link text is
            // what gets shared.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtras(shareIntent);
            startActivity(share);
            return true;
        }
        if (id == 20) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/email");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Send Feedback:"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The button starts hidden and only appears once a media source has been reported or a YouTube
     * watch page starts.
     */
    private void setupFab() {
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.hide(true);
    }

    /**
     * Download handler for the button: it saves url as a new file named after the current time in
     * milliseconds plus ".mp4", then starts progress polling for it.
     */
    @Override
    public void onClick(View v) {
        fab.hidescale();
        RateThisApp.showRateDialogIfNeeded(BaseActivity.this);
        try {
            // The target folder and its parents are created if absent, before the destination URI
            // points into it.
            String PATH = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + Constant.FOLDER_ALL + File.separator;
            if (!new File(PATH).exists()) {
                new File(PATH).mkdirs();
            }
            // Using the current time in milliseconds as the name keeps files from separate clicks
            // from sharing a name.
            String unixTimeStamp = String.valueOf(System.currentTimeMillis());
            String FileName = unixTimeStamp + ".mp4";

            String destination = "file://" + PATH + FileName;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle("Downloading Video");
            request.allowScanningByMediaScanner();
            request.setDestinationUri(Uri.parse(destination));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The returned id goes into the enqueue field before setupProgress starts, because the
            // polling thread filters on that field.
            enqueue = Constant.downloadManager.enqueue(request);
            Toast.makeText(BaseActivity.this, "Downloading" + enqueue, Toast.LENGTH_SHORT).show();

            if (interstitialFbAd.isAdLoaded()) {
                interstitialFbAd.show();
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            setupProgress(FileName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BaseActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress panel and polls DownloadManager from a new thread; each UI change is
     * posted with runOnUiThread because views may only be touched on the main thread.
     */
    public void setupProgress(final String filename) {
        ll_process.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                // poll the download manager until the download succeeds, fails or is removed
                while (downloading) {
                    // A fresh query and cursor are made on each pass, and each cursor is closed on
                    // both the exit path and the normal path.
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(enqueue);
                    Cursor cursor = Constant.downloadManager.query(q);
                    // A download cancelled from the notification has no row left, and a failed
                    // one never succeeds: both end the polling and hide the panel.
                    if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ll_process.setVisibility(View.GONE);
                            }
                        });
                        break;
                    }
                    final long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    final long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // STATUS_SUCCESSFUL ends the loop after this pass. Pending, running and paused
                    // downloads keep it polling.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false;
                    }
                    // The title read from the download row is not used afterwards; the panel label
                    // uses the filename parameter instead.
                    final String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    // Both counts are longs, so a file over about 21 MB cannot overflow int. For
                    // example, 30,000,000 bytes times 100 is 3,000,000,000, which is above
                    // Integer.MAX_VALUE. With 15,000,000 of 60,000,000 bytes done, the result is
                    // 25.
                    final int dl_progress = (int) (bytes_downloaded * 100L / bytes_total);
                    // The percentage is also sent as text, and the panel hides and the rating
                    // setup runs only when that text is exactly "100".
                    final String msg = String.valueOf(dl_progress);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sb_process.setProgress(dl_progress);
                            tv_progress.setText(msg + "%");
                            tv_file_name.setText("Downloading Video:" + filename);

                            if (msg.equals("100")) {
                                ll_process.setVisibility(View.GONE);
                                RateThisApp.onCreate(BaseActivity.this);
                                // Rating setup runs on the main thread when the download
                                // completes, and tapping yes in the rating dialog stops it from
                                // being offered again.
                                RateThisApp.Config config = new RateThisApp.Config(3, 5);
                                config.setUrl("http://play.google.com/store/apps/details?id="+getPackageName());
                                RateThisApp.init(config);
                                RateThisApp.showRateDialogIfNeeded(BaseActivity.this);
                                RateThisApp.setCallback(new RateThisApp.Callback() {
                                    @Override
                                    public void onYesClicked() {
                                        RateThisApp.stopRateDialog(BaseActivity.this);
                                    }

                                    @Override
                                    public void onNoClicked() {

                                    }

                                    @Override
                                    public void onCancelClicked() {

                                    }
                                });
                            }
                        }
                    });
                    cursor.close();
                }
            }
        }).start();
    }
}
