/* Stand-in for the Google Mobile Ads SDK, an ad service: it never loads an ad and calls no listener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
