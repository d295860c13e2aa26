/*
 * Hosts a full-screen WebView that shows either a URL or an HTML string passed in the launching
 * Intent, inside a SwipeRefreshLayout. onCreate builds the WebView in code, places it in the
 * refresh layout, applies settings and the shared client, then loads the content. The anonymous
 * WebViewClient keeps per-load state across its callbacks to drive the progress bar, the
 * navigation-bar title and timing reports to HEMSdk. Back handling walks WebView history first,
 * and the navigation bar's left button jumps back to the last history entry matching the URL first
 * loaded.
 */
package com.wellatra.mcs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.hem.HEMSdk;
import com.wellatra.mcs.R;

/**
 * 功能：Webview界面
 */
public class WebViewActivity extends BaseActivity {
    public static final String LOAD_TYPE = "load_type"; // true 加载url; false 加载html数据
    public static final String LOAD_URL = "load_url"; // url 或 html 数据
    public static final String TITLE = "title"; // 导航栏标题

    public static final String SHOW_NAV_BAR = "is_show_nav";
    public static final String KEY_NAVI_BACKGROUND_RES_ID = "naviBackgroundResId";
    private static final String TAG = WebViewActivity.class.getSimpleName();
    private WebView mWebView;
    /**
     * Holds either a URL or raw HTML, depending on mIsURL; getBackIndex compares history entries
     * against it.
     */
    private String loadUrl;
    private boolean mIsURL;
    private String mTitle;
    SwipeRefreshLayout refreshLayout;
    /**
     * One client instance serves every page load, so its fields carry state from onPageStarted
     * through to onPageFinished or onReceivedError.
     */
    private WebViewClient mWebViewclient = new WebViewClient() {
        // True at each page start and set false by onReceivedError.
        boolean isSuccess;
        private long timeStart;
        // URL of the last finished page; when the same URL starts again, for example after
        // mWebView.reload() from onRefresh, no progress bar is shown.
        private String lastLoadFinishUrl;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isSuccess = true;
            timeStart = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);
            if (lastLoadFinishUrl == null || !lastLoadFinishUrl.equals(url)) {
                showProgressBar();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // An explicit TITLE extra wins; otherwise the WebView's current page title is
                // shown.
                mNaviBarHelper.setTitle(StringUtils.isEmpty(mTitle) ? view.getTitle() : mTitle);
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
            overrideUrl(url);
            // A tel: link opens the dialer, and returning true stops the WebView from trying to
            // load the link itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                WebViewActivity.this.startActivity(intent);

                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                mNaviBarHelper.setTitle(StringUtils.isEmpty(mTitle) ? view.getTitle() : mTitle);
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
            hideProgressBar();

            // Stops the pull-to-refresh spinner after any finished load, including one started by
            // onRefresh.
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);

            // Must be recorded here for the URL comparison in onPageStarted.
            lastLoadFinishUrl = url;
            System.out.println("####onPageFinished 加载耗时:" + (System.currentTimeMillis() - timeStart));
            System.out.println("####onPageFinished 加载url:" + url);

            if (null != url && !url.contains("chromewebdata")) {

            }
            if (!isSuccess) {
                isSuccess = true;

            }

            // Reports the start time from the matching onPageStarted, the URL and an error code of
            // 0.
            HEMSdk.collectWebViewData(timeStart, url, 0);

        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时不继续加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isSuccess = false;
            // Reports the failing URL with the WebView error code, timed from the last
            // onPageStarted.
            HEMSdk.collectWebViewData(timeStart, failingUrl, errorCode);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setBackgroundDrawable(null);
        // WebView construction can throw UnsatisfiedLinkError; the activity then shows a toast and
        // finishes, and returns before mWebView is used.
        try {
            mWebView = new WebView(this);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            showToast("打开失败！");
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 on, the WebView is drawn with a software layer.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        initRefreshLayout();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created in code and added here, so initRefreshLayout must run first to
        // set refreshLayout.
        refreshLayout.addView(mWebView, lp);
        initWebView();
        // Pull-to-refresh is switched off, although the onRefresh handler stays registered.
        refreshLayout.setEnabled(false);

        Intent intent = getIntent();

        if (intent == null) {
            LogUtils.logError(TAG, "Invalid argument: intent is null");
            finish();
        }

        // 加载url还是html数据
        loadUrl = intent.getStringExtra(LOAD_URL);
        // When LOAD_TYPE is absent, the extra is treated as a URL.
        mIsURL = intent.getBooleanExtra(LOAD_TYPE, true);
        mTitle = intent.getStringExtra(TITLE);

        // Runs after the extras are read and before loading, so an override can change loadUrl; it
        // does nothing here.
        setWebAndMapUrl(intent);

        LogUtils.logInfo(TAG, "webUrl=" + loadUrl);

        if (mIsURL) {
            mWebView.loadUrl(loadUrl);
        } else {
            // The HTML string is loaded as UTF-8 text/html with empty base and history URLs.
            mWebView.loadDataWithBaseURL("", loadUrl, "text/html", "UTF-8", "");
        }
    }

    private void setRightButton(String url) {

    }

    public void setWebAndMapUrl(Intent intent) {
    }


    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.main_red, R.color.main_red, R.color.main_red, R.color.main_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Views are detached from the refresh layout before the WebView is stopped and destroyed;
        // the null check covers the early return when construction failed.
        if (refreshLayout != null) {
            refreshLayout.removeAllViews();
        }

        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mWebView = null;
        refreshLayout = null;
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // One private "database" directory serves as both the Web SQL database path and the
        // geolocation database path.
        String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(databasePath);
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(databasePath);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_NORMAL);
        webSetting.setBlockNetworkImage(false);
        webSetting.setBlockNetworkLoads(false);
        webSetting.setNeedInitialFocus(true);
        webSetting.setUseWideViewPort(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        // Protected, so a subclass can install a different client instead of mWebViewclient.
        setWebViewClient();
        // Downloads are not handled in-app; each one is handed to another app through ACTION_VIEW.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    protected void setWebViewClient() {
        mWebView.setWebViewClient(mWebViewclient);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key steps back one page at a time and closes the activity only when
        // history is exhausted.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNaviLeftClick(View v) {
        // Unlike the back key, the left navigation button jumps back to the page that was first
        // loaded rather than going back a single step.
        if (mWebView.canGoBack()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 查找从开始请求的页面
     */
    private Integer getBackIndex() {
        // Scans history from newest to oldest and returns the index of the most recent entry equal
        // to loadUrl. For example, with history [A, B, C, B] and loadUrl B, the result is 3. It
        // returns 0 when nothing matches.
        WebBackForwardList list = mWebView.copyBackForwardList();
        Integer backi = 0;
        for (int i = list.getSize() - 1; i >= 0; i--) {
            String url = list.getItemAtIndex(i).getUrl();
            if (loadUrl != null && loadUrl.equals(url)) {
                backi = i;
                break;
            }
        }
        return backi;
    }

    /**
     * 返回顶级页面
     */
    private void goBack() {
        try {
            Integer backi = getBackIndex();
            if (backi == null) {
                finish();
            }
            WebBackForwardList list = mWebView.copyBackForwardList();
            LogUtils.logDebug(TAG, "going " + String.valueOf(backi - list.getCurrentIndex()));
            // The offset is target index minus current index; with target 1 and current 3,
            // goBackOrForward(-2) moves two pages back. Any exception closes the activity.
            mWebView.goBackOrForward(backi - list.getCurrentIndex());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Called for every URL intercepted by shouldOverrideUrlLoading.
     */
    public void overrideUrl(String url) {
        setRightButton(url);
    }

    class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }
}
