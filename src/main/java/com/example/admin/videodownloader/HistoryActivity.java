/*
 * Shows history and bookmarks on a two-page swipe pager whose tab strip moves with it in both
 * directions, with the toolbar title switching between "History" and "Bookmark". The adapter is
 * built in its history mode, with no key or start address. onCreate also fills banner_container
 * with a Facebook Audience Network banner; admobBanner can fill the same container with an AdMob
 * banner instead.
 */
package com.example.admin.videodownloader;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.admin.videodownloader.adabter.SwipTabsAdapter;
import com.example.admin.videodownloader.ui.Constant;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

public class HistoryActivity extends AppCompatActivity implements MaterialTabListener {

    private SwipTabsAdapter mAdapter;
    Toolbar toolbar;
    private Resources res;
    private ViewPager pager;
    MaterialTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        res = getResources();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("History");
        toolbar
                .setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        tabHost = findViewById(R.id.tabHost);
        pager = findViewById(R.id.pager);

        // The history fragment type takes no site key or start address, so both are passed as
        // null.
        mAdapter = new SwipTabsAdapter(getSupportFragmentManager(), Constant.FRAGMENT_TYPE_HISTORY, null, null);
        pager.setAdapter(mAdapter);
        // Selecting a page by swiping marks the matching tab and switches the title.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
                if (position == 0) {
                    toolbar.setTitle("History");
                } else {
                    toolbar.setTitle("Bookmark");
                }
            }

        });


        // One tab per page; getIcon gives icons for positions 0 and 1 and null beyond them.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            tabHost.addTab(
                    tabHost.newTab()
                            .setIcon(getIcon(i))
                            .setTabListener(this));
        }
        // Of the two banner methods, only the Facebook one runs when the screen is created.
        fbBanner();
    }

    /**
     * Adds a smart-size AdMob banner to banner_container filling it in both directions; if a load
     * fails, a fresh request is sent straight away from onAdFailedToLoad.
     */
    public void admobBanner() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));

        AdRequest adRequest = new AdRequest
                .Builder()
                .build();

        adView.loadAd(adRequest);

        adContainer.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.loadAd(new AdRequest
                        .Builder()
                        .build());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }
        });

    }

    private void fbBanner() {
        // Facebook banner of the fixed 50-high size, using the placement id from resources; it is
        // added to the container before loading, and its listener only passes events to the base
        // class.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);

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
    public void onTabSelected(MaterialTab materialTab) {
        // Moving the pager fires its listener, which updates the tab selection and the title.
        pager.setCurrentItem(materialTab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    /**
     * Same two icons the browse screen uses; any position past 1 gets null.
     */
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

}
