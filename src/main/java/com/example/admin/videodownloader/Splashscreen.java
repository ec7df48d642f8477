/*
 * Shows a full-screen splash with animated dots for SPLASH_TIME_OUT milliseconds while an AdMob
 * and a Facebook interstitial load. When the delay runs out, it opens MainActivity, stops the
 * dots, finishes itself and shows the Facebook ad if it has loaded, otherwise the AdMob ad if that
 * has loaded. onDestroy cancels the pending delayed run and releases the Facebook ad.
 */
package com.example.admin.videodownloader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import pl.tajchert.sample.DotsTextView;

public class Splashscreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before the splash moves on, 4000 meaning four seconds.
     */
    private static int SPLASH_TIME_OUT = 4000;
    DotsTextView dot;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialFbAd;
    /**
     * Kept in a field so onDestroy can remove the delayed run posted in onCreate.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        // Both ad loads start before the dots, so they have the full delay to finish.
        showAdmobfs();
        fbFs();
        dot = findViewById(R.id.dots);
        dot.start();
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent i = new Intent(Splashscreen.this, MainActivity.class);
                startActivity(i);
                dot.stop();
                finish();
                // The Facebook ad takes priority; if neither ad has loaded by then, MainActivity
                // opens with no ad.
                if (interstitialFbAd.isAdLoaded())
                    interstitialFbAd.show();
                else  if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Loads the AdMob interstitial with the unit id from resources; a failed load asks for a new
     * ad at once, so it may be ready when the delay ends.
     */
    private void showAdmobfs() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_insterstial));
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    private void fbFs() {
        // The listener is set before loadAd is called, and its callbacks only write log lines.
        interstitialFbAd = new InterstitialAd(this, getString(R.string.fb_insterstial));
        interstitialFbAd.setAdListener(new InterstitialAdListener() {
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("Constraints", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("Constraints", "Interstitial ad dismissed.");
            }
        });
        interstitialFbAd.loadAd();
    }
    @Override
    public void onDestroy() {
        // A splash closed before its wait ends opens nothing. The Facebook interstitial is
        // released before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (interstitialFbAd != null) {
            interstitialFbAd.destroy();
        }
        super.onDestroy();
    }
}
