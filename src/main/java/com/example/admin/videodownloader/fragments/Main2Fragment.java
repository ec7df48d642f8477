package com.example.admin.videodownloader.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * BrowseActivity's browser page, which opens the site's URL. The URL is kept in the arguments, so
 * a page that the system recreates opens it too.
 */
@SuppressLint("ValidFragment")
public class Main2Fragment extends WebBrowserFragment {

    public Main2Fragment(String target_url) {
        setArguments(new Bundle());
        getArguments().putString("url", target_url);
    }

    public Main2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
    }
}
