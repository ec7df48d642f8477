/* Stand-in for the Facebook Audience Network SDK, an ad service: it never loads an ad and calls no listener. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner.
 */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void loadAd() {
    }
}
