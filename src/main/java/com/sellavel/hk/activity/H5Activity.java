/*
 * Opens the url extra in a WebView with JavaScript enabled and puts each title the page reports
 * into the screen title. Links are followed inside the view because a plain WebViewClient is set.
 * Nothing loads when the extra is null or empty.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

/**
 * A web page (a banner's link): loads the "url" extra and shows the page's title.
 */
public class H5Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link navigation would be handed to an external browser instead
        // of staying in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                initTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so its resources are
        // released with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
