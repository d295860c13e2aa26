/*
 * Shows the delivery details and tracking history for one order package. onCreate reads the
 * package from the "gifPackageVO" extra, shows loading, and queries
 * orderService/API/queryExpressTrace with the package's expCode and expressNo. parseTraces turns
 * the response's data array into TracesVO objects on the parser side. handleTraces merges them
 * with the package fields from buildLogisticsInfo and has showLogisticsView inflate the layout
 * that matches the package's distribution type. A failed request replaces the loading state with
 * an error.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.os.Bundle;
import android.view.ViewStub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.widget.LogisticsShopDeliveryView;
import com.wellatra.multipleshop.widget.LogisticsStoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店物流信息界面
 */
public class PackageLogisticsInfoActivity extends BaseActivity {

    /**
     * Set by loadPackage and read by queryExpressTrace, buildLogisticsInfo and showLogisticsView.
     * It stays null when the extra is absent.
     */
    private OrderPackageVO packageVO;

    /**
     * Each stub stays null until its first inflate. The null check before inflating keeps a stub
     * from being inflated twice, because a ViewStub that has already replaced itself has no parent
     * and inflate would throw.
     */
    private ViewStub shopDeliveryStub;
    private ViewStub storeStub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_package_logistics_info);

        // Must come before queryExpressTrace, which reads packageVO's express fields.
        loadPackage();

        mStatusLayoutHelper.showLoading();
        queryExpressTrace();
    }

    private void loadPackage() {
        // The navigation bar is only set up when the package extra is present.
        Serializable serializable = getIntent().getSerializableExtra("gifPackageVO");
        if (serializable != null) {
            packageVO = (OrderPackageVO) serializable;

            mNaviBarHelper.init();
            mNaviBarHelper.setNaviTitle(R.string.text_logistics_info);
            mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        }
    }

    /**
     * 显示物流信息
     */
    private void showLogisticsView(LogisticsInfoVO logisticsInfoVO) {
        // Distribution types 1 and 4 use the shop-delivery layout and type 2 uses the store
        // layout. Any other value inflates neither stub, so only the navigation bar and status
        // layout show.
        if (packageVO.getDistributionType() == 1
                || packageVO.getDistributionType() == 4) {

            if (shopDeliveryStub == null) {
                shopDeliveryStub = (ViewStub) findViewById(R.id.viewstub_logistics_shop_delivery);
                shopDeliveryStub.inflate();
            }


            // The container id exists only after the stub has been inflated. A new view wrapper is
            // created and bound to the current data on every call.
            LogisticsShopDeliveryView shopDeliveryView = new LogisticsShopDeliveryView(findViewById(R.id.rl_logistics_shop_delivery),
                    logisticsInfoVO, this);
            shopDeliveryView.bind();
        }

        if (packageVO.getDistributionType() == 2) {
            if (storeStub == null) {
                storeStub = (ViewStub) findViewById(R.id.viewstub_logistics_store);
                storeStub.inflate();
            }

            LogisticsStoreView storeView = new LogisticsStoreView(findViewById(R.id.rl_logistics_store),
                    logisticsInfoVO, this);
            storeView.bind("");
        }
    }

    /**
     * 发送快递单号 提取物流轨迹信息
     */
    private void queryExpressTrace() {
        HashMap<String, Object> paramMap = new HashMap<>();

        MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if (msAccountInfo != null) {
            paramMap.put("aId", msAccountInfo.aId);
            paramMap.put("shopId", msAccountInfo.shopId);
        }

        paramMap.put("expCode", packageVO.getExpCode());
        paramMap.put("expressNo", packageVO.getExpressNo());

        HttpProxy.newBuilder(this).setPath("orderService/API/queryExpressTrace")
                .setParams(paramMap)
                .setParser(new OkJsonParser() {

                    @Override
                    public Object parse(String result) {
                        return parseTraces(result);
                    }

                    @Override
                    public void onResponse(Object result, int id) {
                        // parseTraces always returns a ShopVO of trace lists, so this unchecked
                        // cast matches.
                        handleTraces((ShopVO<List<TracesVO>>) result, id);
                    }

                    public void handleTraces(ShopVO<List<TracesVO>> vo, int id) {

                        // The trace list may be null when the server returned no usable data. The
                        // view is filled before the loading state is replaced with content.
                        LogisticsInfoVO logisticsInfoVO = buildLogisticsInfo();
                        logisticsInfoVO.setTracesVOList(vo.getData());
                        showLogisticsView(logisticsInfoVO);
                        mStatusLayoutHelper.showContent();
                    }


                    @Override
                    public void onFailure(String result, int msgCode) {
                        mStatusLayoutHelper.showError(result);
                    }

                    public ShopVO<List<TracesVO>> parseTraces(String result) {
                        LogUtils.logInfo("url===orderService/API/queryExpressTrace", "onParseData===================" + result + ":" + Thread.currentThread().getId());

                        // A ShopVO is returned in every case, so onResponse always receives an
                        // object. Its data is set only when the body is non-empty, the code is 200
                        // and the data array has entries.
                        ShopVO<List<TracesVO>> shopVO = new ShopVO<List<TracesVO>>();

                        if (!StringUtils.isEmpty(result)) {
                            shopVO.parse(result);
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The data array is read again from the raw JSON and
                                    // deserialized with Gson through a TypeToken so that each
                                    // element becomes a TracesVO.
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (!ListUtils.isEmpty(jsonArray)) {
                                        Gson gson = new Gson();
                                        ArrayList<TracesVO> tracesVOList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TracesVO>>() {
                                        }.getType());
                                        if (!ListUtils.isEmpty(tracesVOList)) {
                                            // Only the first trace is set to type 0; the rest keep
                                            // whatever type Gson parsed.
                                            tracesVOList.get(0).setType(0);
                                        }
                                        shopVO.setData(tracesVOList);
                                    }

                                } catch (JSONException e) {
                                    // A malformed body leaves shopVO without data instead of
                                    // failing the request.
                                    e.printStackTrace();
                                }
                            }
                        }

                        return shopVO;
                    }

                }).send();
    }


    /**
     * Copies the package fields the logistics views need. deliveryNo comes from expressNo,
     * packsNumber comes from packNo, and hxStatus is true only when the package status equals 2.
     */
    private LogisticsInfoVO buildLogisticsInfo() {
        LogisticsInfoVO logisticsInfoVO = new LogisticsInfoVO();

        logisticsInfoVO.setConsigneeName(packageVO.getConsigneeName());
        logisticsInfoVO.setConsigneeTel(packageVO.getConsigneeTel());
        logisticsInfoVO.setConsigneeAddress(packageVO.getConsigneeAddress());
        logisticsInfoVO.setIdentityCard(packageVO.getIdentityCard());
        logisticsInfoVO.setDeliveryType(packageVO.getDeliveryType());
        logisticsInfoVO.setCarrier(packageVO.getCarrier());
        logisticsInfoVO.setDeliveryNo(packageVO.getExpressNo());
        logisticsInfoVO.setLogisticsSign(packageVO.getLogisticsSign());
        logisticsInfoVO.setDistributionType(packageVO.getDistributionType());

        logisticsInfoVO.setCompleteTime(packageVO.getCompleteTime());
        logisticsInfoVO.setHxBy(packageVO.getHxBy());
        logisticsInfoVO.setHxStatus(packageVO.getStatus() == 2);
        logisticsInfoVO.setzTCode(packageVO.getzTCode());
        logisticsInfoVO.setLogisticsUserInfoVOList(packageVO.getLogisticsUserInfoVOList());

        logisticsInfoVO.setPacksNumber(packageVO.getPackNo());
        logisticsInfoVO.setRemark(packageVO.getRemark());
        logisticsInfoVO.setMechantDeliveryTime(packageVO.getMechantDeliveryTime());
        logisticsInfoVO.setExpressRemark(packageVO.getExpressRemark());
        logisticsInfoVO.setStatus(packageVO.getStatus());

        return logisticsInfoVO;
    }
}
