package com.example.admin.videodownloader.fragments;

import android.annotation.SuppressLint;

/**
 * BrowseActivity's downloads page: the videos of one site, whose folder is named by its key.
 */
@SuppressLint("ValidFragment")
public class VidoesFragment extends DownloadFragment {

    public VidoesFragment(String key) {
        folder = key;
    }
}
