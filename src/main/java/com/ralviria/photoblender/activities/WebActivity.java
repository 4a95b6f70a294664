/*
 * Hosts a single WebView with JavaScript on, including windows opened by script, and loads
 * AppConfig.PRIVACY_LINK once in onCreate. Load errors appear as a short toast showing the
 * WebView's own description.
 */
package com.ralviria.photoblender.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConfig;

/**
 * Shows the page at AppConfig.PRIVACY_LINK.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Keep http and https links in the WebView; other schemes go to the system
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false tells the WebView to load the link itself; the prefix test is
                // case-sensitive, so for example "HTTP:" fails it and goes to the system instead.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no app handles the scheme, the link does nothing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // true tells the WebView not to load this URL, whether or not an app took the
                // intent.
                return true;
            }
        });
        try {
            // Any exception from loadUrl is caught and dropped, leaving nothing loaded.
            webView.loadUrl(AppConfig.PRIVACY_LINK);
        } catch (Exception e) {
        }
    }

}
