/*
 * Lets the user edit the freight fee and item prices of the order passed in the "cPshopOrderVO"
 * extra, then submits them to the changePrice service. onCreate loads the order before
 * setupAdapter, which seeds an EditTextMoneyDealHelper with the order's real amount and forwards
 * each price edit into the helper's map. Saving reads that map back, using key 0 for freight and
 * key i+1 for the item at index i. On success the map is returned to the caller under "price" with
 * result code 1, and the screen closes.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.OrderPropertyVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.adapter.UpdateCommondityPriceAdapter;
import com.wellatra.shopbusiness.helper.EditTextMoneyDealHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCommondityPriceActivity extends BaseActivity {
    private CustomListView commodityListView;
    private UpdateCommondityPriceAdapter commodityAdapter;
    private EditText freightPriceEdit;
    private TextView totalPriceView;

    private ShopOrderVO shopOrder;
    private List<CommodityVO> commodityList;
    private EditTextMoneyDealHelper moneyDealHelper;

    private OrderPropertyVO orderProperty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_commondity_price);

        initNaviBar();
        // The order must be loaded before setupAdapter, which returns early when shopOrder is
        // null.
        loadShopOrder();
        initViews();
        setupAdapter();
    }

    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleRes(R.string.text_change_price);
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
        mNaviBarHelper.setRightText(getString(R.string.text_save), getResources().getColor(R.color.font_blue));
    }

    private void loadShopOrder() {
        Serializable serializableExtra = getIntent().getSerializableExtra("cPshopOrderVO");
        if (serializableExtra != null) {
            shopOrder = (ShopOrderVO) serializableExtra;
        }
    }

    private void initViews() {
        commodityListView = (CustomListView) findViewById(R.id.listview_commondity);
        freightPriceEdit = (EditText) findViewById(R.id.edittext_freight_price);
        totalPriceView = (TextView) findViewById(R.id.textview_total_price);
    }

    private void setupAdapter() {
        // Two different lists are checked: the full commodity list must be non-empty, and the
        // no-operation list used by the adapter must be non-empty too. Either early return leaves
        // moneyDealHelper and commodityList null.
        if (shopOrder == null || shopOrder.getCommodityVOList() == null ||
                shopOrder.getCommodityVOList().size() == 0) {
            return;
        }

        commodityList = shopOrder.getCommodityNoOperationVOList();
        if (commodityList == null || commodityList.size() == 0) {
            return;
        }

        orderProperty = shopOrder.getOrderPropertyVO();

        // With no order property the helper starts from zero.
        moneyDealHelper = new EditTextMoneyDealHelper(
                orderProperty != null ? orderProperty.getRealAmount() : BigDecimal.ZERO,
                this);

        if (orderProperty != null) {
            //运费
            freightPriceEdit.setText(BigDecimalUtils.normalizeMoney(orderProperty.getRealDeliveryFee()).toString());
            //展示商品总价
            showTotalPrice(orderProperty.getRealAmount());

            //位置0 代表是运费
            moneyDealHelper.recordPrice(0, orderProperty.getRealDeliveryFee(), BigDecimalUtils.fromInt(1000));
            freightPriceEdit.setTag(0);
            moneyDealHelper.bindEditText(freightPriceEdit);
        }

        // Price changes reported by the adapter are recorded under the position it gives, and each
        // row's price field is bound to the helper once the adapter reports it ready.
        commodityAdapter = new UpdateCommondityPriceAdapter(
                commodityList, this,
                new UpdateCommondityPriceAdapter.OnDealChangePriceListener() {
                    @Override
                    public void onPriceChanged(EditText editText, int position, BigDecimal updateMoney, BigDecimal originalMoney) {
                        if (moneyDealHelper != null) {
                            moneyDealHelper.recordPrice(position, updateMoney, originalMoney);
                        }
                    }

                    @Override
                    public void onPriceEditTextReady(EditText editText) {
                        if (moneyDealHelper != null) {
                            moneyDealHelper.bindEditText(editText);
                        }
                    }
                });
        commodityListView.setAdapter(commodityAdapter);
    }

    public void showTotalPrice(BigDecimal realAmount) {
        // The amount is formatted through text_money, then the "¥" part is resized to the
        // level-two font size; a null spannable is shown as empty text.
        String totalMoneyStr = getString(R.string.text_money, BigDecimalUtils.normalizeMoney(realAmount));
        CharSequence highLightStyle = SpannableStringBuilderUtils.createSizeSpannable(totalMoneyStr, "¥"
                , getResources().getDimensionPixelSize(R.dimen.font_size_level_two));

        if (totalPriceView != null) {
            totalPriceView.setText(highLightStyle == null ? "" : highLightStyle);
        }
    }

    @Override
    protected void onNaviRightClick(View view) {
        // The progress overlay stays up until onResponse or onFailure hides it.
        mStatusLayoutHelper.showProgress();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("orderId", shopOrder.getId());
        params.put("details", buildDetailsJson());

        // Freight falls back to the old fee when there is no helper or key 0 was never recorded;
        // for example, with no order property both deliveryNew and deliveryOld are zero.
        BigDecimal freightOldPrice = orderProperty == null ? BigDecimal.ZERO : orderProperty.getRealDeliveryFee();
        BigDecimal freightNewPrice = moneyDealHelper != null && moneyDealHelper.getPriceMap().containsKey(0) ?
                moneyDealHelper.getPriceMap().get(0) : freightOldPrice;
        params.put("deliveryNew", freightNewPrice);
        params.put("deliveryOld", freightOldPrice);

        // parse only logs and returns the raw body, so onSuccess receives a String and passes it
        // to onResponse.
        HttpProxy.with(this)
                .setUrl("orderService/API/changePrice")
                .setParams(params)
                .setParser(new OkJsonParser() {
                    @Override
                    public Object parse(String s) {
                        return logResponse(s);
                    }

                    @Override
                    public void onSuccess(Object t, int id) {
                        onResponse((String) t, id);
                    }

                    public void onResponse(String response, int id) {
                        mStatusLayoutHelper.hideProgress();
                        // Success needs a non-empty body that BaseVO reports as data; any other
                        // outcome shows the failure toast and keeps the screen open.
                        if (!TextUtils.isEmpty(response)) {
                            BaseVO baseVO = new BaseVO();
                            baseVO.parse(response);
                            if (baseVO.isData()) {
                                showCustomToast(getString(R.string.text_chang_price_success));
                                // The result reuses the incoming intent, so the caller gets its
                                // original extras back plus "price", the helper's
                                // position-to-price map, or an empty map without a helper.
                                Intent data = getIntent();
                                data.putExtra("price", moneyDealHelper != null ?
                                        moneyDealHelper.getPriceMap() : new HashMap<Integer, BigDecimal>());

                                setResult(1, data);
                                finish();
                            } else {
                                showCustomToast(getString(R.string.text_chang_price_fail));
                            }
                        } else {
                            showCustomToast(getString(R.string.text_chang_price_fail));
                        }
                    }

                    @Override
                    public void onFailure(String message, int id) {
                        mStatusLayoutHelper.hideProgress();
                        LogUtils.debug("====update commondity price", "error===================" + message + ":" + Thread.currentThread().getId());
                        showCustomToast(message);
                    }

                    public String logResponse(String response) {
                        LogUtils.debug("====update commondity price", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                        return response;
                    }
                })
                .execute();
    }

    /**构造"details"的json值
     *
     * */
    private JSONArray buildDetailsJson() {
        if (moneyDealHelper == null) {
            return null;
        }

        HashMap<Integer, BigDecimal> priceChangeMap = moneyDealHelper.getPriceMap();

        JSONArray detailsArray = new JSONArray();

        // The item at index i is looked up under key i+1 because key 0 holds freight; for example,
        // the second item (i = 1) uses key 2, and if it was never edited it sends its original
        // price as both oldPrice and newPrice.
        final int maxDetailSize = commodityList.size();
        for (int i = 0; i < maxDetailSize; i++) {
            CommodityVO commodity = commodityList.get(i);

            JSONObject detailJson = new JSONObject();
            try {
                detailJson.put("orderDetailId", commodity.getId());
                detailJson.put("oldPrice", commodity.getOriginalPrice());
                //如果没有更改此项，则newPrice=oldPrice
                detailJson.put("newPrice",
                        priceChangeMap.containsKey(i + 1) ? priceChangeMap.get(i + 1) : commodity.getOriginalPrice());
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error drops the whole array, so details is sent as null.
                return null;
            }

            detailsArray.put(detailJson);
        }

        return detailsArray;
    }

    public void refreshAdapter() {
        // Relies on setupAdapter having reached adapter creation; after either early return
        // commodityAdapter is null.
        commodityAdapter.disableChangePrice();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The status layout helper is released each time the screen stops, after the base class
        // handles the stop.
        mStatusLayoutHelper.release();
    }
}
