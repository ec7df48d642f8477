package com.example.admin.videodownloader.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.admin.videodownloader.database.DBHistoryBookmark;
import com.example.admin.videodownloader.interfaces.interact;
import com.example.admin.videodownloader.model.DBModel;
import com.example.admin.videodownloader.ui.Constant;

/**
 * The browser page: a WebView that reports its pages and the videos they load to the interact,
 * and keeps each finished page as a history row.
 */
public class WebBrowserFragment extends Fragment {
    interact connection;
    WebView browser;
    /**
     * Loaded as soon as the view exists; null leaves the page empty.
     */
    String url;

    public void Setconnection(interact connection) {
        this.connection = connection;
    }

    public WebView getbrowser() {
        return browser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the system recreates was handed no callback; its activity is the one.
        if (connection == null)
            connection = (interact) getActivity();
        browser = new WebView(getActivity());
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                connection.OnStart(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                connection.OnFinish(view);
                DBModel model = new DBModel();
                model.setUrl(url);
                model.setStatus(Constant.STATUS_HISTORY);
                new DBHistoryBookmark(getActivity()).insert(model);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Every download is saved and played as mp4, so only mp4 resources are offered.
                String path = Uri.parse(url).getPath();
                if (path != null && path.endsWith(".mp4")) {
                    connection.OnReceiveVideoUrl(view, url, CookieManager.getInstance().getCookie(url),
                            view.getSettings().getUserAgentString());
                }
            }
        });
        connection.oncreate(browser);
        if (url != null) {
            browser.loadUrl(url);
        }
        return browser;
    }
}
