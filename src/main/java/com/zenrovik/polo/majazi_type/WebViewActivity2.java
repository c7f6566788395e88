/*
 * Shows a page in a WebView with JavaScript enabled, taking its heading and its address from the
 * "title" and "url" Intent extras.
 */
package com.zenrovik.polo.majazi_type;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrovik.polo.R;

public class WebViewActivity2 extends Activity {
    private WebView webView;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        webView = (WebView) findViewById(R.id.webView);
        txtTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
