/*
 * Loads one message by the "messageId" extra and shows its HTML body in a WebView. onCreate finds
 * the views and sets up the WebView with JavaScript, DOM storage and a custom client. It then
 * shows the loading state and posts the id to the message detail service. A 200 code with
 * non-empty text loads the wrapped text and sets the title from the response; any other result
 * shows the error state. Link taps inside the page are routed by scheme through
 * WebViewClientClass.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.WellatraMessageDetailVO;

import java.util.HashMap;

public class WellatraMessageDetailActivity extends BaseActivity {
    private WebView webView;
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
        // Null when the extra is missing; the value is sent as it is.
        messageId = getIntent().getStringExtra("messageId");
    }

    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClientClass());
    }

    private void loadMessageDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);
        HttpProxy.newBuilder(this).setUrl("pushMsgService/API/getWellatraMsgDetail").setParams(map).setCallback(new OkJsonParser() {
            @Override
            public Object parseResponse(String responseTxt) {
                return parseBody(responseTxt);
            }

            @Override
            public void onSuccess(Object o, int msgCode) {
                handleResponse((String) o, msgCode);
            }

            public void handleResponse(String response, int msgCode) {
                WellatraMessageDetailVO wellatraMessageDetailVO = new WellatraMessageDetailVO();
                wellatraMessageDetailVO.parse(response);
                if (wellatraMessageDetailVO.getCode() == 200 && !StringUtils.isEmpty(wellatraMessageDetailVO.getText())) {
                    // With a null base URL, relative links in the text resolve against
                    // about:blank.
                    webView.loadDataWithBaseURL(null, wrapHtmlContent(wellatraMessageDetailVO.getText()),
                            "text/html", "UTF-8", null);
                    mNaviBarHelper.setTitle(wellatraMessageDetailVO.getTitle());
                    mStatusLayoutHelper.showContent();
                } else {
                    mStatusLayoutHelper.showError(wellatraMessageDetailVO.getPromptInfo());
                }
            }

            @Override
            public void onFailure(String errorMsg, int msgCode) {
                mStatusLayoutHelper.showError(errorMsg);
            }

            public String parseBody(String responseTxt) {
                LogUtils.logInfo("getWellatraMessageDetail", "onParseData===================" + responseTxt + ":" + Thread.currentThread().getId());
                return responseTxt;
            }
        }).execute();
    }

    /**
     * Returns an empty string for empty text. Otherwise the style block limits images to the view
     * width and lets long words break at any character.
     */
    private String wrapHtmlContent(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        return "<style>" + "img{max-width:100%;}" + "</style><DIV  width=\"100%\" style='word-break:break-all'>" + text + "</DIV>";

    }

    /**
     * Routes link taps by scheme. tel opens the dialer, links ending in .apk go to an external
     * viewer, http and https load in this WebView, mailto opens a mail composer, and any other
     * scheme is ignored. Returning true on every path stops the WebView from loading the URL by
     * itself.
     */
    class WebViewClientClass extends WebViewClient {
        // handle all request
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.endsWith(".apk")) {
                //下载
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("mailto:")) {
                // 邮件
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(i);

            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the load of any page with a certificate error.
            handler.cancel();

        }
    }


}
