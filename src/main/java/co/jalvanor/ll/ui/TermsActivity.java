/*
 * Shows one web page in a full-screen WebView. The intent supplies the URL as its data, the title
 * in extra.title, and whether JavaScript runs in extra.javascript, which is off by default.
 */
package co.jalvanor.ll.ui;

import android.os.Bundle;
import android.webkit.WebView;

import app.base.vpn.ui.BaseActivity;

public class TermsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("extra.title"));
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("extra.javascript", false));
        webView.loadUrl(getIntent().getDataString());
    }
}
