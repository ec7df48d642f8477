/*
 * Lists the files in the app's download folder on external storage and opens a tapped one in a
 * video player. onCreateView finds the views and calls updateDownloads, which shows a progress bar
 * and posts mLoadingHandler to run one second later. That runnable scans the folder, fills the
 * path and name lists and binds a VideosListAdapter, or else shows the empty message;
 * pull-to-refresh repeats the same scan. A Facebook interstitial and an AdMob interstitial are
 * loaded when the view is made, and one of them is shown after a video is opened. A Facebook
 * banner goes into the banner container, with an AdMob banner as fallback.
 */
package com.example.admin.videodownloader.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.admin.videodownloader.R;
import com.example.admin.videodownloader.adabter.VideosListAdapter;
import com.example.admin.videodownloader.ui.Constant;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment {

    /**
     * Absolute paths of the scanned entries in listFiles order; the adapter shows them, and a tap
     * at position i opens entry i.
     */
    private ArrayList<String> FilePathStrings;
    /**
     * Names of the same entries; the scan uses only its null check, to tell whether any scan has
     * filled the lists yet.
     */
    private ArrayList<String> FileNameStrings;
    private File[] listFile;
    File file;
    VideosListAdapter adapter;
    ListView listView;
    TextView noVideo;
    /**
     * Created in onCreateView on the main thread, so the delayed scan also runs there and may
     * touch views.
     */
    Handler handler;
    View rootView;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * The folder under <external storage>/<app_name>/ that is listed.
     */
    String folder = Constant.FOLDER_ALL;
    /**
     * Call only after onCreateView has run, since updateDownloads uses rootView, listView
     * and handler.
     */
    public void getListView() {
        updateDownloads();
    }

    /**
     * Created and loaded by fbFs, and destroyed in onDestroy.
     */
    InterstitialAd interstitialFbAd;

    /**
     * Loads an AdMob interstitial and requests it again whenever a load fails, so that it can be
     * shown after a video tap when the Facebook ad is not ready.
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

    /**
     * Creates the Facebook interstitial with the unit id from resources; its listener only logs
     * events. loadAd at the end starts the fetch, and the click listener checks isAdLoaded before
     * showing the ad.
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
     * AdMob interstitial from showAdmobfs; it is shown only when the Facebook interstitial has not
     * loaded.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_fragment, container, false);
        listView = rootView.findViewById(R.id.gridview);
        swipeToRefresh = rootView.findViewById(R.id.swipeToRefresh);
        noVideo = rootView.findViewById(R.id.noVideo);
        handler = new Handler();
        // Needs rootView, listView and handler, all set above; the scan itself runs one second
        // later.
        updateDownloads();

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateDownloads();
                // updateDownloads only posts the scan, so the swipe spinner is stopped at once and
                // the progress bar shows the wait instead.
                swipeToRefresh.setRefreshing(false);
            }
        });
        // Ad setup comes after rootView is inflated, because fbBanner and the AdMob fallback look
        // up banner_container in it.
        fbFs();
        showAdmobfs();
        fbBanner();
        return rootView;
    }

    /**
     * Called from the Facebook banner's onError. It adds a smart-size AdMob banner, filling its
     * parent, to the same banner_container and sends a fresh request after each failed load.
     */
    public void admobBanner() {
        final LinearLayout layout = rootView.findViewById(R.id.banner_container);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adView.loadAd(new AdRequest.Builder().build());
        layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Adds a Facebook banner of height 50 to banner_container and loads it. If the load reports an
     * error, an AdMob banner is added to the same container.
     */
    private void fbBanner() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // Fall back to an AdMob banner
                admobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }
        });
    }

    @Override
    public void onDestroy() {
        // A scan still waiting has no activity to show its list in.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Null when onCreateView has not run, because fbFs sets it there.
        if (interstitialFbAd != null) {
            interstitialFbAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the list behind the progress bar and posts a new scan one second later on the handler;
     * the scan then sets the visibility of the list, the progress bar and the empty message.
     */
    public void updateDownloads() {
        ProgressBar loading = rootView.findViewById(R.id.downloads_loading);
        loading.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        handler.postDelayed(new mLoadingHandler(loading), 1000);
    }

    /**
     * Each run rebuilds the path and name lists and the adapter from what is in the folder at that
     * moment.
     */
    class mLoadingHandler implements Runnable {
        private final ProgressBar loading;

        mLoadingHandler(ProgressBar loading) {
            this.loading = loading;
        }

        @Override
        public void run() {
            // Scans external storage/app_name/folder; subfolders are listed like files.
            file = new File(Environment.getExternalStorageDirectory() + File.separator + getActivity().getString(R.string.app_name) + File.separator + folder + File.separator);
            // isDirectory is false when the folder does not exist, and listFiles returns null when
            // it cannot be read; in either case the lists are not rebuilt.
            if (file.isDirectory()) {
                listFile = file.listFiles();
                if (listFile != null) {
                    FilePathStrings = new ArrayList<>();
                    FileNameStrings = new ArrayList<>();
                    for (int i = 0; i < listFile.length; i++) {
                        FilePathStrings.add(listFile[i].getAbsolutePath());
                        FileNameStrings.add(listFile[i].getName());
                    }
                }
            }
            // Null only if no scan has filled the lists yet, e.g. on the first run when the folder
            // is missing; the else branch then shows the empty message.
            if (FileNameStrings != null) {
                adapter = new VideosListAdapter(getActivity(), FilePathStrings);
                // A new adapter and a new click listener are set on every run, so tap positions
                // match the latest FilePathStrings.
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new mItemClickListener());
                loading.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // A folder that exists but is empty gives a count of 0, so the empty message
                // replaces the list.
                if (adapter.getCount() <= 0) {
                    noVideo.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                } else {
                    noVideo.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }
            } else {
                loading.setVisibility(View.GONE);
                noVideo.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        }

        class mItemClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes FilePathStrings, the list given to the adapter; the file is
                // handed to an ACTION_VIEW handler as video/mp4.
                Uri video = Uri.fromFile(new File(FilePathStrings.get(position)));
                Intent intent = new Intent(Intent.ACTION_VIEW, video);
                intent.setDataAndType(video, "video/mp4");
                startActivity(intent);

                // Runs after the player is started; the Facebook interstitial is tried first, then
                // AdMob's, and nothing is shown if neither has loaded.
                if (interstitialFbAd.isAdLoaded()) {
                    interstitialFbAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }
    }
}
