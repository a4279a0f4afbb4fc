package com.alvenor.mlobjofftime.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvenor.mlobjofftime.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows one web page: intent extras "title" (shown in the title bar) and "url" (loaded).
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title == null ? "" : title);
        setBackTitleBar(titleBar);
        WebView webView = findViewById(R.id.id_webview);
        // Links stay inside this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
