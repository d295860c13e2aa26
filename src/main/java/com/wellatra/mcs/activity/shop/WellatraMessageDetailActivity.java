/*
 * Shows the body of one message, fetched by messageId, inside a WebView. onCreate reads the id,
 * turns on JavaScript and DOM storage in the WebView, shows loading and requests the detail. On a
 * 200 code with non-empty text, the body is wrapped in HTML and loaded, and the title is set from
 * the response. WebViewClientClass routes link taps by scheme and times page loads, reporting them
 * through HEMSdk.collectWebViewData.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.hem.HEMSdk;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.WellatraMessageDetailVO;

import java.util.HashMap;

public class WellatraMessageDetailActivity extends BaseActivity {

    private WebView webView;
    /**
     * Null if the intent has no messageId extra; it is sent as-is in the request.
     */
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellatra_message_detail);
        initViews();
        initWebView();
        mStatusLayoutHelper.showLoading();
        loadMessageDetail();
    }


    private void initViews() {
        mNaviBarHelper.setLeftIcon(R.drawable.ease_mm_title_back);
        webView = (WebView) findViewById(R.id.webview_wellatra_message);
        messageId = getIntent().getStringExtra("messageId");
    }

    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);//设置垂直滚动不可见
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView支持JavaScript
        webView.getSettings().setDomStorageEnabled(true);
        //给WebView添加Client
        webView.setWebViewClient(new WebViewClientClass());
    }

    private void loadMessageDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);
        HttpProxy.newBuilder(this).url("pushMsgService/API/getWellatraMsgDetail").params(map).callback(new OkJsonParser() {

            @Override
            public String parseResponse(String responseTxt) {
                LogUtils.debug("getWellatraMessageDetail", "onParseData===================" + responseTxt + ":" + Thread.currentThread().getId());
                return responseTxt;
            }

            @Override
            public void onResponse(String result, int method) {
                WellatraMessageDetailVO wellatraMessageDetailVO = new WellatraMessageDetailVO();
                wellatraMessageDetailVO.parse(result);
                // Both conditions must hold; a 200 code with empty text is treated as an error and
                // shows the response's prompt text.
                if (wellatraMessageDetailVO.getCode() == 200 && !StringUtils.isEmptyText(wellatraMessageDetailVO.getText())) {
                    // With a null base URL the page loads as about:blank, so relative links and
                    // image paths in the text have no site to resolve against.
                    webView.loadDataWithBaseURL(null, buildHtml(wellatraMessageDetailVO.getText()), "text/html", "UTF-8", null);
                    mNaviBarHelper.setTitle(wellatraMessageDetailVO.getTitle());
                    mStatusLayoutHelper.showContent();
                } else {
                    mStatusLayoutHelper.showError(wellatraMessageDetailVO.getPromptInfo());
                }
            }

            @Override
            public void onError(String error, int method) {
                mStatusLayoutHelper.showError(error);
            }
        }).execute();
    }

    //处理webview
    private String buildHtml(String text) {
        // Caps images at the view width and lets long words break anywhere, so wide content
        // doesn't need horizontal scrolling; empty text yields an empty page.
        return StringUtils.isEmptyText(text) ? "" : "<style>img{max-width:100%;}</style>" +
                "<DIV  width=\"100%\" style='word-break:break-all'>" + text + "</DIV>";
    }


    class WebViewClientClass extends WebViewClient {
        private long pageStartTime;
        boolean initialLoad;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true below means the WebView never follows a link on its own. tel opens
            // the dialer, links ending in .apk go to an outside VIEW intent, http and https load
            // in this WebView, mailto opens a compose intent, and any other scheme is dropped. The
            // .apk test runs before the http test, so an https link to an .apk leaves the app.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);

            } else if (url.endsWith(".apk")) {
                //打开系统浏览器打开APK
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("mailto:")) {
                //可用新打开应用程序的方式打开Email
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(i);

            }

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading a page whose certificate check failed instead of
            // proceeding.
            handler.cancel();    //证书错误时停止加载页面内容
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            System.out.println("onPageFinished :url:" + s + "：耗时：" + (System.currentTimeMillis()-pageStartTime));
            // Finishes for URLs containing "chromewebdata" are never reported.
            if (s != null && s.contains("chromewebdata")) {
                return;
            }
            //加载出错后的这次完成回调不采集
            if (!initialLoad) {
                initialLoad = true;
                return;
            }
            HEMSdk.collectWebViewData(pageStartTime, s, 0);

        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);
            pageStartTime = System.currentTimeMillis();
            initialLoad = true;
            System.out.println("onPageStarted :url:" + s);

        }

        @Override
        public void onReceivedError(WebView view, int i, String s, String s1) {
            super.onReceivedError(view, i, s, s1);
            initialLoad = false;
            // Reports the failing URL s1 and error code i, timed from the most recent
            // onPageStarted.
            HEMSdk.collectWebViewData(pageStartTime, s1, i);

        }
    }

}
