/*
 * Shows the shipping trace of one gift package passed in the launching intent under
 * "gifPackageVO". onCreate reads the package, shows the loading state, then asks orderService for
 * the express trace using the current account id and the package's express code and number. The
 * parsed trace list is combined with consignee and delivery fields copied from the package into a
 * LogisticsInfoVO. The view matching the package's distribution type is then inflated from its
 * stub and filled. A failed request shows the empty state, and queryTraces reads gifPackage, so
 * loadPackage has to run before it.
 */
package com.wellatra.mcs.activity.shop;

import android.os.Bundle;
import android.view.ViewStub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.LogisticsInfoVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.vo.shop.TracesVO;
import com.wellatra.mcs.widget.shop.LogisticsShopDeliveryView;
import com.wellatra.mcs.widget.shop.LogisticsStoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息界面
 */

public class PackageLogisticsInfoActivity extends BaseActivity {

    /**
     * Set from the "gifPackageVO" extra and left null when the extra is absent; it supplies the
     * request parameters and every field buildLogisticsInfo copies.
     */
    private GifPackageVO gifPackage;// 包裹对象

    /**
     * Each stub is kept once inflated, so a later showLogisticsView call neither looks it up nor
     * inflates it again; null means not inflated yet.
     */
    private ViewStub shopDeliveryStub;
    private ViewStub storeStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_logistics_info);

        // Has to precede queryTraces, which reads the express code and number from gifPackage.
        loadPackage();
        // The loading state stays until handleTraces switches to content or onFailure switches to
        // empty.
        mStatusLayoutHelper.showLoading();
        queryTraces();
    }

    /**
     * 加载包裹
     */
    private void loadPackage() {
        Serializable serializable = getIntent().getSerializableExtra("gifPackageVO");
        if (serializable != null) {
            gifPackage = (GifPackageVO) serializable;

            // The navigation bar is set up only when the package extra was present.
            mNaviBarHelper.init();
            mNaviBarHelper.setTitle(R.string.text_logistics_info);
            mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        }
    }

    /**
     * 显示订单物流信息
     */
    private void showLogisticsView(LogisticsInfoVO logisticsInfo) {
        // Distribution types 1 and 4 both use the merchant delivery view and type 2 uses the store
        // view. Any other value shows neither view, and one value can match only one of the two
        // checks.
        if (gifPackage.getDistributionType() == 1 || gifPackage.getDistributionType() == 4) {// 商家配送
            if (shopDeliveryStub == null) {
                shopDeliveryStub = (ViewStub) findViewById(R.id.viewstub_logistics_shop_delivery);
                // After inflate the stub is replaced in the hierarchy, so the inflated layout is
                // found below by its own id rl_logistics_shop_delivery rather than through the
                // stub.
                shopDeliveryStub.inflate();
            }
            // A new wrapper is built on every call and bound to the same inflated layout.
            LogisticsShopDeliveryView logisticsShopDeliveryView = new LogisticsShopDeliveryView(findViewById(R.id.rl_logistics_shop_delivery), logisticsInfo, this);
            logisticsShopDeliveryView.show();
        }

        if (gifPackage.getDistributionType() == 2) {// 到店
            if (storeStub == null) {
                storeStub = (ViewStub) findViewById(R.id.viewstub_logistics_store);
                storeStub.inflate();
            }
            LogisticsStoreView logisticsStoreView = new LogisticsStoreView(findViewById(R.id.rl_logistics_store), logisticsInfo, this);
            // The store view is shown with an empty string as its argument.
            logisticsStoreView.show("");
        }
    }

    /**
     * 查询物流轨迹
     */
    private void queryTraces() {
        // Parameters are the current account id plus the package's express code and express
        // number.
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("expCode", gifPackage.getExpCode());
        paramMap.put("expressNo", gifPackage.getExpressNo());

        // onParse hands back the ShopVO from parseTraces, and onSuccess casts its argument to that
        // same type before handling it.
        HttpProxy.newBuilder(this).url("orderService/API/queryExpressTrace").params(paramMap).callback(new OkJsonParser() {

            @Override
            public Object onParse(String responseData) {
                return parseTraces(responseData);
            }

            @Override
            public void onSuccess(Object obj, int id) {
                handleTraces((ShopVO<List<TracesVO>>) obj, id);
            }

            public void handleTraces(ShopVO<List<TracesVO>> response, int id) {
                // When parseTraces found no traces, setData was never called, so getData returns
                // whatever ShopVO holds by default and that is passed on unchanged.
                LogisticsInfoVO logisticsInfoVO = buildLogisticsInfo();
                logisticsInfoVO.setTracesVOList(response.getData());
                showLogisticsView(logisticsInfoVO);
                // Content is shown only after the matching view has been filled.
                mStatusLayoutHelper.showContent();
            }

            @Override
            public void onFailure(String errorMsg, int id) {
                // Any request failure shows the empty state; the error message is not displayed.
                mStatusLayoutHelper.showEmpty();
            }

            /**
             * 解析物流轨迹
             */
            public ShopVO<List<TracesVO>> parseTraces(String response) {
                LogUtils.debug("url===orderService/API/queryExpressTrace", "onParseData===================" + response + ":" + Thread.currentThread().getId());

                ShopVO<List<TracesVO>> shopVO = new ShopVO<>();
                // For an empty response, parse is skipped and an unfilled ShopVO is returned.
                if (!StringUtils.isEmptyText(response)) {
                    shopVO.parse(response);
                    // The data array is read only when the parsed code is 200; other codes return
                    // the ShopVO with only what parse filled.
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject originalJson = new JSONObject(response);
                            // optJSONArray returns null instead of throwing when "data" is missing
                            // or is not an array.
                            JSONArray dataJosnArray = originalJson.optJSONArray("data");
                            if (!ListUtils.isEmpty(dataJosnArray)) {
                                Gson gson = new Gson();
                                ArrayList<TracesVO> tracesVOArrayList = gson.fromJson(dataJosnArray.toString(), new TypeToken<List<TracesVO>>() {
                                }.getType());
                                if (tracesVOArrayList.size() > 0) {
                                    // Only the first trace gets type 0; with three traces, entries
                                    // 1 and 2 keep whatever Gson produced.
                                    tracesVOArrayList.get(0).setType(0);
                                }

                                shopVO.setData(tracesVOArrayList);
                            }
                        } catch (JSONException e) {
                            // On a JSON error the ShopVO keeps its parsed code but gets no data.
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        }).execute();
    }

    /**
     * 构造物流信息对象
     */
    private LogisticsInfoVO buildLogisticsInfo() {
        // Fields are mostly copied one to one. The exceptions are the delivery number, which comes
        // from the express number, the pack count, which comes from packNo, and hxStatus, which is
        // true only when the package status is 2.
        LogisticsInfoVO logisticsInfo = new LogisticsInfoVO();
        logisticsInfo.setConsigneeName(gifPackage.getConsigneeName());
        logisticsInfo.setConsigneeTel(gifPackage.getConsigneeTel());
        logisticsInfo.setConsigneeAddress(gifPackage.getConsigneeAddress());
        logisticsInfo.setIdentityCard(gifPackage.getIdentityCard());
        logisticsInfo.setDeliveryType(gifPackage.getDeliveryType());
        logisticsInfo.setCarrier(gifPackage.getCarrier());
        logisticsInfo.setDeliveryNo(gifPackage.getExpressNo());
        logisticsInfo.setLogisticsSign(gifPackage.getLogisticsSign());
        logisticsInfo.setDistributionType(gifPackage.getDistributionType());
        logisticsInfo.setCompleteTime(gifPackage.getCompleteTime());
        logisticsInfo.setHxBy(gifPackage.getHxBy());
        logisticsInfo.setHxStatus(gifPackage.getStatus() == 2);
        logisticsInfo.setzTCode(gifPackage.getzTCode());
        logisticsInfo.setLogisticsUserInfoVOList(gifPackage.getLogisticsUserInfoVOList());
        logisticsInfo.setPacksNumber(gifPackage.getPackNo());
        logisticsInfo.setRemark(gifPackage.getRemark());
        logisticsInfo.setMechantDeliveryTime(gifPackage.getMechantDeliveryTime());
        logisticsInfo.setExpressRemark(gifPackage.getExpressRemark());
        logisticsInfo.setStatus(gifPackage.getStatus());

        return logisticsInfo;
    }
}
