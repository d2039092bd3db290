/*
 * Hosts an AdvancedWebView that loads one fixed address when created. It forwards the activity's
 * resume, pause, destroy, result and back-press events to the view. The page listener callbacks
 * are registered but do nothing.
 */
package com.rendatro.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rendatro.R;

import im.delight.android.webview.AdvancedWebView;

public class AdvancedWebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    private AdvancedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_web_view);
        webView = (AdvancedWebView) findViewById(R.id.webview);
        // The activity is passed both as the host and as the listener that receives the empty
        // callbacks below.
        webView.setListener(this, this);
        webView.loadUrl("http://nove.tv/");
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        // The view is paused before super.onPause, mirroring onResume, where it is resumed after
        // super.onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is released before the activity's own teardown runs.
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are passed on so the view can receive the results of activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The view returns false when it handled the back press itself, for example by going back
        // in its history; only a true return lets the activity close.
        if (!webView.onBackPressed()) { return; }
        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
