/*
 * Builds a toolbar screen holding a single WebView. onCreate asks two overridable hooks, pageTitle
 * and pageUrl, for what to show, so a subclass changes only those. The default hooks give the
 * website title and the web URL.
 */
package com.mivorio.dev540689.app527851.Activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app527851.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app527851.R;

/**
 * Shows the web page of the remote config (webUrl) inside the app.
 */
public class ActivityWebsite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(pageTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.webView);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The prefs are built from the application context and handed to the hook, so an override
        // picks its own getter.
        webView.loadUrl(pageUrl(new ApplicationPrefs(getApplicationContext())));
    }

    protected int pageTitle() {
        return R.string.title_website;
    }

    /**
     * Default hook; subclasses return another ApplicationPrefs value.
     */
    protected String pageUrl(ApplicationPrefs prefs) {
        return prefs.getWEBUrl();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
