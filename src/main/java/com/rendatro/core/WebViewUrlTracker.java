/*
 * Records the URLs a browser fragment reports and replays them as a back stack. The constructor
 * captures the fragment's WebView once and subscribes to its URL-change stream, dropping events
 * under backpressure. addUrl appends each new URL, and goBack pops entries and loads an earlier
 * page.
 */
package com.rendatro.core;

import android.webkit.WebView;

import com.rendatro.fragments.BrowserFragment;

import java.util.ArrayList;
import java.util.List;

public class WebViewUrlTracker {

    WebView webView;

    public WebViewUrlTracker(BrowserFragment f) {
        webView = f.webView;

        WebViewUrlTracker t = this;
        f.onUrlChanged
            .onBackpressureDrop()
            .subscribe(s -> t.addUrl(s));
    }

    List<String> visitedUrls = new ArrayList<>();

    private void addUrl(String url) {
        if (url == null)
            return;
        // Repeats are ignored, so a revisited URL keeps its first position and the list holds only
        // distinct URLs.
        if (!visitedUrls.contains(url) && !url.equals("about:blank")) {
            visitedUrls.add(url);
        }
    }

    public boolean goBack() {
        if (webView == null)
            return false;
        if (visitedUrls.size() > 1) {
            // With [A, B, C], this drops C, removes B and loads B, which leaves [A]; a list of one
            // or zero entries returns false.
            visitedUrls.remove(visitedUrls.size() - 1);
            String url = visitedUrls.remove(visitedUrls.size() - 1);
            webView.loadUrl(url);
            return true;
        }
        return false;
    }
}
