/*
 * Shows one product's detail page in a WebView and lets the merchant share it, put it on or take
 * it off the shelf, or open the stock and price editor. onCreate sets up the nav bar, reads the
 * "commondity" extra, then fills the shelf button and loads the page; both steps do nothing
 * without the extra. The share icon opens ShareDialog, whose positions map to WeChat friend,
 * WeChat timeline, a QR dialog and copying the page link. A shelf change is posted through
 * ShopOrderModel, and on success the new state goes back to the caller with result code 1 before
 * the screen closes. The inner WebViewClient routes links by scheme and reports page load timings
 * and errors to HEMSdk.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellatra.hem.HEMSdk;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.dialog.QrDialog;
import com.wellatra.mcs.common.dialog.ShareDialog;
import com.wellatra.mcs.common.dialog.base.IDialog;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.QrCodeGenerateUtils;
import com.wellatra.mcs.utils.Util;
import com.wellatra.mcs.utils.WeChatShareUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CcommondityVO;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 商品预览界面
 */
public class CommondityPreviewActivity extends BaseActivity {
    private WebView webView;
    private TextView shelfTextView;
    /**
     * Null when the intent has no "commondity" extra; initViews, loadGoodsPage and btnClick then
     * skip their work.
     */
    private CcommondityVO commondity;//界面数据
    private ShopOrderModel shopOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_preview);
        initNaviBar();
        shopOrderModel = new ShopOrderModel();
        Serializable o = this.getIntent().getSerializableExtra("commondity");
        if (o != null) {
            commondity = (CcommondityVO) o;
        }
        initViews();
        loadGoodsPage();
    }

    private void initNaviBar() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setTitleRes(R.string.text_commodity_preview);
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setRightIcon(R.drawable.icon_commondity_detail_share);
    }

    private void initViews() {
        webView = (WebView) this.findViewById(R.id.webview_commodity);
        shelfTextView = (TextView) this.findViewById(R.id.textview_on_off_shelf);
        if (commondity != null) {
            // The button offers the opposite action: an item off the shelf shows the on-shelf
            // label in blue, one on the shelf shows the off-shelf label in color_f50, each with
            // its own background.
            shelfTextView.setText(!commondity.isPutAway() ? R.string.text_on_shelf : R.string.text_off_shelf);
            shelfTextView.setTextColor(!commondity.isPutAway() ? getResources().getColor(R.color.font_blue) : getResources().getColor(R.color.color_f50));
            shelfTextView.setBackgroundResource(commondity.isPutAway() ? R.drawable.bg_button_style_three : R.drawable.bg_button_style_five);
        }
    }

    private void loadGoodsPage() {
        if (commondity != null) {
            webView.setVerticalScrollBarEnabled(false);// 禁用垂直滚动条
            webView.getSettings().setJavaScriptEnabled(true);// 支持js
            webView.getSettings().setDomStorageEnabled(true);
            // The custom client keeps http and https links in this WebView and hands tel, mailto
            // and .apk links to other apps.
            webView.setWebViewClient(new WebViewClientClass());
            webView.loadUrl(commondity.getGoodsDetailPage());
        }
    }

    @Override
    protected void onNaviRightClick(View v) {
        IDialog<ShareDialog.OnItemClickCall, Boolean> dialog = new ShareDialog();
        dialog.show(this, new ShareDialog.OnItemClickCall() {
            @Override
            public void onItemClick(int pos) {
                switch (pos) {
                    case 0:
                        WeChatShareUtils.shareToFriend(commondity);
                        break;
                    case 1:
                        WeChatShareUtils.shareToTimeline(commondity);
                        break;
                    case 2:// 二维码
                        IDialog<QrDialog.OnItemClickCall, CcommondityVO> qrDialog = new QrDialog();
                        qrDialog.show(CommondityPreviewActivity.this, new QrDialog.OnItemClickCall() {
                            @Override
                            public void onSaveClick(Bitmap qrBitmap) {// 保存到本地
                                // The file name is the current time in milliseconds plus ".png",
                                // so each save gets a new name.
                                QrCodeGenerateUtils.saveBitmap(qrBitmap, System.currentTimeMillis() + ".png");
                                showCustomToast(getString(R.string.text_save_qr_code_success));
                            }

                            @Override
                            public void onFriendClick(Bitmap qrBitmap) {
                                WeChatShareUtils.shareImageToFriend(qrBitmap);
                            }

                            @Override
                            public void onTimelineClick(Bitmap qrBitmap) {
                                WeChatShareUtils.shareImageToTimeline(qrBitmap);
                            }

                        }, commondity);
                        break;
                    case 3:
                        Util.copy(CommondityPreviewActivity.this, commondity.getGoodsDetailPage());// 复制链接
                        break;
                }
            }
        });
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.textview_on_off_shelf:
                if (commondity != null) {
                    // Sends the opposite of the current state: 1 when the item is off the shelf, 0
                    // when it is on it.
                    updateShelfStatus(!commondity.isPutAway() ? 1 : 0);
                }
                break;
            case R.id.textview_stock_price:
                if (commondity != null) {
                    // Plain startActivity, so nothing from the price editor returns here.
                    Intent intent = new Intent(this, UpdateStockPriceActivity.class);
                    intent.putExtra("goodsId", commondity.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * isPutAway is the requested state, 1 for on shelf and 0 for off; lstGoodsId is a JSON array
     * holding just this product's id.
     */
    private void updateShelfStatus(final int isPutAway) {
        mStatusLayoutHelper.showLoading();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("isPutAway", isPutAway);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(commondity.getId());
        paramMap.put("lstGoodsId", jsonArray);
        shopOrderModel.updateGoodsPutAway(this, paramMap, new MCallBack<BaseVO>() {
            @Override
            public void onSuccess(BaseVO data, int msgCode) {
                mStatusLayoutHelper.hideLoading();
                if (data.isData()) {
                    // The int is turned into a boolean for the toast text and the "isPutAway"
                    // result extra.
                    boolean isPutAwayB;
                    if (isPutAway == 1) {
                        isPutAwayB = true;
                    } else {
                        isPutAwayB = false;
                    }
                    showCustomToast(getString(R.string.text_on_off_success, isPutAwayB ? getString(R.string.text_on_shelf) : getString(R.string.text_off_shelf)));
                    Intent intent = getIntent();
                    intent.putExtra("isPutAway", isPutAwayB);
                    // Result code 1 with the new state lets the caller update its list; on a false
                    // isData() the prompt text is shown and the screen stays.
                    setResult(1, intent);
                    finish();
                } else {
                    showCustomToast(data.getPromptInfo());
                }
            }

            @Override
            public void onError(String errorMsg, int msgCode) {
                mStatusLayoutHelper.hideLoading();
                showCustomToast(errorMsg);
            }
        });
    }

    /**
     * Routes link clicks and tracks load time: onPageStarted stamps pageStartTime, and
     * onPageFinished or onReceivedError reports to HEMSdk using that stamp.
     */
    class WebViewClientClass extends WebViewClient {
        // 统计代码
        private long pageStartTime;
        /**
         * True after a page start; an error sets it false so the next onPageFinished sets it back
         * without a second report.
         */
        boolean pageLoaded;

        private WebViewClientClass() {}

        /**
         * Returning true on every path means WebView never loads a URL by itself; http and https
         * pages are loaded again explicitly and unmatched schemes are dropped. tel is checked
         * first, then the .apk suffix before http, so an https link ending in .apk opens an
         * ACTION_VIEW intent instead of loading in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                CommondityPreviewActivity.this.startActivity(intent);
            } else if (url.endsWith(".apk")) {
                Intent intent = new Intent();
                // This string is the value of Intent.ACTION_VIEW.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                CommondityPreviewActivity.this.startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("mailto:")) {
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                CommondityPreviewActivity.this.startActivity(mailIntent);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes a page with a certificate error stop loading instead of continuing.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 统计代码
            System.out.println("onPageFinished :url:" + url + "：耗时：" + (System.currentTimeMillis() - pageStartTime));
            // URLs containing "chromewebdata" are never reported; a null URL is still handled.
            if (url == null || !url.contains("chromewebdata")) {
                if (!pageLoaded) {
                    pageLoaded = true;
                } else {
                    // A normal load reaches here with pageLoaded true and reports error code 0 and
                    // the start time.
                    HEMSdk.collectWebViewData(pageStartTime, url, 0);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 统计代码
            pageStartTime = System.currentTimeMillis();
            pageLoaded = true;
            System.out.println("onPageStarted :url:" + url);
        }

        // 统计代码
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageLoaded = false;
            // Reports the failing URL with WebView's error code, timed from the last page start.
            HEMSdk.collectWebViewData(pageStartTime, failingUrl, errorCode);
        }
    }
}
