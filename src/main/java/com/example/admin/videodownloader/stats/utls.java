package com.example.admin.videodownloader.stats;

import com.example.admin.videodownloader.interfaces.interact;

/**
 * The activity that took the browser callbacks last, set in BaseActivity.onCreate.
 */
public class utls {
    public static interact controller;
}
