package com.renmeza.newrongzizulin.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.R;

/** In-app browser: loads extra "url", title from extra "title". */
public class BaseWebActivity extends WebViewHelp {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        context = this;
        QMUITopBar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        toolbar.setTitle(title == null ? "" : title);
        View backLayout = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backLayout.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(backLayout, R.id.topbar_left_back_button);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
