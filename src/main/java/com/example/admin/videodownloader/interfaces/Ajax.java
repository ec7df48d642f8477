package com.example.admin.videodownloader.interfaces;

/**
 * Title of the media that a page reported last; cleared whenever a new source is intercepted.
 */
public class Ajax {
    public static String title;
}
