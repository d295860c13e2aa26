/*
 * Shows one rich-media message from the "chats" extra in a pull-to-refresh WebView, starting at
 * chats.getLabel() and titled with its news title. iWebClient copies each page's address into
 * currentUrl as it starts loading. Because of that, a pull or the refresh button reloads the page
 * now shown rather than the first one. The back and forward buttons walk the WebView's own
 * history, and onPageFinished ends the pull indicator.
 */
package com.hs.wellatra.chatting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.pulllib.PullToRefreshBase;
import com.hs.wellatra.pulllib.PullToRefreshWebView;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;

/**
 * 图文消息页面
 */
public class NewsActivity extends WellatraBaseActivity implements View.OnClickListener {
    private LockCustomer2 lockCustomer2;
    private Chats chats;
    /**
     * Address of the page most recently started: first the message label, then whatever iWebClient
     * records on each navigation.
     */
    private String currentUrl;
    private PullToRefreshWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsviewer_layout);
        lockCustomer2 = (LockCustomer2) this.getIntent().getSerializableExtra("item");
        // The "chats" extra is required: it is dereferenced right away and again by initView for
        // the title.
        chats = (Chats) this.getIntent().getSerializableExtra("chats");
        LogUtil.d("chat tostring:" + chats.toString());
        // initView must run before refresh, because refresh loads through the webView that
        // initView looks up.
        initView();
        currentUrl = chats.getLabel();
        refresh();
    }

    private void refresh() {
        // An empty or absent address loads nothing.
        if (!Util.isEmpty(currentUrl)) {
            webView.getRefreshableView().loadUrl(currentUrl);
        }
    }

    private void initView() {
        findViewById(R.id.common_toplayout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView) findViewById(R.id.common_toplayout_title)).setText(chats.getNews_title());

        webView = (PullToRefreshWebView) findViewById(R.id.newviewer_webview);
        webView.setOnRefreshListener(onRefreshListener);
        // Setting a WebViewClient keeps link navigation inside this view, which is what lets
        // onPageStarted track currentUrl.
        webView.getRefreshableView().setWebViewClient(new iWebClient());
        webView.getRefreshableView().getSettings().setSupportZoom(true);
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView().getSettings().setBuiltInZoomControls(true);

        findViewById(R.id.newviewer_back).setOnClickListener(this);
        findViewById(R.id.newviewer_next).setOnClickListener(this);
        findViewById(R.id.newviewer_refresh).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                ifinish();
                break;
            case R.id.newviewer_back:
                // goBack and goForward do nothing when the WebView has no history in that
                // direction.
                webView.getRefreshableView().goBack();
                break;
            case R.id.newviewer_next:
                webView.getRefreshableView().goForward();
                break;
            case R.id.newviewer_refresh:
                refresh();
                break;
        }
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private class iWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the pull indicator whether the load came from a pull, a button or a followed
            // link.
            webView.onRefreshComplete();
            super.onPageFinished(view, url);
        }
    }
}
