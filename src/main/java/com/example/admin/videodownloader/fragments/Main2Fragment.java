package com.example.admin.videodownloader.fragments;

import android.annotation.SuppressLint;

/**
 * BrowseActivity's browser page, which opens the site's URL.
 */
@SuppressLint("ValidFragment")
public class Main2Fragment extends WebBrowserFragment {

    public Main2Fragment(String target_url) {
        url = target_url;
    }
}
