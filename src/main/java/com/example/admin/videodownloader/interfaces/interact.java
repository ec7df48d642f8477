package com.example.admin.videodownloader.interfaces;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks from the browser pages to the activity that hosts them.
 */
public interface interact {

    void onplay(String src, String title, String appname);

    void onItemClick(String src, int current, ArrayList<HashMap<String, String>> map);

    /**
     * Hands the page's WebView to the activity as soon as the view exists.
     */
    void oncreate(WebView src);

    void onAudioSrcIntercept(String srcAudio, String title);

    void onVideoSourcesIntercept(String srcVideoArr, String hostName);

    void onVideoSrcIntercept(String srcVideo, String hostName);

    void OnStart(WebView src);

    /**
     * A loaded resource is a video: its URL, the cookies held for it and the WebView's user agent.
     */
    void OnReceiveVideoUrl(WebView src, String url, String cookies, String userAgent);

    void OnStartsite(WebView view);

    void OnFinish(WebView src);

    void onAudioSourcesIntercept(String audioarr, String filename);
}
