/*
 * Lets the user change the prices of an order's goods and its freight, then posts the changes to
 * orderService/API/changePrice. onCreate takes the order from the "order" extra. initGoodsList
 * builds an OrderUpdatePriceHelper and registers freight under position key 0 and each goods row
 * through the adapter callbacks, binding every price EditText to the helper. The helper's
 * position-to-money map is the shared state: onNaviRightClick and buildDetailsJson read it to
 * build the request. On success the same map is returned under "price" with result code 1.
 */
package com.wellatra.multipleshop.ordermanager.activity;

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
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.OrderUpdatePriceGoodsAdapter;
import com.wellatra.multipleshop.ordermanager.common.OrderUpdatePriceHelper;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPropertyVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改订单金额
 */
public class OrderUpdatePriceActivity extends BaseActivity {
    /**
     * 商品列表
     */
    private CustomListView goodsListView;
    /**
     * 改变运费价格
     */
    private EditText freightPriceEdit;
    /**
     * 合计
     */
    private TextView totalPriceView;

    /**
     * 订单商品数据
     */
    private List<GoodsVO> goodsList;
    /**
     * 订单属性
     */
    private OrderPropertyVO orderProperty;
    /**
     * 商品列表适配器
     */
    private OrderUpdatePriceGoodsAdapter goodsAdapter;
    /**
     * 修改金额辅助类
     */
    private OrderUpdatePriceHelper priceHelper;
    /**
     * 修改的订单
     */
    private OrderVO order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ms_activity_update_order_price);

        initNaviBar();

        loadOrder();

        initViews();

        // Must run after loadOrder and initViews, because it reads order and writes into
        // freightPriceEdit and goodsListView, which are still null before those calls.
        initGoodsList();
    }

    /**
     * 初始化标题栏
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setNaviTitle(R.string.text_change_price);
        mNaviBarHelper.setNaviLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftIcon(-1);
        // The blue save text on the right triggers onNaviRightClick, which submits the edited
        // prices.
        mNaviBarHelper.setNaviRightText(getString(R.string.text_save), getResources().getColor(R.color.font_blue));
    }

    /**
     * load order
     */
    private void loadOrder() {
        // If the extra is missing, order stays null and initGoodsList returns at once, so no goods
        // are shown and priceHelper is never created.
        Serializable serializable = getIntent().getSerializableExtra("order");
        if (serializable != null) {
            order = (OrderVO) serializable;
        }
    }

    /**
     * init views
     */
    private void initViews() {
        goodsListView = (CustomListView) findViewById(R.id.listview_commondity);
        freightPriceEdit = (EditText) findViewById(R.id.edittext_freight_price);
        totalPriceView = (TextView) findViewById(R.id.textview_total_price);
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsList() {
        // Both getGoodsAndProperty and getOrderGoodss must be non-empty before anything is set up.
        // An early return leaves priceHelper and goodsAdapter null, so saving then sends null
        // details and the old freight.
        if (order == null || ListUtils.isEmpty(order.getGoodsAndProperty())) {
            return;
        }

        goodsList = order.getOrderGoodss();

        if (ListUtils.isEmpty(goodsList)) {
            return;
        }

        orderProperty = order.getOrderPropertyVO();

        // The helper starts from the order's real amount, or from zero when the order carries no
        // property object.
        priceHelper = new OrderUpdatePriceHelper(orderProperty == null ? BigDecimal.ZERO : orderProperty.getRealAmount(), this);

        if (orderProperty != null) {
            // The freight field is prefilled with the normalized current fee, and the total shows
            // the real amount until an edit changes it.
            freightPriceEdit.setText(BigDecimalUtils.normalizeMoney(orderProperty.getRealDeliveryFee()).toString());
            showTotalMoney(orderProperty.getRealAmount());

            //初始化运费改变金额处理类
            priceHelper.addPriceIfAbsent(0, orderProperty.getRealDeliveryFee(), BigDecimalUtils.fromInt(1000));
            // Tag 0 matches key 0, under which freight was registered just above, so this field
            // and the map's freight entry share one position.
            freightPriceEdit.setTag(0);
            //freightPriceEdit 改变商品价格和显示合计
            priceHelper.bindEditText(freightPriceEdit);
        }

        // onPriceEditBound records a row's starting and original price only if its position is not
        // yet in the map. onPriceEditCreated hooks each new row editor to the helper.
        // buildDetailsJson later reads goods i under key i + 1, key 0 being freight.
        goodsAdapter = new OrderUpdatePriceGoodsAdapter(goodsList, this, new OrderUpdatePriceGoodsAdapter.OnDealChangePriceListener() {
            @Override
            public void onPriceEditBound(EditText editText, int position, BigDecimal updatePrice, BigDecimal originalPrice) {
                if (priceHelper != null) {
                    priceHelper.addPriceIfAbsent(position, updatePrice, originalPrice);
                }
            }

            @Override
            public void onPriceEditCreated(EditText editText) {
                if (priceHelper != null) {
                    priceHelper.bindEditText(editText);
                }
            }
        });
        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * 显示合计
     *
     * @param money money
     */
    public void showTotalMoney(BigDecimal money) {
        // The amount is normalized and formatted through text_money, then createSizeSpannable
        // resizes the "¥" part to font_size_level_two. A null result is shown as an empty string.
        String moneyStr = getString(R.string.text_money, BigDecimalUtils.normalizeMoney(money));
        CharSequence content = SpannableStringBuilderUtils.createSizeSpannable(moneyStr, "¥",
                getResources().getDimensionPixelSize(R.dimen.font_size_level_two));

        // Guards calls made before initViews has looked up the view.
        if (totalPriceView != null) {
            totalPriceView.setText(content == null ? "" : content);
        }
    }

    /**
     * 保存提交按钮
     */
    @Override
    protected void onNaviRightClick(View view) {
        // The loading state stays up until either handleResponse or onFailure calls showContent.
        mStatusLayoutHelper.showLoading();

        HashMap<String, Object> paramMap = new HashMap<>();

        // aId and shopId are sent only when the logged-in user has multi-store account info.
        MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if (msAccountInfo != null) {
            paramMap.put("aId", msAccountInfo.aId);
            paramMap.put("shopId", msAccountInfo.shopId);
        }

        paramMap.put("orderId", order.getId());//订单Id

        // May be null when priceHelper was never created, or when a JSONException occurred while
        // building a row.
        JSONArray array = buildDetailsJson();


        paramMap.put("details", array);//修改的商品详情

        BigDecimal deliveryOld = orderProperty == null ? BigDecimal.ZERO : orderProperty.getRealDeliveryFee();

        // If the helper holds an edited freight under key 0, that value is sent; otherwise the old
        // fee is sent. For example, with an old fee of 10 and 12 typed into the freight field,
        // deliveryNew is 12 and deliveryOld is 10.
        paramMap.put("deliveryNew", priceHelper != null && priceHelper.getMoneyByPosition().containsKey(0)
                ? priceHelper.getMoneyByPosition().get(0) : deliveryOld);//新运费金额

        paramMap.put("deliveryOld", deliveryOld);//原始运费金额


        HttpProxy.newBuilder(this).setPath("orderService/API/changePrice")
                .setParams(paramMap)
                .setParser(new OkJsonParser() {

                    @Override
                    public Object parse(String result) {
                        return parseData(result);
                    }

                    @Override
                    public void onResponse(Object result, int id) {
                        // parse passes the raw response string through unchanged, so the cast to
                        // String holds.
                        handleResponse((String) result, id);
                    }

                    public void handleResponse(String result, int id) {
                        mStatusLayoutHelper.showContent();
                        // Success requires a non-empty body whose BaseVO reports isData. The
                        // activity then puts the edited price map into the launching intent,
                        // returns result code 1 and closes. Any other outcome shows the failure
                        // toast and keeps the screen open for another try.
                        if (!StringUtils.isEmpty(result)) {
                            //返回数据json格式
                            BaseVO vo = new BaseVO();
                            vo.parse(result);
                            if (vo.isData()) {
                                showCustomToast(getString(R.string.text_chang_price_success));
                                Intent intent = getIntent();
                                if (priceHelper != null) {
                                    intent.putExtra("price", priceHelper.getMoneyByPosition());
                                }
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
                    public void onFailure(String result, int msgCode) {
                        // Hides the loading state, logs the error with the current thread id, and
                        // shows the server's message as a toast.
                        mStatusLayoutHelper.showContent();
                        LogUtils.logInfo("====update commondity price", "error===================" + result + ":" + Thread.currentThread().getId());

                        showCustomToast(result);
                    }

                    // Only logs the raw body; the real parsing happens in handleResponse.
                    public String parseData(String result) {
                        LogUtils.logInfo("====update commondity price", "onParseData===================" + result + ":" + Thread.currentThread().getId());

                        return result;
                    }

                }).send();
    }

    /**
     * @return Json 数组
     */
    private JSONArray buildDetailsJson() {
        // Without a helper there are no edited prices to send, so the caller gets null.
        if (priceHelper == null) {
            return null;
        }
        HashMap<Integer, BigDecimal> priceMap = priceHelper.getMoneyByPosition();
        JSONArray array = new JSONArray();

        // Builds one entry per goods row in list order, keyed by orderDetailId. If goods index 0
        // was edited to 8.50, it is stored under key 1, so newPrice is 8.50. If goods index 1 was
        // not edited, its newPrice equals its original price. A JSONException on any row discards
        // the whole array.
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsVO goods = goodsList.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("orderDetailId", goods.getId());//订单详情Id
                obj.put("oldPrice", goods.getOriginalPrice());//原始价格
                obj.put("newPrice", priceMap.containsKey(i + 1)
                        ? priceMap.get(i + 1) : goods.getOriginalPrice());//新价格
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return array;
    }

    /**
     * 通知列表刷新
     */
    public void refreshAdapter() {
        // Only valid after initGoodsList has assigned goodsAdapter.
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the status layout helper whenever the screen leaves the foreground.
        mStatusLayoutHelper.stop();
    }
}
