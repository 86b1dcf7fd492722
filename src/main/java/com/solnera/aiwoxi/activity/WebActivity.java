/*
 * Shows a web page in a WebView. The page URL and the title come from the launching intent's "url"
 * and "name" extras. init sets up the WebView and loads the URL, and the back button finishes the
 * activity.
 */
package com.solnera.aiwoxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.util.LogUtil;

public class WebActivity extends BaseActivity {
    private WebView mWebView;
    private TextView tvTitle;
    /**
     * Replaced by the "url" extra, so it holds null when the intent has no such extra.
     */
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        // The layout carries its own title bar with a back button and a title text.
        getSupportActionBar().hide();
        init();
    }

    private void init(){
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.web_title_name);

        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // A secure page may not load insecure http content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        Intent intent = getIntent();
        if (intent != null){
            mUrl = intent.getStringExtra("url");
            String title = intent.getStringExtra("name");
            tvTitle.setText(title);
        }
        LogUtil.d("WebActivity","url="+mUrl);
        mWebView.loadUrl(mUrl);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("WebActivity","url 22 = "+url);
                // Every link is loaded inside this WebView instead of being handed to another app;
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

        });
        // A plain WebChromeClient with no overridden callbacks.
        mWebView.setWebChromeClient(new WebChromeClient());
    }

}
