package com.example.admin.videodownloader.ui;

import android.app.DownloadManager;

public class Constant {
    public static DownloadManager downloadManager;

    /**
     * Intent extra that names the site BrowseActivity opens; each site's key is its name, which
     * the toolbar shows.
     */
    public static final String KEY = "key";
    public static final String KEY_FB = "Facebook";
    public static final String KEY_INSTA = "Instagram";
    public static final String KEY_VIMEO = "Vimeo";
    public static final String KEY_TIKTOK = "TikTok";
    public static final String KEY_TWITTER = "Twitter";
    public static final String KEY_DM = "Dailymotion";

    /**
     * Folders under <external storage>/<app_name>/. Each site's folder is named after its key, so
     * VidoesFragment finds it by the key alone.
     */
    public static final String FOLDER_ALL = "All";
    public static final String FOLDER_FB = KEY_FB;
    public static final String FOLDER_INSTA = KEY_INSTA;
    public static final String FOLDER_VIMEO = KEY_VIMEO;
    public static final String FOLDER_TIKTOK = KEY_TIKTOK;
    public static final String FOLDER_TWITTER = KEY_TWITTER;
    public static final String FOLDER_DM = KEY_DM;

    public static final String FRAGMENT_TYPE_SOCIAL = "social";
    public static final String FRAGMENT_TYPE_HISTORY = "history";

    /**
     * Values of the status column of HISTORYBOOKMARK.
     */
    public static final String STATUS_HISTORY = "history";
    public static final String STATUS_BOOKMARK = "bookmark";
}
