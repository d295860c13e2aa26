/*
 * Lets the user change an order's freight and saves the new price through the changePrice
 * endpoint. onCreate sets up the bar and views, reads the order passed in the intent, fills the
 * freight field and paid total from the order's summary row, then sends a price request for that
 * order. Save builds the change request from the freight field, the old freight and the recomputed
 * amount. On a successful response it returns result code 1 with the price map from
 * OrderUpdatePriceHelper and finishes; otherwise it shows a failure toast.
 */
package com.wellatra.businessdistribution.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.vo.OrderPropertyVO;
import com.wellatra.businessdistribution.order.vo.OrderUpdatePriceVO;
import com.wellatra.businessdistribution.order.vo.OrderVO;
import com.wellatra.businessdistribution.utils.OrderUpdatePriceHelper;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 修改订单价格
 */
public class OrderUpdatePriceActivity extends BaseActivity {

    // 价格相关
    private OrderUpdatePriceHelper priceHelper = new OrderUpdatePriceHelper();
    // 修改的订单及其属性（实付、运费）
    private OrderVO order;
    /**
     * Taken from the last entry of the order's item list; its delivery fee and paid amount feed
     * the new total on save.
     */
    private OrderPropertyVO orderProperty;

    private TextView totalPriceView;
    /**
     * Holds the new freight as text; it is parsed only when saving.
     */
    private EditText freightPriceEdit;
    // 商品列表
    private CustomListView commodityListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_activity_update_order_price);

        initNaviBar();
        // loadOrder runs after initViews because it writes into the freight and total views, and
        // before loadPriceData, which reads the order id.
        initViews();
        loadOrder();
        loadPriceData();
    }

    private void initNaviBar() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setTitleRes(R.string.text_change_price);
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
        mNaviBarHelper.setRightText(getString(R.string.text_save),
                getResources().getColor(R.color.font_blue));
    }

    private void initViews() {
        commodityListView = (CustomListView) findViewById(R.id.listview_commondity);
        freightPriceEdit = (EditText) (findViewById(R.id.edittext_freight_price));
        totalPriceView = (TextView) (findViewById(R.id.textview_total_price));
    }

    /**
     * The list hands over the order; its last row is the summary with the paid amount and freight.
     */
    private void loadOrder() {
        order = (OrderVO) getIntent().getSerializableExtra("order");
        // Requires an "order" extra whose items list is non-empty and ends with an
        // OrderPropertyVO, or the lookup and cast fail.
        orderProperty = (OrderPropertyVO) order.getItems().get(order.getItems().size() - 1);
        freightPriceEdit.setText(orderProperty.getDeliveryFee().toString());
        // text_money formats the paid amount into the total label.
        totalPriceView.setText(getString(R.string.text_money, orderProperty.getRealAmount()));
    }

    /**
     * 加载数据
     */
    private void loadPriceData() {
        final HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Asks the same changePrice endpoint used for saving, for this order.
        paramMap.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        paramMap.put("fid", 0);
        paramMap.put("orderId", order.getOrderId());
        HttpProxy.newBuilder(this).setUrl("orderService/API/changePrice")
                .setParams(paramMap).setParser(new OkJsonParser<ShopOrderVO<OrderUpdatePriceVO>>() {

            @Override
            public void onFailure(String error, int reqId) {

            }

            @Override
            public void onSuccess(ShopOrderVO<OrderUpdatePriceVO> data, int reqId) {

            }

            @Override
            public ShopOrderVO<OrderUpdatePriceVO> parse(String json) {
                return super.parse(json);
            }
        }).request();
    }

    /**
     * 导航条右边按钮点击事件
     */
    @Override
    protected void onNaviRightClick(View view) {
        // The loading state shown here is hidden in both onSuccess and onFailure.
        mStatusLayoutHelper.showLoading();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // aid is read from the current account. A freight that isn't a price keeps the old one; the
        // order's new amount is its paid amount with the freight changed.
        String freight = freightPriceEdit.getText().toString();
        BigDecimal oldDeliveryFee = orderProperty.getDeliveryFee();
        // The pattern takes only plain digits with an optional fractional part, so input such as
        // "12.", ".5", "-3" or an empty field keeps oldDeliveryFee.
        BigDecimal deliveryFee = freight.matches("\\d+(\\.\\d+)?") ? new BigDecimal(freight) : oldDeliveryFee;
        paramMap.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        paramMap.put("fid", 0);
        paramMap.put("orderId", order.getOrderId());
        paramMap.put("deliveryFee", deliveryFee);
        paramMap.put("oldDeliveryFee", oldDeliveryFee);
        paramMap.put("changedOrderNo", order.getOrderNo());
        // Example: paid amount 100, old fee 10 and freight "15" give 100 - 10 + 15 = 105.
        paramMap.put("changedAmount", BigDecimalUtils.add2(BigDecimalUtils.subtract2(orderProperty.getRealAmount(), oldDeliveryFee), deliveryFee));
        HttpProxy.newBuilder(this).setUrl("orderService/API/changePrice").setParams(paramMap)
                .setParser(new OkJsonParser<String>() {

                    @Override
                    public void onSuccess(String strictJson, int reqId) {
                        mStatusLayoutHelper.hideLoading();
                        // An empty body counts as failure, the same as a parsed response whose
                        // isData is false.
                        if (!StringUtils.isEmpty(strictJson)) {
                            BaseVO vo = new BaseVO();
                            vo.parse(strictJson);
                            if (vo.isData()) {
                                // 将修改后的价格返回
                                showCustomToast(getString(R.string.text_chang_price_success));
                                // The launching intent is reused to carry the price map back, and
                                // result code 1 tells the caller the save went through.
                                Intent intent = getIntent();
                                intent.putExtra("price", priceHelper.getPriceMap());
                                setResult(1, intent);
                                finish();
                            } else {
                                showCustomToast(getString(R.string.text_chang_price_fail));
                            }
                        } else {
                            showCustomToast(getString(R.string.text_chang_price_fail));
                        }

                    }

                    @Override
                    public void onFailure(String error, int reqId) {
                        mStatusLayoutHelper.hideLoading();
                        LogUtils.logInfo("====update commondity price", "error===================" + error
                                + ":" + Thread.currentThread().getId());

                        // The request's error text is shown to the user unchanged.
                        showCustomToast(error);
                    }

                    @Override
                    public String parse(String json) {
                        LogUtils.logInfo("====update commondity price", "onParseData===================" + json
                                + ":" + Thread.currentThread().getId());
                        return json;
                    }
                }).request();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The status layout helper is released every time the activity stops.
        mStatusLayoutHelper.release();
    }
}
