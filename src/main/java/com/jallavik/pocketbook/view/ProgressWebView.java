/*
 * Puts a horizontal ProgressBar inside a WebView and drives it from the chrome client's progress
 * callback. It also turns on JavaScript and keeps page loads inside the view.
 */
package com.jallavik.pocketbook.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top; links open inside it.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The four-argument params are width, height, x and y: full width, 6 pixels tall, pinned
        // at the top-left corner over the page.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(mProgressBar);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this view rather than being handed to
        // another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Shown for every value below 100, for example 35 mid-load, and hidden once a page
                // reports 100.
                mProgressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
            }
        });
    }
}
