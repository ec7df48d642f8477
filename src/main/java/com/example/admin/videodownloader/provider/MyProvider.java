package com.example.admin.videodownloader.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the URLs typed into the search box as recent suggestions.
 */
public class MyProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "com.example.admin.videodownloader.provider.MyProvider";

    public MyProvider() {
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
    }
}
