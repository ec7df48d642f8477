/*
 * Lists video files by path; each row shows a thumbnail with delete and share buttons, and
 * interstitial ads are loaded along the way. Every getView call starts a new AdMob load and a new
 * Facebook load, replacing the ad objects held in fields. The Facebook ad shows itself as soon as
 * it loads, and if it errors, the AdMob ad is shown when it is ready. Delete removes the file from
 * disk and then its path from the list; share sends the file to a chooser as a video stream.
 */
package com.example.admin.videodownloader.adabter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.admin.videodownloader.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class VideosListAdapter extends BaseAdapter {
    /**
     * Static, so it is shared across instances and reset by each constructor.
     */
    private static LayoutInflater inflater;
    /**
     * Both ad fields are replaced on every getView call, so the click listeners use whichever ad
     * objects are current at click time.
     */
    InterstitialAd interstitialFbAd;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * The caller's list is held directly, so a deletion here also shrinks the caller's list.
     */
    private ArrayList<String> filepath = null;
    private Activity activity;

    public VideosListAdapter(Activity a, ArrayList<String> filepath) {
        activity = a;
        this.filepath = filepath;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return filepath.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_item, null);
        // These run for every row drawn, so scrolling through N rows starts N loads of each ad
        // type.
        showAdmobfs();
        fbFs();
        ((ImageView) vi.findViewById(R.id.image))
                .setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                        filepath.get(position), MediaStore.Video.Thumbnails.MINI_KIND));
        ImageView img_delete = vi.findViewById(R.id.img_delete);
        ImageView img_share = vi.findViewById(R.id.img_share);

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                File file = new File(filepath.get(position));
                boolean deleted;
                // A path is removed only when the file exists and delete() succeeds; a missing
                // file or a failed delete leaves the row as it is.
                if (file.exists()) {
                    deleted = file.delete();
                    if (deleted) {
                        filepath.remove(position);
                        VideosListAdapter.this.notifyDataSetChanged();

                    }
                }


                // Runs whether or not a file was deleted; the Facebook ad is shown first, and
                // AdMob is used only if the Facebook ad has not loaded.
                if (interstitialFbAd.isAdLoaded()) {
                    interstitialFbAd.show();

                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                File file = new File(filepath.get(position));
                // Builds a file: URI from the absolute path and attaches it as the shared stream
                // with a read grant.
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(shareIntent, "Share video File"));
            }
        });

        return vi;

    }

    private void showAdmobfs() {
        // A new AdMob interstitial tied to the host activity, using the ad unit ID from string
        // resources.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this.activity);

        mInterstitialAd.setAdUnitId(activity.getString(R.string.admob_insterstial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Any load failure requests a new ad at once, with no delay or limit.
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


    private void fbFs() {
        interstitialFbAd = new InterstitialAd(activity, activity.getString(R.string.fb_insterstial));
        interstitialFbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Constraints", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Constraints", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Falls back to the AdMob ad only if it has already loaded; otherwise no ad is
                // shown.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Constraints", "Interstitial ad is loaded and ready to be displayed!");
                // Shows the ad as soon as it loads, with no user action needed.
                interstitialFbAd.show();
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

        // Loading starts after the listener is set, so onAdLoaded and onError reach that listener.
        interstitialFbAd.loadAd();
    }

}
