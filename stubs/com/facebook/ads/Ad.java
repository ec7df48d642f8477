/* Stand-in for the Facebook Audience Network SDK, an ad service: it never loads an ad and calls no listener. */
package com.facebook.ads;

public interface Ad {
}
