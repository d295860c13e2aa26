/*
 * Shows the delivery of one gift package, taken from the "gifPackageVO" extra. A loading state is
 * shown while the express trace is queried, and the reply is parsed into a list of trace entries.
 * The package's own fields are copied into a LogisticsInfoVO along with those traces, and one of
 * two stub-inflated views is filled according to the distribution type. A failed request shows the
 * no-data state instead.
 */
package com.wellatra.shopbusiness.activity;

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
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.LogisticsShopDeliveryView;
import com.wellatra.shopbusiness.widget.LogisticsStoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流信息
 */

public class PackageLogisticsInfoActivity extends BaseActivity {

    private GifPackageVO gifPackage;
    private ViewStub storeStub;
    private ViewStub shopDeliveryStub;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_logistics_info);
        // Must run before queryExpressTrace, which reads the express code and number from
        // gifPackage.
        loadGifPackage();
        mStatusLayoutHelper.showLoading();
        queryExpressTrace();
    }
    /**
     * The navigation bar is set up only when the extra is present.
     */
    private void loadGifPackage(){
        Serializable serializable = getIntent().getSerializableExtra("gifPackageVO");
        if(serializable != null){
            gifPackage=(GifPackageVO)serializable;
            mNaviBarHelper.showNaviBar();
            mNaviBarHelper.setTitleRes(R.string.text_logistics_info);
            mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        }
    }

    /**
     * Distribution types 1 and 4 fill the shop delivery view, 2 fills the store view, and any
     * other type shows neither.
     */
    private void showLogisticsView(LogisticsInfoVO logisticsInfo){
        // 配送方式 1、4 显示商家配送视图，2 显示门店视图
        if(gifPackage.getDistributionType()==1 || gifPackage.getDistributionType() == 4){
            // A ViewStub can be inflated only once, so the stub field marks that the layout
            // already exists and later calls reuse it.
            if (shopDeliveryStub == null) {
                shopDeliveryStub = (ViewStub) findViewById(R.id.viewstub_logistics_shop_delivery);
                shopDeliveryStub.inflate();
            }
            LogisticsShopDeliveryView logisticsShopDeliveryView = new LogisticsShopDeliveryView(findViewById(R.id.rl_logistics_shop_delivery),logisticsInfo,this);
            logisticsShopDeliveryView.bindData();
        }
        if(gifPackage.getDistributionType()==2){
            if (storeStub == null) {
                storeStub = (ViewStub) findViewById(R.id.viewstub_logistics_store);
                storeStub.inflate();
            }
            LogisticsStoreView logisticsStoreView = new LogisticsStoreView(findViewById(R.id.rl_logistics_store),logisticsInfo,this);
            logisticsStoreView.updateView("");
        }
    }

    /**
     * 物流轨迹查询
     */
    private void queryExpressTrace() {
        // Sends the account id with the package's express company code and express number.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("expCode", gifPackage.getExpCode());
        paramMap.put("expressNo", gifPackage.getExpressNo());
        HttpProxy.newBuilder(this).setUrl("orderService/API/queryExpressTrace")
                .setParams(paramMap)
                .setParser(new OkJsonParser() {

                    @Override
                    public Object onParseData(String json) {
                        return parseTraceBody(json);
                    }

                    @Override
                    public void onSuccess(Object result, int id) {
                        onTraceResponse((ShopVO<List<TracesVO>>) result, id);
                    }

                    public void onTraceResponse(ShopVO<List<TracesVO>> response, int id) {
                        // The package data is copied first, then the parsed traces are attached
                        // before the view is chosen.
                        LogisticsInfoVO logisticsInfo = buildLogisticsInfo();
                        logisticsInfo.setTracesVOList(response.getData());
                        showLogisticsView(logisticsInfo);
                        mStatusLayoutHelper.showContent();
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        mStatusLayoutHelper.showNoData();
                    }

                    // Returns a ShopVO whose data is set only when the body is non-empty, the code
                    // is 200 and the "data" array is non-empty. On a JSONException the trace is
                    // printed and the ShopVO is returned without data.
                    public ShopVO<List<TracesVO>> parseTraceBody(String json) {
                        LogUtils.logInfo("url===orderService/API/queryExpressTrace", "onParseData===================" + json + ":" + Thread.currentThread().getId());
                        ShopVO<List<TracesVO>> shopOrderDetail = new ShopVO<>();
                        if (!StringUtils.isEmpty(json)) {
                            shopOrderDetail.parse(json);
                            if (shopOrderDetail.getCode() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (!ListUtils.isEmpty(jsonArray)) {
                                        Gson gson = new Gson();
                                        // Gson maps the "data" array to TracesVO entries; with
                                        // three traces in the array the list holds three, and only
                                        // the first gets type 0.
                                        ArrayList<TracesVO> tracesVOList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TracesVO>>() {
                                        }.getType());
                                        if(tracesVOList.size()>0){
                                            tracesVOList.get(0).setType(0);
                                        }
                                        shopOrderDetail.setData(tracesVOList);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopOrderDetail;
                    }
                }).execute();
    }
    /**
     * The package's express number becomes the delivery number, and the verification status is
     * true only when the package status equals 2.
     */
    private LogisticsInfoVO buildLogisticsInfo() {
        LogisticsInfoVO logisticsInfoVO = new LogisticsInfoVO();
        logisticsInfoVO.setConsigneeName(gifPackage.getConsigneeName());
        logisticsInfoVO.setConsigneeTel(gifPackage.getConsigneeTel());
        logisticsInfoVO.setConsigneeAddress(gifPackage.getConsigneeAddress());
        logisticsInfoVO.setIdentityCard(gifPackage.getIdentityCard());
        logisticsInfoVO.setDeliveryType(gifPackage.getDeliveryType());
        logisticsInfoVO.setCarrier(gifPackage.getCarrier());
        logisticsInfoVO.setDeliveryNo(gifPackage.getExpressNo());
        logisticsInfoVO.setLogisticsSign(gifPackage.getLogisticsSign());
        logisticsInfoVO.setDistributionType(gifPackage.getDistributionType());
        logisticsInfoVO.setCompleteTime(gifPackage.getCompleteTime());
        logisticsInfoVO.setHxBy(gifPackage.getHxBy());
        logisticsInfoVO.setHxStatus(gifPackage.getStatus()==2);
        logisticsInfoVO.setzTCode(gifPackage.getzTCode());
        logisticsInfoVO.setLogisticsUserInfoVOList(gifPackage.getLogisticsUserInfoVOList());
        logisticsInfoVO.setPacksNumber(gifPackage.getPackNo());
        logisticsInfoVO.setRemark(gifPackage.getRemark());
        logisticsInfoVO.setMechantDeliveryTime(gifPackage.getMechantDeliveryTime());
        logisticsInfoVO.setExpressRemark(gifPackage.getExpressRemark());
        logisticsInfoVO.setStatus(gifPackage.getStatus());
        return logisticsInfoVO;
    }
}
