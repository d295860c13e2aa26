/*
 * Shows a commodity's detail page in a WebView and lets the user share it, open the stock and
 * price editor, or flip its shelf state. onCreate reads the serialized "commondity" extra before
 * initViews and initWebView run. Both of those skip their work when the extra is absent, so the
 * shelf button stays unstyled and the WebView stays blank. The navigation bar's right icon opens a
 * share dialog, where the chosen position picks the target. A shelf change goes through
 * ShopOrderModel; on success it returns the new state to the caller with setResult and finishes.
 */
package com.wellatra.shopbusiness.activity;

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

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.utils.QrCodeGenerateUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.utils.WeChatShareUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.CcommondityVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.dialog.QrDialog;
import com.wellatra.shopbusiness.dialog.ShareDialog;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;

public class CommondityPreviewActivity extends BaseActivity {
    /**
     * Null when the intent carried no "commondity" extra; initViews, initWebView, btnClick and the
     * copy-link branch all check for that before using it.
     */
    private CcommondityVO commondity;
    private TextView onOffShelfView;
    private WebView webView;

    /**
     * Built without a callback, so each request made here passes its own MCallBack, as
     * updateShelfStatus does.
     */
    private ShopOrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_preview);
        initNaviBar();
        orderModel = new ShopOrderModel();
        // The cast assumes the extra is a CcommondityVO; any other Serializable under this key
        // would throw ClassCastException.
        Serializable serializable = getIntent().getSerializableExtra("commondity");
        if (serializable != null) {
            commondity = (CcommondityVO) serializable;
        }
        // initViews must run first, because initWebView uses the webView field that initViews
        // assigns.
        initViews();
        initWebView();
    }

    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(R.string.text_commodity_preview);
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setRightIcon(R.drawable.icon_commondity_detail_share);
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview_commodity);
        onOffShelfView = (TextView) findViewById(R.id.textview_on_off_shelf);
        if (commondity != null) {
            // The button offers the opposite of the current state. An item that is put away gets
            // the off-shelf label in color_f50 with style three; otherwise it gets the on-shelf
            // label in font_blue with style five.
            onOffShelfView.setText(commondity.isPutAway() ? R.string.text_off_shelf : R.string.text_on_shelf);
            onOffShelfView.setTextColor(commondity.isPutAway() ? getResources().getColor(R.color.color_f50) : getResources().getColor(R.color.font_blue));
            onOffShelfView.setBackgroundResource(commondity.isPutAway() ? R.drawable.bg_button_style_three : R.drawable.bg_button_style_five);
        }
    }

    /**
     * Routes links tapped inside the detail page. tel: opens the dialer, URLs ending in .apk go to
     * an ACTION_VIEW handler, and http or https pages load in the same WebView. mailto: opens a
     * send-to intent, and any other scheme is dropped.
     */
    class WebViewClientClass extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The order of checks decides the route: an https URL ending in .apk matches the .apk
            // branch first, so it is handed to another app instead of being loaded here.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
            } else if (url.endsWith(".apk")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if(url.startsWith("mailto:")){
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(i);
            }
            // Returning true for every URL stops the WebView from navigating by itself. Pages load
            // only through the explicit loadUrl above, and unmatched schemes do nothing.
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not load pages whose certificate could not be verified
            handler.cancel();
        }
    }

    private void initWebView() {
        if (commondity != null) {
            webView.setVerticalScrollBarEnabled(false);
            // JavaScript and DOM storage are switched on before the client is attached and the
            // detail URL is loaded.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClientClass());
            webView.loadUrl(commondity.getGoodsDetailPage());
        }
    }

    /**
     * Shows the share dialog. Position 0 shares to the timeline, 1 to a session, 2 opens the QR
     * dialog and 3 copies the link; any other position is ignored.
     */
    @Override
    protected void onNaviRightClick(View view) {
        final IDialog<ShareDialog.OnItemClickCall, Boolean> dialog = new ShareDialog();
        dialog.show(this, new ShareDialog.OnItemClickCall() {

            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        WeChatShareUtils.shareGoodsToTimeline(commondity);
                        break;
                    case 1:
                        WeChatShareUtils.shareGoodsToSession(commondity);
                        break;
                    case 2://生成二维码
                        final IDialog<QrDialog.OnItemClickCall, CcommondityVO> qrDialog = new QrDialog();
                        qrDialog.showWithParam(CommondityPreviewActivity.this, new QrDialog.OnItemClickCall() {

                            @Override
                            public void onSaveToAlbum(Bitmap bitmap) {
                                // The file name is the current time in milliseconds plus ".png",
                                // for example 1700000000000.png.
                                QrCodeGenerateUtils.saveBitmap(bitmap, System.currentTimeMillis() + ".png");
                                showCustomToast(getString(R.string.text_save_qr_code_success));
                            }

                            @Override
                            public void onShareToWechat(Bitmap bitmap) {
                                WeChatShareUtils.shareImageToTimeline(bitmap);
                            }

                            @Override
                            public void onShareToFriends(Bitmap bitmap) {
                                WeChatShareUtils.shareImageToSession(bitmap);
                            }
                        }, commondity);
                        break;
                    case 3://复制商品链接
                        if (commondity != null) {
                            Util.copy(CommondityPreviewActivity.this, commondity.getGoodsDetailPage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Dispatches clicks from the stock/price and shelf buttons by view id; both do nothing when
     * there is no commodity.
     */
    public void btnClick(View view) {
        int id = view.getId();
        if (id == R.id.textview_stock_price) {
            if (commondity != null) {
                Intent intent = new Intent(this, UpdateStockPriceActivity.class);
                intent.putExtra("goodsId", commondity.getId());
                startActivity(intent);
            }
        } else if (id == R.id.textview_on_off_shelf) {
            if (commondity != null) {
                // Sends the opposite of the current state: an item on the shelf (isPutAway true)
                // sends 0, and one off the shelf sends 1.
                updateShelfStatus(commondity.isPutAway() ? 0 : 1);
            }
        }
    }

    /**
     * Expects commondity to be non-null, which its only caller checks. Sends the account aId, the
     * target state and a one-element JSON array of goods ids. The progress dialog stays up until
     * either callback restores the content.
     */
    private void updateShelfStatus(final int isPutAway) {
        mStatusLayoutHelper.showProgressDialog();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("isPutAway", isPutAway);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(commondity.getId());
        paramMap.put("lstGoodsId", jsonArray);

        orderModel.putAwayCommodity(this, paramMap, new MCallBack<BaseVO>() {
            @Override
            public void onResult(BaseVO data, int msgCode) {
                mStatusLayoutHelper.showContent();
                if (data.isData()) {
                    // isPutAway 1 means the item is now on the shelf. The toast names the new
                    // state, and the caller gets the same intent with an "isPutAway" boolean and
                    // result code 1 before the screen closes.
                    boolean isPutAwayB = isPutAway == 1;
                    showCustomToast(getString(R.string.text_on_off_success, isPutAwayB ? getString(R.string.text_on_shelf)
                            : getString(R.string.text_off_shelf)));
                    Intent intent = getIntent();
                    intent.putExtra("isPutAway", isPutAwayB);
                    setResult(1, intent);
                    finish();
                } else {
                    // On a false result the server's prompt is shown and the screen stays open, so
                    // the user can try again.
                    showCustomToast(data.getPromptInfo());
                }
            }

            @Override
            public void onMessage(String errorMsg, int msgCode) {
                mStatusLayoutHelper.showContent();
                showCustomToast(errorMsg);
            }
        });
    }
}
