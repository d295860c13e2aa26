/*
 * Lets a merchant edit the price and stock of each specification of one product and save them.
 * onCreate reads goodsId from the intent and asks ShopOrderModel for the list. The answer arrives
 * through the MCallBack methods onResult or onMessage, which fill the list view, logo and name, or
 * show an error or empty state. Tapping the right navigation text reads the edited rows back in
 * buildStockPriceJson and posts them to the update service. On a 200 code the screen finishes with
 * the computed minimum price, maximum price and total stock attached to the intent.
 */
package com.wellatra.shopbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.adapter.CommoditySpecificationsAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CommondityStockPriceDataVO;
import com.wellatra.shopbusiness.vo.CommondityStockPriceVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStockPriceActivity extends BaseActivity implements MCallBack<ShopVO<CommondityStockPriceDataVO>> {

    @BindView(R.id.cuslistview_commodity_specification)
    CustomListView mCustomListView;
    @BindView(R.id.imageview_commodity_logo)
    ImageView mCommodityLogoImageView;
    @BindView(R.id.textview_commodity_name)
    TextView mCommodityNameTextView;

    /**
     * Read from the "goodsId" intent extra, with 0 when the extra is absent; it is sent in both
     * the load and the save request.
     */
    private Long goodsId;
    private ShopOrderModel shopOrderModel;
    /**
     * Set by onResult. When saving, entry i supplies productId and marketPrice for child row i, so
     * the order of the rows must match the order of this list.
     */
    private List<CommondityStockPriceVO> stockPriceList;
    /**
     * Rebuilt by each buildStockPriceJson call. It gets minPrice, maxPrice and totalStore only
     * after every row has been read, and a successful save returns it to the caller in the result
     * intent.
     */
    private HashMap<String, Object> stockPriceHashMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_update_stock_price);
        ButterKnife.bind(this);
        initNaviBar();
        // The loading state stays until onResult or onMessage replaces it.
        mStatusLayoutHelper.showLoading();

        goodsId = getIntent().getLongExtra("goodsId", 0);
        shopOrderModel = new ShopOrderModel(this);
        requestStockPrice();
    }

    private void initNaviBar() {
        mNaviBarHelper.resetNaviBar();
        mNaviBarHelper.setTitle(com.wellatra.shopbusiness.R.string.text_title_stock_price);
        mNaviBarHelper.setLeftText(getString(com.wellatra.shopbusiness.R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
        mNaviBarHelper.setRightText(getString(com.wellatra.shopbusiness.R.string.text_save),
                getResources().getColor(com.wellatra.shopbusiness.R.color.font_blue));
    }

    private void requestStockPrice() {
        HashMap<String, Object> paramMap = new HashMap<>();

        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("goodsId", goodsId);
        // The answer comes back through onResult or onMessage, because this activity is the
        // MCallBack.
        shopOrderModel.getStockPriceList(this, paramMap);
    }

    /**
     * A null response or any code other than 200 shows the error state with the server's prompt,
     * or null when there is no response. A missing or empty list shows the empty state. Otherwise
     * the adapter, logo image and name are filled and the content is shown.
     */
    @Override
    public void onResult(ShopVO<CommondityStockPriceDataVO> data, int msgCode) {
        if (data == null || data.getCode() != 200) {
            mStatusLayoutHelper.showError(data == null ? null : data.getPromptInfo());
            return;
        }

        if (data.getData() == null || data.getData().getCommondityStockPriceList() == null || data.getData().getCommondityStockPriceList().size() == 0) {
            mStatusLayoutHelper.showEmpty();
            return;
        }

        CommondityStockPriceDataVO commondityStockPriceDataVO = data.getData();
        stockPriceList = commondityStockPriceDataVO.getCommondityStockPriceList();
        // buildStockPriceJson later looks up edittext_price and edittext_stock in each row this
        // list view holds.
        mCustomListView.setAdapter(new CommoditySpecificationsAdapter(stockPriceList, this));
        ImageLoaderProxy.withContext(this).load(commondityStockPriceDataVO.getDefaultImg()).into(mCommodityLogoImageView);
        mCommodityNameTextView.setText(commondityStockPriceDataVO.getName()); //设置商品名称
        mStatusLayoutHelper.showContent();
    }

    /**
     * A failure from ShopOrderModel switches the whole screen to the error state.
     */
    @Override
    public void onMessage(String errorMsg, int msgCode) {
        mStatusLayoutHelper.showError(errorMsg);
    }


    /**
     * Shows progress, builds the row payload, and posts it as lstPriceOrStore together with the
     * account id and goodsId.
     */
    @Override
    protected void onNaviRightClick(View v) {
        mStatusLayoutHelper.showProgress();
        //请求网络
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("goodsId", goodsId);

        // A null array (a stock with a decimal point) stops the save, and no request is sent.
        JSONArray spJsonArray = buildStockPriceJson();
        if (spJsonArray == null) {
            mStatusLayoutHelper.showContent();
            showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_chang_fail));
            return;
        }
        paramMap.put("lstPriceOrStore", spJsonArray);

        // The raw response text is passed through unchanged and only parsed into a BaseVO in
        // handleResponse.
        HttpProxy.newBuilder(this).setUrl("goodsService/API/updateProductsByPriceOrStore").setParams(paramMap).setCallback(new OkJsonParser() {
            @Override
            public Object parseResponse(String responseTxt) {
                return parseBody(responseTxt);
            }

            @Override
            public void onSuccess(Object o, int msgCode) {
                handleResponse((String) o, msgCode);
            }

            public void handleResponse(String response, int msgCode) {
                mStatusLayoutHelper.showContent();
                // An empty body counts as a failure, and the screen stays open so the user can try
                // again.
                if (!TextUtils.isEmpty(response)) {
                    BaseVO baseVO = new BaseVO();
                    baseVO.parse(response);
                    if (baseVO.getCode() == 200) {
                        showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_chang_success));
                        Intent intent = getIntent();
                        // Carries the minimum price, maximum price and total stock computed in
                        // buildStockPriceJson back to the screen that started this one.
                        intent.putExtra("stockPriceHashMap", stockPriceHashMap);
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    } else {
                        showCustomToast(baseVO.getPromptInfo());
                    }
                } else {
                    showCustomToast(getString(com.wellatra.shopbusiness.R.string.text_chang_fail));
                }
            }


            @Override
            public void onFailure(String errorMsg, int msgCode) {
                // Progress is cleared and then replaced by the full error state, which hides the
                // edited rows.
                mStatusLayoutHelper.showContent();
                LogUtils.logInfo("====update commondity stock price", "error===================" + errorMsg + ":" + Thread.currentThread().getId());
                mStatusLayoutHelper.showError(errorMsg);
            }

            public String parseBody(String responseTxt) {
                LogUtils.logInfo("====update commondity stock price", "onParseData===================" + responseTxt + ":" + Thread.currentThread().getId());
                return responseTxt;
            }
        }).execute();
    }

    /**
     * Walks the child rows of the list view in order, pairs child i with stockPriceList entry i,
     * and emits one object per row with price, store, marketPrice and productId. An empty price or
     * stock field counts as 0. If any stock contains a decimal point, it returns null at once.
     * Otherwise it records the summary values in stockPriceHashMap. Example: prices 12.5, 8 and 20
     * with stocks 3, empty and 5 give a minimum of 8, a maximum of 20 and a total of 8.
     */
    private JSONArray buildStockPriceJson() {
        stockPriceHashMap = new HashMap<>();
        EditText price, stock;
        BigDecimal maxSalePrice = BigDecimal.ZERO; //最大销售价
        BigDecimal minSalePrice = BigDecimal.ZERO; //最小销售价
        Long totalStore = 0L; //总库存

        // Counts the views actually attached to the list view, not the adapter's entries.
        int count = mCustomListView.getChildCount();
        JSONArray jsonArray = new JSONArray();
        View childView;
        for (int i = 0; i < count; i++) {
            childView = mCustomListView.getChildAt(i);
            price = (EditText) childView.findViewById(com.wellatra.shopbusiness.R.id.edittext_price);
            stock = (EditText) childView.findViewById(com.wellatra.shopbusiness.R.id.edittext_stock);
            CommondityStockPriceVO commondityStockPriceVO = stockPriceList.get(i);
            try {
                JSONObject jsonObject = new JSONObject();
                BigDecimal bMoney = new BigDecimal(TextUtils.isEmpty(price.getText()) ? "0" : price.getText().toString());
                jsonObject.put("price", bMoney);
                // The first row sets both bounds, and later rows widen the range.
                if (i == 0) {
                    maxSalePrice = bMoney;
                    minSalePrice = bMoney;
                } else {
                    if (BigDecimalUtils.isGreaterThan(bMoney, maxSalePrice)) {
                        maxSalePrice = bMoney;
                    }
                    // A price equal to the current minimum also passes this test, so the minimum
                    // keeps the same value.
                    if (!BigDecimalUtils.isGreaterThan(bMoney, minSalePrice)) {
                        minSalePrice = bMoney;
                    }
                }

                String stockText = stock.getText().toString();
                // a stock with a decimal point is invalid: return without the summary values
                if (!StringUtils.isEmpty(stockText) && stockText.contains(".")) {
                    jsonArray = null;
                    return jsonArray;
                }

                // The stock text is parsed as a whole number, and the total adds up in a Long.
                Long storeLong = TextUtils.isEmpty(stock.getText()) ? 0L : Long.valueOf(stockText);
                jsonObject.put("store", storeLong);
                totalStore += storeLong;
                // marketPrice and productId come from the loaded data, not from the row, so they
                // are sent unchanged.
                jsonObject.put("marketPrice", commondityStockPriceVO.getMarketPrice());
                jsonObject.put("productId", commondityStockPriceVO.getId());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return jsonArray;
            }
        }
        stockPriceHashMap.put("minPrice", minSalePrice);
        stockPriceHashMap.put("maxPrice", maxSalePrice);
        stockPriceHashMap.put("totalStore", totalStore);
        return jsonArray;
    }
}
