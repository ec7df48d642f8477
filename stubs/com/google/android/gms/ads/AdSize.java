/* Stand-in for the Google Mobile Ads SDK, an ad service: it never loads an ad and calls no listener. */
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
