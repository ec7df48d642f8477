/*
 * Shows either the browsing history or the bookmarks stored in the HISTORYBOOKMARK table, and
 * reopens MainActivity with the URL of a tapped entry. The mode comes from the constructor
 * argument and is read back from the arguments in onCreateView. onCreateView also opens the
 * database, sets the empty-list text and calls updateDownloads. updateDownloads shows a progress
 * bar and posts mLoadingHandler one second later; that runnable queries both statuses, passes the
 * list for the current mode to setData and sets the click listener. Facebook and AdMob
 * interstitials are loaded with the view, and one is shown after a tap.
 */
package com.example.admin.videodownloader.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.admin.videodownloader.MainActivity;
import com.example.admin.videodownloader.R;
import com.example.admin.videodownloader.adabter.HistoryListAdapter;
import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.model.DBModel;
import com.example.admin.videodownloader.ui.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * Lint check suppressed because the history-or-bookmark mode arrives through a constructor
 * argument. The argument is kept in the arguments too, so a fragment that the system recreates
 * keeps its mode.
 */
@SuppressLint("ValidFragment")
public class HistoryFragment extends Fragment {

    /**
     * Set in onCreateView; each DBHistoryBookmark opens its own writable database.
     */
    DBHistoryBookmark dbHistoryBookmark;
    /**
     * True shows rows with the history status, false shows bookmark rows; it also picks the
     * empty-list text.
     */
    boolean isHistory;
    ListView listView;
    TextView noVideo;
    Handler handler;
    View rootView;
    SwipeRefreshLayout swipeToRefresh;
    HistoryListAdapter historyListAdapter;

    public HistoryFragment(boolean isHistory) {
        this.isHistory = isHistory;
        // Arguments must be set before the fragment is added, so the constructor sets them.
        setArguments(new Bundle());
        getArguments().putBoolean("isHistory", isHistory);
    }

    /**
     * The system recreates fragments through a public no-argument constructor; in that case the
     * restored arguments supply the mode.
     */
    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field, so a fragment built by the empty
        // constructor still gets its mode.
        isHistory = getArguments().getBoolean("isHistory");
        rootView = inflater.inflate(R.layout.history_fragment, container, false);
        // On first use this creates the database and its table.
        dbHistoryBookmark = new DBHistoryBookmark(getActivity());
        listView = rootView.findViewById(R.id.gridview);
        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        noVideo = rootView.findViewById(R.id.noVideo);
        if (isHistory) {
            noVideo.setText("No History available!");
        } else {
            noVideo.setText("No Bookmarks available!");
        }
        handler = new Handler();
        // Needs dbHistoryBookmark, listView and handler, all set above.
        updateDownloads();

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateDownloads();
                // updateDownloads only posts the query, so the swipe spinner stops at once and the
                // progress bar shows the wait.
                swipeToRefresh.setRefreshing(false);
            }
        });

        showAdmobfs();
        fbFs();
        return rootView;
    }

    InterstitialAd interstitialFbAd;

    /**
     * Creates the Facebook interstitial and starts its load. Its events are only logged; the click
     * listener checks isAdLoaded before showing it.
     */
    private void fbFs() {
        interstitialFbAd = new InterstitialAd(getActivity(), getActivity().getString(R.string.fb_insterstial));
        interstitialFbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Constraints", "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Constraints", "Interstitial ad displayed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Constraints", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Constraints", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Constraints", "Interstitial ad impression logged!");
            }
        });
        interstitialFbAd.loadAd();
    }

    /**
     * Loads the AdMob interstitial and requests it again after a failed load, so it can be shown
     * when the Facebook ad is not ready.
     */
    private void showAdmobfs() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getActivity().getString(R.string.admob_insterstial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // A list still waiting for its query has no activity to show it in.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (interstitialFbAd != null) {
            interstitialFbAd.destroy();
        }
        super.onDestroy();
    }

    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Hides the list behind the progress bar and posts a new mLoadingHandler one second later on
     * the main-thread handler, so the query and the view updates run there.
     */
    public void updateDownloads() {
        ProgressBar loading = rootView.findViewById(R.id.downloads_loading);
        loading.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        handler.postDelayed(new mLoadingHandler(loading), 1000);
    }

    /**
     * Each run queries the table again and keeps both result lists on this runnable. Its click
     * listener reads the list for the current mode, so positions match the rows setData passed to
     * the adapter.
     */
    class mLoadingHandler implements Runnable {
        ArrayList<DBModel> dbModelsHistoryList = new ArrayList<>();
        ArrayList<DBModel> dbModelsBookmarkList = new ArrayList<>();
        private final ProgressBar loading;

        mLoadingHandler(ProgressBar loading) {
            this.loading = loading;
        }

        @Override
        public void run() {
            // Both queries bind a status constant to the ? in the WHERE clause and run whatever
            // the mode is. The casts hold because selectAll builds an ArrayList.
            dbModelsHistoryList = (ArrayList<DBModel>) dbHistoryBookmark.selectAll(false, "status = ? ", Constant.STATUS_HISTORY);
            dbModelsBookmarkList = (ArrayList<DBModel>) dbHistoryBookmark.selectAll(false, "status = ? ", Constant.STATUS_BOOKMARK);
            if (isHistory) {
                setData(dbModelsHistoryList);
            } else {
                setData(dbModelsBookmarkList);
            }
            // setData has already shown or hidden the list and the empty message; only the
            // progress bar is left to hide.
            loading.setVisibility(View.GONE);
            listView.setOnItemClickListener(new mItemClickListener());
        }

        class mItemClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reopen the main screen with the selected URL
                Intent intent = new Intent(getActivity(), MainActivity.class);
                if (isHistory) {
                    // position indexes the same list that setData gave the adapter.
                    intent.putExtra("url", dbModelsHistoryList.get(position).getUrl());
                } else {
                    intent.putExtra("url", dbModelsBookmarkList.get(position).getUrl());
                }
                // The hosting activity is finished before the new MainActivity starts, so this
                // screen is not left on the back stack.
                getActivity().finish();
                startActivity(intent);

                // Facebook's interstitial is shown if loaded, otherwise AdMob's if loaded; if
                // neither is ready, nothing is shown.
                if (interstitialFbAd.isAdLoaded()) {
                    interstitialFbAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        }
    }

    /**
     * A non-empty list gets a new HistoryListAdapter. An empty list keeps any earlier adapter but
     * hides the list behind the empty message.
     */
    public void setData(ArrayList<DBModel> dbModelArrayList) {
        if (dbModelArrayList.size() != 0) {
            noVideo.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            historyListAdapter = new HistoryListAdapter(getActivity(), dbModelArrayList);
            listView.setAdapter(historyListAdapter);
        } else {
            noVideo.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }
}
