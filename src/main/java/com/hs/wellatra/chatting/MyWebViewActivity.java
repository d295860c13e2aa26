/*
 * Opens the address from the "url" extra in a WebView with JavaScript and zoom enabled, and the
 * left top button closes the screen.
 */
package com.hs.wellatra.chatting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;

public class MyWebViewActivity extends WellatraBaseActivity {
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywebview_layout);
        webView = (WebView) findViewById(R.id.mywebview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.dqllwy));
        ((TextView) findViewById(R.id.common_toplayout_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifinish();
            }
        });
        // The extra is joined with "&APP=true", which assumes it already carries a query string;
        // for example "page?id=5" becomes "page?id=5&APP=true".
        url = this.getIntent().getStringExtra("url") + "&APP=true";
        LogUtil.d("MyWebView url:" + url);
        if (!Util.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
