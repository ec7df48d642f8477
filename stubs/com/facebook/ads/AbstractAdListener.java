/* Stand-in for the Facebook Audience Network SDK, an ad service: it never loads an ad and calls no listener. */
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }
}
