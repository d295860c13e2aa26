/*
 * Sends the order-management requests through HttpProxy and turns their JSON responses into value
 * objects for the caller. Each request builds an OkJsonParser whose parseBody converts the raw
 * body and whose onResponse and onFailure forward the outcome to a callback. batchSetOrderFlag and
 * closeOrder take their callback per call. The list and detail requests report to the callback
 * given to the constructor and stay silent when it is null. For the list and detail requests, data
 * is attached only when the body is non-empty, the parsed code is 200 and every step of parsing
 * finishes without a JSONException.
 */
package com.wellatra.multipleshop.ordermanager.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.multipleshop.ordermanager.vo.CrowdfundingInfoVO;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderDetailDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderInfoVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPropertyVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderVO;
import com.wellatra.shopbusiness.vo.RebateVO;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 : 订单管理基础model
 */

public class OrderModel {

    /**
     * 订单列表及订单详情callback
     */
    private MCallBack callBack;

    /**
     * The stored callback serves only requestOrderList and getOrderDetail; the other two requests
     * use the callback passed in each call.
     */
    public OrderModel(MCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Leaves callBack null, so list and detail responses and failures are parsed and logged but
     * reach no caller.
     */
    public OrderModel() {
    }

    /**
     * The callback argument is used without a null check, so it must be non-null. The raw body is
     * parsed into a BaseVO and passed on with the request id.
     */
    public void batchSetOrderFlag(BaseActivity context, HashMap<String, Object> paramMap, MCallBack callBack) {
        HttpProxy.newBuilder(context)
                .setUrl("orderService/API/appBatchOrderFlag")
                .setParams(paramMap)
                .setParser(new OkJsonParser<String>() {
                    @Override
                    public String parseBody(String body) {
                        LogUtils.logInfo("orderAddSign", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        return body;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseVO base = new BaseVO();
                        base.parse(response);
                        callBack.onSuccess(base, id);
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        LogUtils.logInfo("orderAddSign", "onFailure===================" + msg + ":" + Thread.currentThread().getId());
                        callBack.onFailure(msg, id);
                    }
                })

                .send();

    }


    /**
     * Same flow as batchSetOrderFlag, but a null callback is allowed and the outcome is then
     * dropped.
     */
    public void closeOrder(BaseActivity context, HashMap<String, Object> paramMap, final MCallBack callBack) {
        HttpProxy.newBuilder(context)
                .setUrl("orderService/API/closeOrder")
                .setParams(paramMap)
                .setParser(new OkJsonParser<String>() {
                    @Override
                    public String parseBody(String body) {
                        LogUtils.logInfo("closeOrderIngOrder", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        return body;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callBack != null) {
                            BaseVO base = new BaseVO();
                            base.parse(response);
                            callBack.onSuccess(base, id);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        LogUtils.logInfo("closeOrderIngOrder", "onFailure===================" + msg + ":" + Thread.currentThread().getId());
                        if (callBack != null) {
                            callBack.onFailure(msg, id);
                        }
                    }
                })
                .send();
    }

    /**
     * 查询订单列表
     */
    public void queryOrders(BaseActivity context, HashMap<String, Object> paramMap) {
        // The endpoint is fixed here; the parsing is shared with any other endpoint passed to
        // requestOrderList that answers in the same shape.
        String apiCode = "orderService/API/queryOrders";
        requestOrderList(context, apiCode, paramMap);
    }

    /**
     * Parses a page of orders into ShopVO<OrderDataVO>. Each item becomes an OrderVO with its
     * button operations, goods, packages and one trailing property entry.
     */
    public void requestOrderList(BaseActivity context, String apiCode, HashMap<String, Object> paramMap) {
        HttpProxy.newBuilder(context)
                .setUrl(apiCode)
                .setParams(paramMap)
                .setParser(new OkJsonParser<ShopVO<OrderDataVO>>() {
                    @Override
                    public ShopVO<OrderDataVO> parseBody(String body) {
                        LogUtils.logInfo("getOrderList", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        // A ShopVO is returned even for an empty body, so onResponse always runs
                        // on success; callers must check the code and whether data is set.
                        ShopVO<OrderDataVO> shopVO = new ShopVO<>();
                        if (!StringUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            // Any code other than 200 keeps only what shopVO.parse filled, with no
                            // data attached.
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject bodyJs = new JSONObject(body);
                                    JSONObject dataJsonObject = bodyJs.optJSONObject("data");
                                    if (dataJsonObject != null) {
                                        OrderDataVO orderDataVO = new OrderDataVO();
                                        // optLong gives 0 when totalCount is missing.
                                        orderDataVO.setTotal(dataJsonObject.optLong("totalCount"));
                                        JSONArray itemArray = dataJsonObject.optJSONArray("items");
                                        // When items is absent or empty, orderDataVO is never
                                        // attached. Example: code 200, totalCount 0, items []
                                        // gives a ShopVO with no data rather than an empty order
                                        // list.
                                        if (!ListUtils.isEmpty(itemArray)) {
                                            List<OrderVO> orderList = new ArrayList<>();
                                            for (int i = 0; i < itemArray.length(); i++) {
                                                JSONObject orderTitleJsonObject = itemArray.optJSONObject(i);
                                                if (orderTitleJsonObject != null) {
                                                    // Gson maps the whole item object; the fields below
                                                    // need manual handling.
                                                    OrderVO orderVO = new Gson().fromJson(orderTitleJsonObject.toString(), OrderVO.class);
                                                    // btnJson holds a JSON array encoded as a string, so
                                                    // it is parsed again. A malformed string throws
                                                    // JSONException, which ends the loop, and no data is
                                                    // attached for the whole page.
                                                    String btnJsonStr = orderTitleJsonObject.optString("btnJson");
                                                    if (!StringUtils.isEmpty(btnJsonStr)) {
                                                        JSONArray btnJsonArray = new JSONArray(btnJsonStr);
                                                        orderVO.addBtnOperations(btnJsonArray);
                                                    }
                                                    JSONArray goodsArray = orderTitleJsonObject.optJSONArray("details");
                                                    // An order without a non-empty details array is
                                                    // skipped entirely and never reaches orderList.
                                                    if (!ListUtils.isEmpty(goodsArray)) {
                                                        ArrayList<GoodsVO> goodsList = new Gson().fromJson(goodsArray.toString(), new TypeToken<List<GoodsVO>>() {
                                                        }.getType());
                                                        // The property entry is appended to the same list
                                                        // after the goods. Example: 2 goods give a list of 3
                                                        // whose last element is the OrderPropertyVO.
                                                        orderVO.setGoodsAndProperty(goodsList);
                                                        Gson packsGson = new Gson();
                                                        JSONArray packArray = orderTitleJsonObject.optJSONArray("packs");
                                                        if (!ListUtils.isEmpty(packArray)) {
                                                            ArrayList<OrderPackageVO> orderPackageVOList = packsGson.fromJson(packArray.toString(), new TypeToken<List<OrderPackageVO>>() {
                                                            }.getType());
                                                            orderVO.setOrderPackages(orderPackageVOList);
                                                        }
                                                        OrderPropertyVO orderPropertyVO = new OrderPropertyVO();
                                                        orderPropertyVO.setDeliveryType(orderTitleJsonObject.optString("deliveryType"));
                                                        orderPropertyVO.setDeliveryName(orderTitleJsonObject.optString("deliveryName"));
                                                        // optString yields an empty string for a missing
                                                        // key, so an absent realAmount leaves the property's
                                                        // default in place instead of reaching the
                                                        // BigDecimal constructor.
                                                        if (!StringUtils.isEmpty(orderTitleJsonObject.optString("realAmount"))) {
                                                            orderPropertyVO.setRealAmount(new BigDecimal(orderTitleJsonObject.optString("realAmount")));
                                                        }
                                                        JSONObject orderDeliveryFeeJs = orderTitleJsonObject.optJSONObject("orderDeliveryFee");
                                                        // The delivery fee is nested under orderDeliveryFee
                                                        // and is read only when that object and its
                                                        // realDeliveryFee are both present.
                                                        if (orderDeliveryFeeJs != null && !StringUtils.isEmpty(orderDeliveryFeeJs.optString("realDeliveryFee"))) {
                                                            orderPropertyVO.setRealDeliveryFee(new BigDecimal(orderDeliveryFeeJs.optString("realDeliveryFee")));
                                                        }
                                                        orderVO.getGoodsAndProperty().add(orderPropertyVO);
                                                        orderList.add(orderVO);
                                                    }

                                                }
                                            }
                                            // The list may be empty if every item was skipped, yet
                                            // it is still attached together with the total.
                                            orderDataVO.setOrders(orderList);
                                            shopVO.setData(orderDataVO);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }

                    @Override
                    public void onResponse(ShopVO<OrderDataVO> response, int id) {
                        if (callBack != null) {
                            LogUtils.logInfo("getOrderList", "onSuccess===================" + response.toString() + ":" + Thread.currentThread().getId());
                            // Reports id 0 regardless of the request id, unlike the failure path
                            // and the detail request.
                            callBack.onSuccess(response, 0);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        LogUtils.logInfo("getOrderList", "error===================" + msg + ":" + Thread.currentThread().getId());
                        if (callBack != null) {
                            callBack.onFailure(msg, id);
                        }
                    }
                })
                .send();
    }

    /**
     * 订单详情
     * <p>
     * OkJson解析
     */
    public void getOrderDetail(BaseActivity context, final HashMap<String, Object> paramMap) {
        // Builds one OrderDetailDataVO from the data object in sections: order info, logistics,
        // customer, crowdfunding, rebate, sub-accounts and packages. The first package also fills
        // the order-level logistics fields.
        HttpProxy.newBuilder(context)
                .setUrl("orderService/API/getOrderByNo")
                .setParams(paramMap)
                .setParser(new OkJsonParser<ShopVO<OrderDetailDataVO>>() {
                    @Override
                    public ShopVO<OrderDetailDataVO> parseBody(String body) {
                        LogUtils.logInfo("getOrderDetailByOrderNo", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<OrderDetailDataVO> shopVO = new ShopVO<>();
                        if (!TextUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject bodyJs = new JSONObject(body);
                                    JSONObject dataJsonObject = bodyJs.optJSONObject("data");
                                    if (dataJsonObject != null) {
                                        OrderDetailDataVO orderDetailDataVO = new OrderDetailDataVO();
                                        //数据解析处理

                                        //订单基本信息
                                        Gson orderInfoGson = new Gson();

                                        // OrderInfoVO and LogisticsInfoVO are both mapped from the
                                        // same data object, each by Gson's field-name matching.
                                        OrderInfoVO orderInfoVO = orderInfoGson.fromJson(dataJsonObject.toString(), OrderInfoVO.class);
                                        JSONObject deliveryFeeJs = dataJsonObject.optJSONObject("orderDeliveryFee");
                                        if (deliveryFeeJs != null) {
                                            String realDeliveryFee = deliveryFeeJs.optString("realDeliveryFee");
                                            if (!StringUtils.isEmpty(realDeliveryFee)) {
                                                // The real delivery fee is set only when
                                                // orderDeliveryFee exists and its realDeliveryFee is
                                                // non-empty.
                                                orderInfoVO.setRealDeliveryFee(new BigDecimal(realDeliveryFee));
                                            }
                                        }
                                        String btnJsonStr = dataJsonObject.optString("btnJson");
                                        if (!StringUtils.isEmpty(btnJsonStr)) {
                                            // Like the list request, btnJson is a string holding
                                            // an array; a malformed value aborts the whole detail
                                            // parse through the JSONException catch.
                                            orderInfoVO.addBtnOperations(new JSONArray(btnJsonStr));
                                        }
                                        JSONArray goodsJsonArray = dataJsonObject.optJSONArray("details");
                                        if (!ListUtils.isEmpty(goodsJsonArray)) {
                                            // Goods are attached only when details is a non-empty
                                            // array; otherwise the order info keeps whatever Gson
                                            // produced.
                                            ArrayList<GoodsVO> goodsVOList = new Gson().fromJson(goodsJsonArray.toString(), new TypeToken<List<GoodsVO>>() {
                                            }.getType());
                                            orderInfoVO.setOrderDetailGoodss(goodsVOList);
                                        }
                                        //订单基本信息赋值
                                        orderDetailDataVO.setOrderInfoVO(orderInfoVO);

                                        //物流信息
                                        LogisticsInfoVO logisticsInfoVO = new Gson().fromJson(dataJsonObject.toString(), LogisticsInfoVO.class);

                                        // Traces are attached only when the array is non-empty.
                                        JSONArray tracesJsonArray = dataJsonObject.optJSONArray("traces");
                                        if (!ListUtils.isEmpty(tracesJsonArray)) {
                                            Gson tracesGson = new Gson();
                                            ArrayList<TracesVO> tracesVOs = tracesGson.fromJson(tracesJsonArray.toString(), new TypeToken<List<TracesVO>>() {
                                            }.getType());
                                            // Only the first trace gets type 0; later traces keep
                                            // the type Gson read.
                                            if (ListUtils.isValidIndex(tracesVOs, 0)) {
                                                tracesVOs.get(0).setType(0);
                                            }
                                            logisticsInfoVO.setTracesVOList(tracesVOs);
                                        }
                                        //物流信息
                                        orderDetailDataVO.setLogisticsInfoVO(logisticsInfoVO);

                                        //顾客信息
                                        JSONObject customerJs = dataJsonObject.optJSONObject("ucInfo");
                                        if (customerJs != null) {
                                            Gson customerInfoGson = new Gson();
                                            CustomerInfoVO customerInfoVO = customerInfoGson.fromJson(customerJs.toString(), CustomerInfoVO.class);
                                            orderDetailDataVO.setCustomerInfoVO(customerInfoVO);
                                        }

                                        //众筹信息
                                        JSONObject crowdfundingJs = dataJsonObject.optJSONObject("crowdfundingInfo");
                                        if (crowdfundingJs != null) {
                                            Gson crowdfundingGson = new Gson();
                                            CrowdfundingInfoVO crowdfundingInfoVO = crowdfundingGson.fromJson(crowdfundingJs.toString(), CrowdfundingInfoVO.class);
                                            orderDetailDataVO.setCrowdfundingInfoVO(crowdfundingInfoVO);
                                        }

                                        //返利信息
                                        JSONObject commissionDetailJs = dataJsonObject.optJSONObject("commissionDetail");
                                        if (commissionDetailJs != null) {
                                            Gson commissionDetailGson = new Gson();
                                            RebateVO rebateVO = commissionDetailGson.fromJson(commissionDetailJs.toString(), RebateVO.class);
                                            orderDetailDataVO.setRebateVO(rebateVO);
                                        }

                                        // Sub-account entries are mapped in bulk by Gson and
                                        // attached only when the array is non-empty.
                                        JSONArray accountsInfoListArray = dataJsonObject.optJSONArray("accountsInfoList");
                                        if (!ListUtils.isEmpty(accountsInfoListArray)) {
                                            List<SubAccountInfoVO> subAccountInfoVOs = new Gson().fromJson(accountsInfoListArray.toString(), new TypeToken<List<SubAccountInfoVO>>() {
                                            }.getType());
                                            orderDetailDataVO.setSubAccountInfoVOList(subAccountInfoVOs);
                                        }


                                        //包裹信息
                                        JSONArray packsInfoArray = dataJsonObject.optJSONArray("packs");
                                        // Packages are parsed one object at a time rather than in
                                        // bulk, because each needs button, custom-field, logistics
                                        // and goods handling.
                                        if (!ListUtils.isEmpty(packsInfoArray)) {
                                            List<OrderPackageVO> orderPackageVOList = new ArrayList<>();
                                            for (int m = 0, length = packsInfoArray.length(); m < length; m++) {
                                                JSONObject packJsonObject = packsInfoArray.optJSONObject(m);
                                                if (packJsonObject != null) {
                                                    Gson packsGson = new Gson();
                                                    // The package joins the list before its extra fields
                                                    // are filled; a JSONException in those later steps
                                                    // still discards the whole result, because data is
                                                    // attached only at the end.
                                                    OrderPackageVO orderPackageVO = packsGson.fromJson(packJsonObject.toString(), OrderPackageVO.class);
                                                    orderPackageVOList.add(orderPackageVO);
                                                    String packBtnStr = packJsonObject.optString("btnJson");
                                                    if (!StringUtils.isEmpty(packBtnStr)) {
                                                        orderPackageVO.addBtnOperations(new JSONArray(packBtnStr));
                                                    }
                                                    // Always a list, possibly empty, so the package
                                                    // never gets a null custom-field list from here.
                                                    List<LogisticsUserInfoVO> logisticsUserInfoVOs = parseLogisticsUserInfos(packJsonObject);
                                                    orderPackageVO.setLogisticsUserInfoVOList(logisticsUserInfoVOs);
                                                    // The check is on index 0, not on the first non-null
                                                    // entry. If packs[0] is not an object, no package
                                                    // copies its consignee, carrier and status fields
                                                    // into the order-level logistics.
                                                    if (m == 0 && logisticsInfoVO != null) {
                                                        logisticsInfoVO.setLogisticsUserInfoVOList(logisticsUserInfoVOs);

                                                        logisticsInfoVO.setHxBy(packJsonObject.optString("hxBy"));
                                                        // The hx status flag is true only when the package
                                                        // status equals 2.
                                                        logisticsInfoVO.setHxStatus(packJsonObject.optInt("status") == 2);
                                                        logisticsInfoVO.setStatus(packJsonObject.optInt("status"));

                                                        logisticsInfoVO.setzTCode(packJsonObject.optString("zTCode"));
                                                        logisticsInfoVO.setDistributionType(packJsonObject.optInt("distributionType"));
                                                        logisticsInfoVO.setCarrier(packJsonObject.optString("carrier"));
                                                        logisticsInfoVO.setDeliveryNo(packJsonObject.optString("expressNo"));
                                                        logisticsInfoVO.setLogisticsSign(packJsonObject.optInt("logisticsSign"));
                                                        logisticsInfoVO.setPacksNumber(orderPackageVO.getPackNo());
                                                        logisticsInfoVO.setConsigneeName(packJsonObject.optString("consigneeName"));
                                                        logisticsInfoVO.setConsigneeTel(packJsonObject.optString("consigneeTel"));
                                                        logisticsInfoVO.setConsigneeAddress(packJsonObject.optString("consigneeAddress"));
                                                        logisticsInfoVO.setIdentityCard(packJsonObject.optString("identityCard"));
                                                        logisticsInfoVO.setDeliverySource(packJsonObject.optInt("deliverySource"));
                                                        logisticsInfoVO.setExpressRemark(packJsonObject.optString("expressRemark"));
                                                        logisticsInfoVO.setMechantDeliveryTime(packJsonObject.optString("mechantDeliveryTime"));
                                                        logisticsInfoVO.setRemark(packJsonObject.optString("remark"));
                                                        logisticsInfoVO.setStatus(packJsonObject.optInt("status"));
                                                    }
                                                    // Each package that has logisticsFlowInfo overwrites
                                                    // the order-level value, so the last such package
                                                    // wins.
                                                    JSONObject thridPartyLogisticsJs = packJsonObject.optJSONObject("logisticsFlowInfo");
                                                    if (thridPartyLogisticsJs != null) {
                                                        ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfoVO = new Gson().fromJson(thridPartyLogisticsJs.toString(), ThirdPartyLogisticsInfoVO.class);
                                                        logisticsInfoVO.setThirdPartyLogisticsInfo(thirdPartyLogisticsInfoVO);
                                                    }

                                                    //包裹中商品信息
                                                    JSONArray packGoodsJsonArray = packJsonObject.optJSONArray("details");
                                                    if (!ListUtils.isEmpty(packGoodsJsonArray)) {
                                                        List<GoodsVO> goodsVOList = new ArrayList<>();
                                                        // Entries that are not objects are skipped, so the
                                                        // goods list can be shorter than the JSON array.
                                                        for (int n = 0, lh = packGoodsJsonArray.length(); n < lh; n++) {
                                                            JSONObject packGoodsJs = packGoodsJsonArray.optJSONObject(n);
                                                            if (packGoodsJs != null) {
                                                                GoodsVO goodsVO = new GoodsVO();
                                                                goodsVO.setImageUrl(packGoodsJs.optString("imageUrl"));
                                                                goodsVO.setItemName(packGoodsJs.optString("goodsName"));
                                                                goodsVO.setQty(packGoodsJs.optLong("deliveryCount"));
                                                                goodsVO.setItemDescription(packGoodsJs.optString("goodsDescription"));
                                                                goodsVOList.add(goodsVO);
                                                            }
                                                        }
                                                        // Replaces the package's goods with these
                                                        // hand-mapped entries, and only when details is
                                                        // non-empty.
                                                        orderPackageVO.setGoodss(goodsVOList);
                                                    }
                                                }
                                            }
                                            orderDetailDataVO.setOrderPackages(orderPackageVOList);
                                        }
                                        // Data is attached only after every section parsed; any
                                        // JSONException above leaves the ShopVO with just its code
                                        // and message fields.
                                        shopVO.setData(orderDetailDataVO);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }

                    @Override
                    public void onResponse(ShopVO<OrderDetailDataVO> response, int id) {
                        if (callBack != null) {
                            // Unlike the list request, this forwards the real request id.
                            callBack.onSuccess(response, id);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        LogUtils.logInfo("getOrderDetailByOrderNo", "onFailure===================" + msg + ":" + Thread.currentThread().getId());
                        if (callBack != null) {
                            callBack.onFailure(msg, id);
                        }
                    }
                })
                .send();
    }

    /**
     * 转化物流字段信息
     */
    private List<LogisticsUserInfoVO> parseLogisticsUserInfos(JSONObject packJsonObject) {
        // Converts each customDic string of the form key&&value into a LogisticsUserInfoVO.
        // Example: "Color&&Red" gives (Color, Red); "a&&b&&c" splits into 3 parts and is dropped.
        // "a&&" splits to one part because split removes trailing empty strings, and is dropped.
        // "&&b" has an empty key and is dropped.
        List<LogisticsUserInfoVO> logisticsUserInfoVOs = new ArrayList<>();
        JSONArray customDicJa = packJsonObject.optJSONArray("customDic");
        if (!ListUtils.isEmpty(customDicJa)) {
            for (int i = 0, length = customDicJa.length(); i < length; i++) {
                String customDicText = customDicJa.optString(i);
                if (!StringUtils.isEmpty(customDicText)) {
                    String[] textArray = customDicText.split("&&");
                    if (textArray.length == 2) {
                        String key = textArray[0];
                        String value = textArray[1];
                        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                            LogisticsUserInfoVO logisticsUserInfoVO = new LogisticsUserInfoVO(key, value);
                            logisticsUserInfoVOs.add(logisticsUserInfoVO);
                        }
                    }
                }
            }
        }
        // Returns a new list every time, empty when customDic is missing or no entry qualifies.
        return logisticsUserInfoVOs;
    }


}
