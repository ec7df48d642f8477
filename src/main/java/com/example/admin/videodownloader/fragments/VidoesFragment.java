package com.example.admin.videodownloader.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * BrowseActivity's downloads page: the videos of one site, whose folder is named by its key. The
 * key is kept in the arguments, so a page that the system recreates lists the same folder.
 */
@SuppressLint("ValidFragment")
public class VidoesFragment extends DownloadFragment {

    public VidoesFragment(String key) {
        setArguments(new Bundle());
        getArguments().putString("key", key);
    }

    public VidoesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder = getArguments().getString("key");
    }
}
