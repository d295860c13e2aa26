/*
 * Lets the user edit the price and stock of each specification of one goods item, then save them.
 * onCreate reads goodsId and asks ShopOrderModel for the specification list, which comes back
 * through onSuccess or onFailure; onSuccess fills the adapter, logo and name. The right navigation
 * button builds a JSON array from the rows on screen and posts it with the account id and goodsId.
 * On a 200 code it returns the min price, max price and total stock to the caller.
 * commodityStockPrices is set by the load and stockPriceResult by the array builder, so a save
 * relies on a successful load having run first.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.shop.CommoditySpecificationsAdapter;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CommondityStockPriceDataVO;
import com.wellatra.mcs.vo.shop.CommondityStockPriceVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CustomListView;
import com.wellatra.network.ImageLoaderProxy;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStockPriceActivity extends BaseActivity implements MCallBack<ShopVO<CommondityStockPriceDataVO>> {
    @Bind(R.id.cuslistview_commodity_specification)
    CustomListView mCustomListView;
    @Bind(R.id.imageview_commodity_logo)
    ImageView mCommodityLogoImageView;
    @Bind(R.id.textview_commodity_name)
    TextView mCommodityNameTextView;

    private ShopOrderModel orderModel;
    /**
     * 保存库存编辑
     */
    private List<CommondityStockPriceVO> commodityStockPrices;

    /**
     * getLongExtra yields 0 when the extra is absent, and that 0 is then sent in both the load and
     * the save request.
     */
    private Long goodsId;

    /**
     * 结果返回
     */
    private HashMap<String, Object> stockPriceResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_stock_price);
        ButterKnife.bind(this);
        initNaviBar();
        // The loading state stays until onSuccess or onFailure replaces it with content, empty or
        // error.
        mStatusLayoutHelper.showLoading();
        goodsId = getIntent().getLongExtra("goodsId", 0);
        // The model is given this activity, which is why onSuccess and onFailure below receive the
        // stock price response.
        orderModel = new ShopOrderModel(this);
        loadCommodityData();
    }

    /**
     * 初始化顶部导航
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleRes(R.string.text_title_stock_price);
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
        mNaviBarHelper.setRightText(getString(R.string.text_save), getResources().getColor(R.color.font_blue));
    }

    /**
     * 加载商品规格数据
     */
    private void loadCommodityData() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("goodsId", goodsId);
        orderModel.requestStockPrice(this, paramMap);
    }

    @Override
    public void onSuccess(ShopVO<CommondityStockPriceDataVO> data, int msgCode) {
        // There are three outcomes. A 200 code with a non-empty list shows content. A 200 code
        // with a null or empty list shows the empty state. Anything else, including a null
        // response, shows the error state with the prompt text, or with null when data is null.
        if (data != null && data.getCode() == 200) {
            if (data.getData() == null || data.getData().getStockPriceList() == null || data.getData().getStockPriceList().size() == 0) {
                mStatusLayoutHelper.showEmpty();
                return;
            } else {
                CommondityStockPriceDataVO commondityStockPriceDataVO = data.getData();
                commodityStockPrices = commondityStockPriceDataVO.getStockPriceList();
                // The adapter receives the same list object that buildSpecJsonArray later indexes
                // by row position, so row i on screen is paired with commodityStockPrices.get(i).
                mCustomListView.setAdapter(new CommoditySpecificationsAdapter(commodityStockPrices, this));
                ImageLoaderProxy.with(this).load(commondityStockPriceDataVO.getGoodsLogo()).into(mCommodityLogoImageView);
                mCommodityNameTextView.setText(commondityStockPriceDataVO.getGoodsName());
                mStatusLayoutHelper.showContent();
            }
        } else {
            mStatusLayoutHelper.showError(data != null ? data.getPromptInfo() : null);
        }
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        mStatusLayoutHelper.showError(errorMsg);
    }

    /**
     * Saves the edits. If buildSpecJsonArray returns null, no request is sent.
     */
    @Override
    protected void onNaviRightClick(View view) {
        // Progress is cleared on the null-array exit and again in both network callbacks.
        mStatusLayoutHelper.showProgress();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("goodsId", goodsId);
        JSONArray spJsonArray = buildSpecJsonArray();
        if (spJsonArray == null) {
            mStatusLayoutHelper.showContent();
            showCustomToast(getString(R.string.text_chang_fail));
            return;
        }
        paramMap.put("lstPriceOrStore", spJsonArray);
        HttpProxy.newBuilder(this).url("goodsService/API/updateProductsByPriceOrStore").params(paramMap).callback(new OkJsonParser() {
            @Override
            public String parseResponse(String responseTxt) {
                // The raw text is logged and passed through unchanged; onResponse parses it into a
                // BaseVO itself.
                LogUtils.debug("====update commondity stock price", "onParseData===================" + responseTxt + ":" + Thread.currentThread().getId());
                return responseTxt;
            }

            @Override
            public void onResponse(String result, int method) {
                mStatusLayoutHelper.showContent();
                if (!TextUtils.isEmpty(result)) {
                    BaseVO baseVO = new BaseVO();
                    baseVO.parse(result);
                    if (baseVO.getCode() == 200) {
                        showCustomToast(getString(R.string.text_chang_success));
                        Intent intent = getIntent();
                        // If a JSONException cut the loop short, this map has no min, max or
                        // total keys.
                        intent.putExtra("stockPriceHashMap", stockPriceResult);
                        // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller
                        // gets the data from the stockPriceHashMap extra on the original intent
                        // rather than from the code.
                        setResult(0, intent);
                        UpdateStockPriceActivity.this.finish();
                    } else {
                        // A non-200 code shows the server prompt and keeps the screen open, so the
                        // user can edit and save again.
                        showCustomToast(baseVO.getPromptInfo());
                    }
                } else {
                    showCustomToast(getString(R.string.text_chang_fail));
                }
            }

            @Override
            public void onError(String error, int method) {
                mStatusLayoutHelper.showContent();
                LogUtils.debug("====update commondity stock price", "error===================" + error + ":" + Thread.currentThread().getId());
                mStatusLayoutHelper.showError(error);
            }
        }).execute();
    }

    /***
     * 构建请求参数，库存含小数点时返回 null
     */
    private JSONArray buildSpecJsonArray() {
        // A new map on each call keeps values from an earlier attempt from carrying over; its keys
        // are only added after the loop completes.
        stockPriceResult = new HashMap<String, Object>();
        BigDecimal minMoney = BigDecimal.ZERO;//最小金额
        BigDecimal maxMoney = BigDecimal.ZERO;//最大金额
        Long totalStore = 0l;//总库存
        // Walks the list's child views rather than the adapter data and reads the two EditTexts of
        // each row; the same index selects the row's entry in commodityStockPrices.
        int count = mCustomListView.getChildCount();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < count; i++) {
            View contentView = mCustomListView.getChildAt(i);
            EditText priceEditText = (EditText) contentView.findViewById(R.id.edittext_price);
            EditText stockEditText = (EditText) contentView.findViewById(R.id.edittext_stock);

            CommondityStockPriceVO commondityStockPriceVO = commodityStockPrices.get(i);
            try {
                JSONObject jsonObject = new JSONObject();
                // An empty price counts as 0. Any other text must parse as a BigDecimal, or
                // NumberFormatException makes the method return null.
                String money = TextUtils.isEmpty(priceEditText.getText()) ? "0" : priceEditText.getText().toString();
                BigDecimal bMoney = new BigDecimal(money);
                jsonObject.put("price", bMoney);
                // The first row sets both bounds; later rows widen the range.
                if (i == 0) {
                    maxMoney = bMoney;
                    minMoney = bMoney;
                } else {
                    if (BigDecimalUtils.isGreaterThan(bMoney, maxMoney)) {
                        maxMoney = bMoney;
                    }
                    // "Not greater than" includes equality, so an equal price just reassigns the
                    // same value. Example: prices 12.5, 8 and 20 give a max of 20 and a min of 8.
                    if (!BigDecimalUtils.isGreaterThan(bMoney, minMoney)) {
                        minMoney = bMoney;
                    }
                }
                String stockText = stockEditText.getText().toString();
                // A stock such as "2.0" returns null before Long parsing, and the caller reports
                // that as a failed change; whole numbers such as "3" continue.
                if (!StringUtils.isEmptyText(stockText) && stockText.contains(".")) {
                    return null;
                }
                // An empty stock counts as 0. Text that is not a whole number within the long
                // range throws NumberFormatException and ends with null. Example: stocks "3", ""
                // and "5" give a total of 8.
                Long store = TextUtils.isEmpty(stockEditText.getText()) ? 0l
                        : Long.valueOf(stockText);
                jsonObject.put("store", store);
                totalStore += store;

                // marketPrice and productId come from the loaded data, not from the row, so edits
                // never change them.
                jsonObject.put("marketPrice", commondityStockPriceVO.getMarketPrice());
                jsonObject.put("productId", commondityStockPriceVO.getId());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns the rows added before the failing one, so the request is sent with only
                // those rows.
                return jsonArray;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Reached only when every row succeeded; these three keys are what the caller receives
        // after a 200 response.
        stockPriceResult.put("minPrice", minMoney);
        stockPriceResult.put("maxPrice", maxMoney);
        stockPriceResult.put("totalStore", totalStore);
        return jsonArray;
    }
}
