/*
 * Shows the six site keys as a plain list, and a tap starts BrowseActivity with the tapped key as
 * its Constant.KEY extra. SITES both fills the list and is indexed by tap position, so the two
 * always agree.
 */
package com.example.admin.videodownloader.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.admin.videodownloader.BrowseActivity;
import com.example.admin.videodownloader.ui.Constant;

/**
 * Lists the sites that BrowseActivity knows; choosing one opens it there.
 */
public class SocialFragment extends ListFragment {
    private static final String[] SITES = {Constant.KEY_FB, Constant.KEY_INSTA, Constant.KEY_VIMEO,
            Constant.KEY_TIKTOK, Constant.KEY_TWITTER, Constant.KEY_DM};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, SITES));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), BrowseActivity.class);
        // The adapter was built from this same array, so position indexes it directly: row 0 sends
        // KEY_FB.
        intent.putExtra(Constant.KEY, SITES[position]);
        startActivity(intent);
    }
}
