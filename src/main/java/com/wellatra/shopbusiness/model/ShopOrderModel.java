/*
 * Sends shop back-office requests over HttpProxy (order lists and detail, closing and flagging
 * orders, commodity lists, shelf and stock data, comments and pickup verification) and turns each
 * JSON reply into value objects. Every method passes a relative endpoint path and a parameter map
 * with an anonymous OkJsonParser. Its parseResponse calls a local parseData, and its onSuccess
 * casts that result back before invoking a callback. Query methods report to the MCallBack field
 * set by the constructor, while write methods take their own MCallBack. Typed parsers read the
 * data section only when the envelope code is 200, and they print JSON errors instead of reporting
 * them.
 */
package com.wellatra.shopbusiness.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.CcommondityVO;
import com.wellatra.base.vo.shop.BtnOperationVO;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;
import com.wellatra.base.vo.shop.OrderPropertyVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.vo.shop.TracesVO;
import com.wellatra.shopbusiness.vo.CloseOrderDataVO;
import com.wellatra.shopbusiness.vo.CloseOrderVO;
import com.wellatra.shopbusiness.vo.CommentsDataVO;
import com.wellatra.shopbusiness.vo.CommentsSearchCommondityVO;
import com.wellatra.shopbusiness.vo.CommentsSearchDataVO;
import com.wellatra.shopbusiness.vo.CommentsVO;
import com.wellatra.shopbusiness.vo.CommondityStockPriceDataVO;
import com.wellatra.shopbusiness.vo.CommondityStockPriceVO;
import com.wellatra.shopbusiness.vo.CrowdfundingInfoVO;
import com.wellatra.shopbusiness.vo.OrderInfoVO;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;
import com.wellatra.shopbusiness.vo.RebateVO;
import com.wellatra.shopbusiness.vo.ShopCommondityDataVO;
import com.wellatra.shopbusiness.vo.ShopOrderDataVO;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the callback field. The anonymous parsers read that field when a response
 * or failure is delivered, not when the request is started.
 */
public class ShopOrderModel {

    /**
     * Receiver for queryOrders, requestOrders, getOrderDetail, getCommodityList,
     * getStockPriceList, getCommentsList, getCommentsByCommodityName, getCloseOrUnCloseOrderList
     * and queryVerificationOrderDetail. Each of these checks it for null, so with a null value
     * their requests still run but results and failures go nowhere.
     */
    private MCallBack callback = null;

    /**
     * Use this constructor when results from the query methods are needed; the given callback
     * becomes the field those methods report to.
     */
    public ShopOrderModel(MCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Leaves callback null. This suits callers that only use closeOrder, batchOrderFlag,
     * putAwayCommodity or batchReplyHideComments, which take their own MCallBack; the query
     * methods then report nothing.
     */
    public ShopOrderModel() {
    }

    /**
     * 查询订单列表
     *
     * @param context
     * @param paramMap
     */
    public void queryOrders(BaseActivity context, HashMap<String, Object> paramMap) {
        final String url = "orderService/API/queryOrders";
        // Delegates with a fixed path. requestOrders can also be called directly with another path
        // whose reply has the same shape.
        requestOrders(context, url, paramMap);
    }

    /**
     * 查询订单列表
     *
     * @param context
     * @param url
     * @param paramMap
     */
    public void requestOrders(BaseActivity context, String url, HashMap<String, Object> paramMap) {

        // Builds and sends the request in one chain. The parser passed here both converts the body
        // and delivers the outcome, so nothing is returned to the caller and results arrive only
        // through the callback field.
        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            // Whatever parseData returns here is what onSuccess casts to ShopVO<ShopOrderDataVO>,
            // so the two types must change together.
            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                // The generic argument of this cast is unchecked at run time; it holds only
                // because parseResponse built this exact type.
                this.handleResult((ShopVO<ShopOrderDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<ShopOrderDataVO> response, int requestCode) {
                if (callback != null) {
                    // Each log line carries the current thread id, so parsing and delivery can be
                    // told apart in the log.
                    LogUtils.logInfo("getOrderList", "onSuccess===================" + response.toString() + ":" + Thread.currentThread().getId());
                    // Reports with request code 0 whatever requestCode was; the failure path below
                    // keeps the incoming code.
                    callback.onResult(response, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                // The failure is logged before the null check, so it is recorded even when no
                // callback is set.
                LogUtils.logInfo("getOrderList", "error===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            // An empty body returns a bare ShopVO. A non-200 code returns the ShopVO after its own
            // parse, without data. For code 200 the data object is attached as soon as totalCount
            // is read, so a reply with missing, null or empty items still yields a ShopOrderDataVO
            // with the count and no order list.
            public ShopVO<ShopOrderDataVO> parseData(String body) {
                LogUtils.logInfo("getOrderList", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<ShopOrderDataVO> shopVO = new ShopVO<ShopOrderDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            // The same body is parsed again into a JSONObject so the nested data
                            // section can be walked by hand.
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                if (dataJosnObject != null) {
                                    ShopOrderDataVO shopOrderDataVO = new ShopOrderDataVO();
                                    // getLong throws JSONException when totalCount is missing or
                                    // not numeric. Control then jumps to the catch before setData,
                                    // so the result carries no data at all.
                                    shopOrderDataVO.setTotalCount(dataJosnObject.getLong("totalCount"));
                                    shopVO.setData(shopOrderDataVO);
                                    // org.json's getString returns the text "null" for a JSON
                                    // null, so this guard keeps getJSONArray from throwing on
                                    // "items": null. If items is some other non-array value,
                                    // getJSONArray throws and the catch leaves only the count set.
                                    if (dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {
                                        JSONArray itemArray = dataJosnObject.getJSONArray("items");
                                        if (itemArray != null && itemArray.length() != 0) {
                                            List<ShopOrderVO> shopOrderVOList = new ArrayList<ShopOrderVO>();
                                            // An item becomes a ShopOrderVO only if it has a
                                            // non-empty details array, so the list can be shorter
                                            // than items and totalCount. A JSONException partway
                                            // through loses the whole list, since setOrderList
                                            // runs only after the loop.
                                            for (int i = 0; i < itemArray.length(); i++) {
                                                JSONObject orderTitleJsonObject = itemArray.getJSONObject(i);
                                                if (orderTitleJsonObject != null) {
                                                    Gson gson = new Gson();
                                                    // Gson fills the order from matching field names.
                                                    // Buttons, commodities, packs and the fee entry are
                                                    // then set explicitly below from btnJson, details,
                                                    // packs and the fee fields.
                                                    ShopOrderVO soVO = gson.fromJson(orderTitleJsonObject.toString(), ShopOrderVO.class);
                                                    //按钮列表
                                                    String btnJsonStr = orderTitleJsonObject.optString("btnJson");
                                                    // btnJson is read as text with optString and decoded
                                                    // by Gson as a JSON array of buttons using a
                                                    // TypeToken for List<BtnOperationVO>. When the key
                                                    // is absent, optString yields an empty string and no
                                                    // button list is set.
                                                    if (!StringUtils.isEmpty(btnJsonStr)) {
                                                        Gson btnGson = new Gson();
                                                        ArrayList<BtnOperationVO> btnOperationVOList = btnGson.fromJson(btnJsonStr, new TypeToken<List<BtnOperationVO>>() {
                                                        }.getType());
                                                        soVO.setBtnOperationVOList(btnOperationVOList);
                                                    }
                                                    JSONArray commodityArray = orderTitleJsonObject.optJSONArray("details");
                                                    // Only orders reaching this branch are added to
                                                    // shopOrderVOList; the add sits inside it.
                                                    if (commodityArray != null && commodityArray.length() != 0) {
                                                        // Reuses the Gson instance made for this item. The
                                                        // TypeToken subclass carries List<CommodityVO>, so
                                                        // elements are built as CommodityVO instead of maps.
                                                        ArrayList<CommodityVO> commodityVOArrayList = gson.fromJson(commodityArray.toString(), new TypeToken<List<CommodityVO>>() {
                                                        }.getType());
                                                        soVO.setCommodityVOList(commodityVOArrayList);

                                                        //礼包
                                                        Gson packsGson = new Gson();
                                                        JSONArray packArray = orderTitleJsonObject.optJSONArray("packs");
                                                        // optJSONArray yields null when packs is absent or
                                                        // not an array. The pack list is set only when
                                                        // ListUtils.isEmpty reports the array non-empty.
                                                        if (!ListUtils.isEmpty(packArray)) {
                                                            ArrayList<GifPackageVO> packVOArrayList = packsGson.fromJson(packArray.toString(), new TypeToken<List<GifPackageVO>>() {
                                                            }.getType());
                                                            soVO.setGifPackageVOList(packVOArrayList);
                                                        }
                                                        //构造运费+实付
                                                        OrderPropertyVO orderProVO = new OrderPropertyVO();
                                                        orderProVO.setDeliveryType(orderTitleJsonObject.optString("deliveryType"));
                                                        orderProVO.setDeliveryName(orderTitleJsonObject.optString("deliveryName"));
                                                        String realAmountStr = orderTitleJsonObject.optString("realAmount");
                                                        // BigDecimal keeps the amount as sent, so "12.50"
                                                        // stays 12.50 with scale 2. A missing key yields an
                                                        // empty string and leaves realAmount unset. A
                                                        // non-numeric string makes the constructor throw
                                                        // NumberFormatException, which is not a
                                                        // JSONException.
                                                        if (!StringUtils.isEmpty(realAmountStr)) {
                                                            orderProVO.setRealAmount(new BigDecimal(realAmountStr));
                                                        }
                                                        JSONObject orderDeliveryFeeJs = orderTitleJsonObject.optJSONObject("orderDeliveryFee");
                                                        // orderDeliveryFee is an optional nested object. The
                                                        // fee is taken from its realDeliveryFee only when
                                                        // both the object and a non-empty value exist;
                                                        // otherwise realDeliveryFee stays unset.
                                                        if (orderDeliveryFeeJs != null && !StringUtils.isEmpty(orderDeliveryFeeJs.optString("realDeliveryFee"))) {
                                                            orderProVO.setRealDeliveryFee(new BigDecimal(orderDeliveryFeeJs.optString("realDeliveryFee")));
                                                        }
                                                        // The fee and amount entry goes after all
                                                        // commodities parsed from details. For example, two
                                                        // details give three elements, with the
                                                        // OrderPropertyVO at index 2.
                                                        soVO.getCommodityVOList().add(orderProVO);

                                                        shopOrderVOList.add(soVO);
                                                    }
                                                }
                                            }
                                            shopOrderDataVO.setOrderList(shopOrderVOList);
                                            // Stores the same ShopOrderDataVO already attached
                                            // after totalCount, now also holding the order list.
                                            shopVO.setData(shopOrderDataVO);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed. The ShopVO is still returned with
                            // whatever was filled before the exception, so a 200 code does not
                            // guarantee data.
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 关闭订单
     *
     * @param context
     * @param paramMap
     * @param callBack
     */
    public void closeOrder(BaseActivity context, HashMap<String, Object> paramMap, final MCallBack callBack) {
        // Reports through the callBack argument, not the field, so it works with either
        // constructor. The body passes through parseData unchanged and becomes a BaseVO only on
        // success.
        final String url = "orderService/API/closeOrder";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResponse((String) response, requestCode);
            }

            // BaseVO.parse reads the generic reply envelope. The server's own result code is left
            // in the BaseVO for the caller to inspect, and the incoming requestCode is passed
            // through.
            public void handleResponse(String response, int requestCode) {
                if (callBack != null) {
                    BaseVO baseVO = new BaseVO();
                    baseVO.parse(response);
                    callBack.onResult(baseVO, requestCode);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("closeOrderIngOrder", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callBack != null) {
                    callBack.onMessage(error, requestCode);
                }
            }

            // Returning the body unchanged is what makes the String cast in onSuccess hold.
            public String parseData(String body) {
                LogUtils.logInfo("closeOrderIngOrder", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                return body;
            }
        })

                .execute();
    }

    /**
     * 查询订单详情
     *
     * @param context
     * @param paramMap
     */
    public void getOrderDetail(BaseActivity context, HashMap<String, Object> paramMap) {
        // Looks up one order. The data object is mapped whole more than once, onto OrderInfoVO and
        // LogisticsInfoVO, and is also read by hand, so one JSON field can fill several result
        // objects.
        final String url = "orderService/API/getOrderByNo";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                // Relies on parseResponse having built a ShopVO<ShopOrderDetailDataVO>; the
                // generic part is unchecked.
                this.handleResult((ShopVO<ShopOrderDetailDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<ShopOrderDetailDataVO> response, int requestCode) {
                if (callback != null) {
                    // Unlike the list queries, the incoming requestCode is passed through.
                    callback.onResult(response, requestCode);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("getOrderDetailByOrderNo", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            // The order of steps matters. orderInfoVO is built first because its activityType
            // decides whether logistics are parsed, and logisticsInfoVO must exist before the pack
            // loop can copy the first pack into it. Data is attached to the ShopVO only at the
            // end, so any JSONException leaves the returned ShopVO without data.
            public ShopVO<ShopOrderDetailDataVO> parseData(String body) {
                LogUtils.logInfo("getOrderDetailByOrderNo", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<ShopOrderDetailDataVO> shopVO = new ShopVO<ShopOrderDetailDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                if (dataJosnObject != null) {

                                    ShopOrderDetailDataVO shopOrderDetailDataVO = new ShopOrderDetailDataVO();
                                    //订单信息
                                    Gson orderInfoGson = new Gson();
                                    // Gson maps the whole data object onto OrderInfoVO by field
                                    // name. The fee, buttons and commodity list are then set
                                    // explicitly from their nested values.
                                    OrderInfoVO orderInfoVO = orderInfoGson.fromJson(dataJosnObject.toString(), OrderInfoVO.class);

                                    //运费
                                    if (dataJosnObject.has("orderDeliveryFee")) {
                                        // When the key exists, getJSONObject and getString require
                                        // the nested object and its realDeliveryFee, and they
                                        // throw otherwise, which drops the whole detail result.
                                        // For example,
                                        // {"orderDeliveryFee":{"realDeliveryFee":"8.00"}} gives a
                                        // fee of 8.00.
                                        JSONObject deliveryFeeJs = dataJosnObject.getJSONObject("orderDeliveryFee");
                                        orderInfoVO.setRealDeliveryFee(new BigDecimal(deliveryFeeJs.getString("realDeliveryFee")));
                                    }

                                    //按钮列表
                                    if (dataJosnObject.has("btnJson")) {
                                        // A JSON null comes back from getString as the text
                                        // "null", which the check below skips, leaving the buttons
                                        // Gson may have set.
                                        String btnJsonStr = dataJosnObject.getString("btnJson");
                                        if (!TextUtils.isEmpty(btnJsonStr) && !btnJsonStr.equals("null")) {
                                            Gson btnGson = new Gson();
                                            ArrayList<BtnOperationVO> btnOperationVOList = btnGson.fromJson(btnJsonStr, new TypeToken<List<BtnOperationVO>>() {
                                            }.getType());
                                            orderInfoVO.setBtnOperationVOList(btnOperationVOList);
                                        }
                                    }
                                    //订单信息商品列表
                                    if (dataJosnObject.has("details")) {
                                        // details must be an array when present, because
                                        // getJSONArray throws otherwise. Unlike the list parser,
                                        // no fee entry is appended to these commodities.
                                        JSONArray commondityJsonArray = dataJosnObject.getJSONArray("details");
                                        if (commondityJsonArray != null && commondityJsonArray.length() > 0) {
                                            Gson commondityGson = new Gson();
                                            ArrayList<CommodityVO> orderInfoCommondityVOArrayList = commondityGson.fromJson(commondityJsonArray.toString(), new TypeToken<List<CommodityVO>>() {
                                            }.getType());
                                            orderInfoVO.setOrderInfoCommondityVOList(orderInfoCommondityVOArrayList);
                                        }
                                    }

                                    shopOrderDetailDataVO.setOrderInfoVO(orderInfoVO);
                                    // Declared outside the branch so the pack loop can test it. It
                                    // stays null when activityType is 5.
                                    LogisticsInfoVO logisticsInfoVO = null;
                                    // Orders with activityType 5 get no logistics section. Every
                                    // other value maps one from the same data object.
                                    if (orderInfoVO.getActivityType() != 5) {
                                        //物流信息
                                        Gson logisticsInfoGson = new Gson();
                                        // Maps the whole data object again, this time onto
                                        // LogisticsInfoVO. Top-level delivery fields fill it
                                        // first, and the first pack may then override them.
                                        logisticsInfoVO = logisticsInfoGson.fromJson(dataJosnObject.toString(), LogisticsInfoVO.class);
                                        //物流轨迹列表
                                        if (dataJosnObject.has("traces")) {
                                            JSONArray tracesJsonArray = dataJosnObject.getJSONArray("traces");
                                            if (tracesJsonArray != null && tracesJsonArray.length() > 0) {
                                                Gson tracesGson = new Gson();
                                                ArrayList<TracesVO> tracesVOArrayList = tracesGson.fromJson(tracesJsonArray.toString(), new TypeToken<List<TracesVO>>() {
                                                }.getType());
                                                // The list is known non-empty here, so get(0) is in
                                                // range. Only the first trace's type is overwritten;
                                                // the others keep what Gson parsed.
                                                tracesVOArrayList.get(0).setType(0);//设置第一个为当前状态
                                                logisticsInfoVO.setTracesVOList(tracesVOArrayList);
                                            }
                                        }
                                        shopOrderDetailDataVO.setLogisticsInfoVO(logisticsInfoVO);
                                    }

                                    //用户信息
                                    if (dataJosnObject.has("ucInfo")) {
                                        // ucInfo must be an object when present. getJSONObject
                                        // throws otherwise, and the detail result then gets no
                                        // data.
                                        JSONObject customerJs = dataJosnObject.getJSONObject("ucInfo");
                                        if (customerJs != null) {
                                            Gson customerInfoGson = new Gson();
                                            CustomerInfoVO customerInfoVO = customerInfoGson.fromJson(customerJs.toString(), CustomerInfoVO.class);
                                            shopOrderDetailDataVO.setCustomerInfoVO(customerInfoVO);
                                        }
                                    }

                                    //众筹信息
                                    if (dataJosnObject.has("crowdfundingInfo")) {
                                        // Same rule as ucInfo: a crowdfundingInfo value that is
                                        // present but not an object ends parsing through the
                                        // catch.
                                        JSONObject crowdfundingJs = dataJosnObject.getJSONObject("crowdfundingInfo");
                                        if (crowdfundingJs != null) {
                                            Gson crowdfundingGson = new Gson();
                                            CrowdfundingInfoVO crowdfundingInfoVO = crowdfundingGson.fromJson(crowdfundingJs.toString(), CrowdfundingInfoVO.class);
                                            shopOrderDetailDataVO.setCrowdfundingInfoVO(crowdfundingInfoVO);
                                        }
                                    }

                                    //返利信息
                                    if (dataJosnObject.has("commissionDetail")) {
                                        // commissionDetail is read as text and handed to Gson. It
                                        // may therefore arrive either as a nested object, whose
                                        // JSON text getString returns, or as a string holding
                                        // JSON.
                                        String commissionDetailStr = dataJosnObject.getString("commissionDetail");
                                        if (!StringUtils.isEmpty(commissionDetailStr)) {
                                            Gson commissiconDetailGson = new Gson();
                                            RebateVO rebateVO = commissiconDetailGson.fromJson(commissionDetailStr, RebateVO.class);
                                            shopOrderDetailDataVO.setRebateVO(rebateVO);
                                        }
                                    }

                                    if (dataJosnObject.has("accountsInfoList")) {
                                        // optJSONArray returns null for a non-array value. Unlike
                                        // details, a wrong type here does not abort parsing.
                                        JSONArray accountsInfoListArray = dataJosnObject.optJSONArray("accountsInfoList");
                                        if (!ListUtils.isEmpty(accountsInfoListArray)) {
                                            // The TypeToken captures List<SubAccountInfoVO> so
                                            // Gson builds typed elements instead of generic maps.
                                            Type listType = new TypeToken<List<SubAccountInfoVO>>() {
                                            }.getType();
                                            Gson subAccountInfoGson = new Gson();
                                            List<SubAccountInfoVO> subAccountInfoVOList = subAccountInfoGson.fromJson(accountsInfoListArray.toString(), listType);
                                            shopOrderDetailDataVO.setSubAccountInfoVOList(subAccountInfoVOList);
                                        }
                                    }
                                    //礼包信息
                                    if (dataJosnObject.has("packs")) {
                                        // Packs are walked one at a time, unlike in the order
                                        // list. Each pack gets its own buttons, custom info and
                                        // commodity rows, and only the first feeds the logistics
                                        // section.
                                        JSONArray packsInfoListArray = dataJosnObject.optJSONArray("packs");
                                        if (!ListUtils.isEmpty(packsInfoListArray)) {
                                            List<GifPackageVO> gifPackageVOList = new ArrayList<GifPackageVO>();
                                            int length = packsInfoListArray.length();
                                            // The index m matters because only position 0 updates
                                            // logistics. optJSONObject skips non-object elements
                                            // but they still take a position, so if element 0 is
                                            // not an object, no pack updates logistics.
                                            for (int m = 0; m < length; m++) {
                                                JSONObject gifPackJsonObject = packsInfoListArray.optJSONObject(m);
                                                if (gifPackJsonObject != null) {
                                                    Gson packsGson = new Gson();
                                                    GifPackageVO gifPackageVO = packsGson.fromJson(gifPackJsonObject.toString(), GifPackageVO.class);
                                                    // The pack joins the list before its extra fields
                                                    // are set. The setters below change that same
                                                    // object, so the list entry ends up complete.
                                                    gifPackageVOList.add(gifPackageVO);

                                                    //按钮列表
                                                    if (gifPackJsonObject.has("btnJson")) {
                                                        String btnJsonStr = gifPackJsonObject.getString("btnJson");
                                                        // getString turns a JSON null into the text "null",
                                                        // which is skipped here. A pack without btnJson
                                                        // keeps whatever buttons Gson mapped.
                                                        if (!TextUtils.isEmpty(btnJsonStr) && !btnJsonStr.equals("null")) {
                                                            Gson btnGson = new Gson();
                                                            ArrayList<BtnOperationVO> btnOperationVOList = btnGson.fromJson(btnJsonStr, new TypeToken<List<BtnOperationVO>>() {
                                                            }.getType());
                                                            gifPackageVO.setBtnOperationVOList(btnOperationVOList);
                                                        }
                                                    }

                                                    // Each pack's custom "key&&value" entries become its
                                                    // logistics user info. For the first pack, this same
                                                    // list object is also given to logisticsInfoVO.
                                                    List<LogisticsUserInfoVO> logisticsUserInfoVOList = parseCustomDicList(gifPackJsonObject);
                                                    gifPackageVO.setLogisticsUserInfoVOList(logisticsUserInfoVOList);

                                                    //为了显示物流信息，取第一个礼包的物流信息
                                                    if (m == 0 && orderInfoVO.getActivityType() != 5 && logisticsInfoVO != null) {
                                                        logisticsInfoVO.setLogisticsUserInfoVOList(logisticsUserInfoVOList);

                                                        logisticsInfoVO.setHxBy(gifPackJsonObject.optString("hxBy"));
                                                        // hxStatus is true only for status 2. optInt yields
                                                        // 0 for a missing status, which stores 0 and gives
                                                        // hxStatus false.
                                                        logisticsInfoVO.setHxStatus(gifPackJsonObject.optInt("status") == 2);
                                                        logisticsInfoVO.setStatus(gifPackJsonObject.optInt("status"));
                                                        logisticsInfoVO.setzTCode(gifPackJsonObject.optString("zTCode"));
                                                        logisticsInfoVO.setDistributionType(gifPackJsonObject.optInt("distributionType"));

                                                        logisticsInfoVO.setCarrier(gifPackJsonObject.optString("carrier"));
                                                        // The pack's expressNo becomes the delivery number.
                                                        // packsNumber comes from the already parsed
                                                        // GifPackageVO, not straight from the JSON.
                                                        logisticsInfoVO.setDeliveryNo(gifPackJsonObject.optString("expressNo"));
                                                        logisticsInfoVO.setLogisticsSign(gifPackJsonObject.optInt("logisticsSign"));

                                                        logisticsInfoVO.setPacksNumber(gifPackageVO.getPackNo());

                                                        // The opt getters return empty strings or 0 for
                                                        // absent keys, and these are passed to the setters
                                                        // rather than skipped.
                                                        logisticsInfoVO.setConsigneeName(gifPackJsonObject.optString("consigneeName"));
                                                        logisticsInfoVO.setConsigneeTel(gifPackJsonObject.optString("consigneeTel"));
                                                        logisticsInfoVO.setConsigneeAddress(gifPackJsonObject.optString("consigneeAddress"));
                                                        logisticsInfoVO.setIdentityCard(gifPackJsonObject.optString("identityCard"));
                                                        logisticsInfoVO.setExpressRemark(gifPackJsonObject.optString("expressRemark"));
                                                        logisticsInfoVO.setMechantDeliveryTime(gifPackJsonObject.optString("mechantDeliveryTime"));
                                                        logisticsInfoVO.setRemark(gifPackJsonObject.optString("remark"));
                                                        logisticsInfoVO.setStatus(gifPackJsonObject.optInt("status"));
                                                        logisticsInfoVO.setDeliverySource(gifPackJsonObject.optInt("deliverySource"));

                                                        // logisticsFlowInfo is optional. When present as an
                                                        // object, Gson maps it whole onto
                                                        // ThirdPartyLogisticsInfoVO.
                                                        JSONObject thridPartyLogisticsJs = gifPackJsonObject.optJSONObject("logisticsFlowInfo");
                                                        if (thridPartyLogisticsJs != null) {
                                                            Gson thirdPartyLogisticsGson = new Gson();
                                                            ThirdPartyLogisticsInfoVO thirdPartyLogisticsVO = thirdPartyLogisticsGson.fromJson(thridPartyLogisticsJs.toString(), ThirdPartyLogisticsInfoVO.class);
                                                            logisticsInfoVO.setThirdPartyLogisticsInfo(thirdPartyLogisticsVO);
                                                        }
                                                    }

                                                    //礼包信息商品列表
                                                    if (gifPackJsonObject.has("details")) {
                                                        JSONArray commondityJsonArray = gifPackJsonObject.optJSONArray("details");
                                                        if (commondityJsonArray != null && commondityJsonArray.length() > 0) {
                                                            // Pack rows are mapped by hand because their JSON
                                                            // names differ from CommodityVO's: goodsName becomes
                                                            // itemName, deliveryCount becomes qty, and
                                                            // goodsDescription becomes itemDescription. For
                                                            // example, {"goodsName":"Tea","deliveryCount":3}
                                                            // gives itemName "Tea", qty 3, and an empty image
                                                            // and description.
                                                            List<CommodityVO> commodityVOList = new ArrayList<CommodityVO>();

                                                            int lh = commondityJsonArray.length();
                                                            for (int n = 0; n < lh; n++) {
                                                                JSONObject commondityJs = commondityJsonArray.optJSONObject(n);
                                                                if (commondityJs != null) {
                                                                    CommodityVO commodityVO = new CommodityVO();
                                                                    commodityVO.setImageUrl(commondityJs.optString("imageUrl"));
                                                                    commodityVO.setItemName(commondityJs.optString("goodsName"));
                                                                    commodityVO.setQty(commondityJs.optLong("deliveryCount"));
                                                                    commodityVO.setItemDescription(commondityJs.optString("goodsDescription"));

                                                                    commodityVOList.add(commodityVO);
                                                                }
                                                            }

                                                            gifPackageVO.setCommodityVOList(commodityVOList);
                                                        }
                                                    }
                                                }

                                            }
                                            // Set only when packs passed the emptiness check. The
                                            // list can still be empty if no element was an object.
                                            shopOrderDetailDataVO.setGifPackageVOList(gifPackageVOList);
                                        }
                                    }
                                    // Reached only when every step above succeeded; a
                                    // JSONException anywhere skips it.
                                    shopVO.setData(shopOrderDetailDataVO);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 解析 "key&&value" 格式的自定义信息列表
     */
    private List<LogisticsUserInfoVO> parseCustomDicList(JSONObject dataJsonObject) {
        // Returns a new list each call. It is empty when customDic is absent, not an array, or
        // holds no usable entries.
        List<LogisticsUserInfoVO> logisticsUserInfoVOList = new ArrayList<LogisticsUserInfoVO>();
        JSONArray customDicJa = dataJsonObject.optJSONArray("customDic");
        if (!ListUtils.isEmpty(customDicJa)) {
            int length = customDicJa.length();
            for (int i = 0; i < length; i++) {
                // optString yields an empty string for a missing index and the text form for a
                // non-string element. Empty results are skipped.
                String customDicText = customDicJa.optString(i);
                if (!StringUtils.isEmpty(customDicText)) {
                    // split takes a regular expression, but "&&" has no special characters, so it
                    // splits on the literal pair. Trailing empty parts are dropped: "Size&&M"
                    // gives two parts and is kept, "Size&&" gives one and is skipped, "a&&b&&c"
                    // gives three and is skipped, and "&&M" fails the key check.
                    String[] textArray = customDicText.split("&&");
                    if (textArray.length == 2) {
                        String key = textArray[0];
                        String value = textArray[1];
                        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                            LogisticsUserInfoVO logisticsUserInfoVO = new LogisticsUserInfoVO(key, value);
                            logisticsUserInfoVOList.add(logisticsUserInfoVO);
                        }
                    }
                }
            }
        }
        return logisticsUserInfoVOList;
    }

    /**
     * 批量标记订单
     *
     * @param context
     * @param paramMap
     * @param mCallBack
     */
    public void batchOrderFlag(BaseActivity context, HashMap<String, Object> paramMap, final MCallBack mCallBack) {
        // Both the result and the failure path call mCallBack without a null check, so this method
        // needs a non-null callback. The body becomes a BaseVO only on success, and the incoming
        // requestCode is passed through.
        final String url = "orderService/API/appBatchOrderFlag";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResponse((String) response, requestCode);
            }

            public void handleResponse(String response, int requestCode) {
                BaseVO baseVO = new BaseVO();
                baseVO.parse(response);
                mCallBack.onResult(baseVO, requestCode);
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("orderAddSign", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                mCallBack.onMessage(error, requestCode);
            }

            public String parseData(String body) {
                LogUtils.logInfo("orderAddSign", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                return body;
            }
        })

                .execute();
    }

    /**
     * 商品列表
     *
     * @param context
     * @param paramMap
     */
    public void getCommodityList(BaseActivity context, HashMap<String, Object> paramMap) {
        // Data carrying totalCount is attached before items are read. An empty, missing or null
        // items value still yields a result with a count and no commodities.
        final String url = "goodsService/API/goodsList";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResult((ShopVO<ShopCommondityDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<ShopCommondityDataVO> response, int requestCode) {

                if (callback != null) {
                    callback.onResult(response, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("getCommondityList", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            public ShopVO<ShopCommondityDataVO> parseData(String body) {
                LogUtils.logInfo("getCommondityList", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<ShopCommondityDataVO> shopVO = new ShopVO<ShopCommondityDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                if (dataJosnObject != null) {
                                    ShopCommondityDataVO shopCommondityDataVO = new ShopCommondityDataVO();
                                    // getLong throws when totalCount is missing. The catch then
                                    // returns the ShopVO with no data.
                                    shopCommondityDataVO.setTotalCount(dataJosnObject.getLong("totalCount"));
                                    shopVO.setData(shopCommondityDataVO);
                                    if (dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {
                                        JSONArray itemArray = dataJosnObject.getJSONArray("items");
                                        if (itemArray != null && itemArray.length() != 0) {
                                            Gson gson = new Gson();
                                            // Gson builds the whole commodity list in one call
                                            // from the array text, with elements typed as
                                            // CcommondityVO through the TypeToken.
                                            ArrayList<CcommondityVO> ccommondityVOArrayList = gson.fromJson(itemArray.toString(), new TypeToken<List<CcommondityVO>>() {
                                            }.getType());
                                            shopCommondityDataVO.setCommodities(ccommondityVOArrayList);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 操作商品-上下架
     *
     * @param context
     * @param paramMap
     * @param callBack
     */
    public void putAwayCommodity(BaseActivity context, HashMap<String, Object> paramMap, final MCallBack callBack) {
        // Uses the callBack argument and reports with request code 0. The body is logged both
        // while parsing and on success.
        final String url = "goodsService/API/putAway";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResponse((String) response, requestCode);
            }

            public void handleResponse(String response, int requestCode) {
                LogUtils.logInfo("commondityOnOffSelf", "onSuccess===================" + response + ":" + Thread.currentThread().getId());
                if (callBack != null) {
                    BaseVO baseVO = new BaseVO();
                    baseVO.parse(response);
                    callBack.onResult(baseVO, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("commondityOnOffSelf", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                callBack.onMessage(error, requestCode);
            }

            // Returns the body unchanged so the String cast in onSuccess holds.
            public String parseData(String body) {
                LogUtils.logInfo("commondityOnOffSelf", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                return body;
            }
        })

                .execute();
    }

    /**
     * 库存价格列表
     *
     * @param context
     * @param paramMap
     */
    public void getStockPriceList(BaseActivity context, HashMap<String, Object> paramMap) {
        // Data is attached only when data.objGoods exists and lstProducts is a non-empty array. A
        // product without price rows comes back as a ShopVO with no data, and its id, name and
        // image are not kept.
        final String url = "goodsService/API/goodsDetail";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResult((ShopVO<CommondityStockPriceDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<CommondityStockPriceDataVO> response, int requestCode) {
                if (callback != null) {
                    callback.onResult(response, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("getStockPriceList", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            public ShopVO<CommondityStockPriceDataVO> parseData(String body) {
                LogUtils.logInfo("getStockPriceList", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<CommondityStockPriceDataVO> shopVO = new ShopVO<CommondityStockPriceDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                // objGoods must be present and must be an object; getJSONObject
                                // throws otherwise.
                                if (dataJosnObject != null && dataJosnObject.has("objGoods")) {
                                    JSONObject commondityJosnObject = dataJosnObject.getJSONObject("objGoods");
                                    if (commondityJosnObject != null) {
                                        CommondityStockPriceDataVO commondityStockPriceDataVO = new CommondityStockPriceDataVO();
                                        // optLong and optString give 0 or an empty string for
                                        // absent fields instead of throwing.
                                        commondityStockPriceDataVO.setId(commondityJosnObject.optLong("id"));
                                        commondityStockPriceDataVO.setName(commondityJosnObject.optString("name"));
                                        commondityStockPriceDataVO.setDefaultImg(commondityJosnObject.optString("defaultImg"));
                                        // The "null" text check covers a JSON null lstProducts,
                                        // which getString reads as "null".
                                        if (dataJosnObject.has("lstProducts") && !dataJosnObject.getString("lstProducts").equals("null")) {
                                            JSONArray itemArray = dataJosnObject.getJSONArray("lstProducts");
                                            if (itemArray != null && itemArray.length() != 0) {
                                                Gson gson = new Gson();
                                                ArrayList<CommondityStockPriceVO> commondityStockPriceVOArrayList = gson.fromJson(itemArray.toString(), new TypeToken<List<CommondityStockPriceVO>>() {
                                                }.getType());
                                                commondityStockPriceDataVO.setCommondityStockPriceList(commondityStockPriceVOArrayList);
                                                shopVO.setData(commondityStockPriceDataVO);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 评论列表
     *
     * @param context
     * @param paramMap
     */
    public void getCommentsList(BaseActivity context, HashMap<String, Object> paramMap) {
        // Reports with request code 0. Data is attached only when items is a non-empty array, and
        // totalCount falls back to 0 through optLong.
        final String url = "evaluationService/API/queryEvaluation";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResult((ShopVO<CommentsDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<CommentsDataVO> response, int requestCode) {

                if (callback != null) {
                    callback.onResult(response, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("getCommentsManagementListByStatus", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            public ShopVO<CommentsDataVO> parseData(String body) {
                LogUtils.logInfo("getCommentsManagementListByStatus", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<CommentsDataVO> shopVO = new ShopVO<CommentsDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                // The items guard shares one condition with the null check. A
                                // missing or null items skips everything, including totalCount.
                                if (dataJosnObject != null && dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {

                                    CommentsDataVO commentsDataVO = new CommentsDataVO();
                                    commentsDataVO.setTotalCount(dataJosnObject.optLong("totalCount"));

                                    JSONArray commentsJsonArray = dataJosnObject.getJSONArray("items");
                                    if (commentsJsonArray != null && commentsJsonArray.length() != 0) {
                                        Gson gson = new Gson();
                                        ArrayList<CommentsVO> commentsVOArrayList = gson.fromJson(commentsJsonArray.toString(), new TypeToken<List<CommentsVO>>() {
                                        }.getType());
                                        commentsDataVO.setCommentsList(commentsVOArrayList);
                                        // Empty comment arrays leave the ShopVO without data, so
                                        // callers cannot tell an empty page from a failed parse by
                                        // data alone.
                                        shopVO.setData(commentsDataVO);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 批量回复/隐藏评论
     *
     * @param context
     * @param paramMap
     * @param callBack
     */
    public void batchReplyHideComments(BaseActivity context, HashMap<String, Object> paramMap, final MCallBack callBack) {
        // Uses the callBack argument, checks it for null on both paths, and reports results with
        // request code 0.
        final String url = "evaluationService/API/batchOperEvaluation";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResponse((String) response, requestCode);
            }

            public void handleResponse(String response, int requestCode) {
                if (callBack != null) {
                    BaseVO baseVO = new BaseVO();
                    baseVO.parse(response);
                    callBack.onResult(baseVO, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("batchReplyHideComments", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callBack != null) {
                    callBack.onMessage(error, requestCode);
                }
            }

            public String parseData(String body) {
                LogUtils.logInfo("batchReplyHideComments", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                return body;
            }
        })

                .execute();
    }

    /**
     * 根据商品名称获取评论列表
     *
     * @param context
     * @param paramMap
     */
    public void getCommentsByCommodityName(BaseActivity context, HashMap<String, Object> paramMap) {
        // totalCount is read with getInt, which throws when it is missing. Unlike optLong in
        // getCommentsList, this leaves the result with no data.
        final String url = "evaluationService/API/queryByGoods";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResult((ShopVO<CommentsSearchDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<CommentsSearchDataVO> response, int requestCode) {

                if (callback != null) {
                    callback.onResult(response, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("getCommentsListByCommondityName", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            public ShopVO<CommentsSearchDataVO> parseData(String body) {
                LogUtils.logInfo("getCommentsListByCommondityName", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<CommentsSearchDataVO> shopVO = new ShopVO<CommentsSearchDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                if (dataJosnObject != null && dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {

                                    CommentsSearchDataVO commentsSearchDataVO = new CommentsSearchDataVO();
                                    commentsSearchDataVO.setTotalCount(dataJosnObject.getInt("totalCount"));

                                    JSONArray commondityJsonArray = dataJosnObject.getJSONArray("items");
                                    if (commondityJsonArray != null && commondityJsonArray.length() != 0) {
                                        Gson gson = new Gson();
                                        // Each element becomes a CommentsSearchCommondityVO
                                        // through the TypeToken. Data is attached only when the
                                        // array is non-empty.
                                        ArrayList<CommentsSearchCommondityVO> commentsSearchCList = gson.fromJson(commondityJsonArray.toString(), new TypeToken<List<CommentsSearchCommondityVO>>() {
                                        }.getType());

                                        commentsSearchDataVO.setCommentsSearchCommondityList(commentsSearchCList);
                                        shopVO.setData(commentsSearchDataVO);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 获取核销或未核销订单
     *
     * @param context
     * @param paramMap
     */
    public void getCloseOrUnCloseOrderList(BaseActivity context, HashMap<String, Object> paramMap) {
        // The incoming requestCode is passed through to the callback field, and the result is
        // logged on success as well as during parsing.
        final String url = "ZTOrderService/API/ZTOrderList";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                this.handleResult((ShopVO<CloseOrderDataVO>) response, requestCode);
            }

            public void handleResult(ShopVO<CloseOrderDataVO> response, int requestCode) {
                LogUtils.logInfo("getCloseOrUnCloseOrderList", "onSuccess===================" + response + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onResult(response, requestCode);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("getCloseOrUnCloseOrderList", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            public ShopVO<CloseOrderDataVO> parseData(String body) {
                LogUtils.logInfo("getCloseOrUnCloseOrderList", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                ShopVO<CloseOrderDataVO> shopVO = new ShopVO<CloseOrderDataVO>();
                if (!TextUtils.isEmpty(body)) {
                    shopVO.parse(body);
                    if (shopVO.getCode() == 200) {
                        try {
                            JSONObject bodyJs = new JSONObject(body);
                            if (bodyJs.has("data")) {
                                JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                if (dataJosnObject != null && dataJosnObject.has("items") && !dataJosnObject.getString("items").equals("null")) {

                                    CloseOrderDataVO closeOrderDataVO = new CloseOrderDataVO();
                                    // optInt gives 0 when totalCount is absent. Data is still
                                    // attached only when items is a non-empty array.
                                    closeOrderDataVO.setTotalCount(dataJosnObject.optInt("totalCount"));

                                    JSONArray closeJsonArray = dataJosnObject.getJSONArray("items");
                                    if (closeJsonArray != null && closeJsonArray.length() != 0) {
                                        Gson gson = new Gson();
                                        ArrayList<CloseOrderVO> closeOrderVOArrayList = gson.fromJson(closeJsonArray.toString(), new TypeToken<List<CloseOrderVO>>() {
                                        }.getType());

                                        closeOrderDataVO.setCloseOrderList(closeOrderVOArrayList);
                                        shopVO.setData(closeOrderDataVO);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return shopVO;
            }
        })

                .execute();
    }

    /**
     * 按自提码查询订单核销信息表
     *
     * @param context
     * @param paramMap
     */
    public void queryVerificationOrderDetail(Context context, HashMap<String, Object> paramMap) {
        // Takes a plain Context instead of a BaseActivity. There is no emptiness or code check
        // here: the whole body goes to OrderVerificationVO.buildBeanFromJson.
        final String url = "ZTOrderService/API/getZTHxOrderInfo";

        HttpProxy.with(context).url(url).params(paramMap).parser(new OkJsonParser() {

            @Override
            public Object parseResponse(String response) {
                return this.parseData(response);
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                // The cast matches the type buildBeanFromJson returns in parseData.
                this.handleResult((OrderVerificationVO) response, requestCode);
            }

            public void handleResult(OrderVerificationVO response, int requestCode) {

                if (callback != null) {
                    // Reports with request code 0, like the other single-screen queries.
                    callback.onResult(response, 0);
                }
            }

            @Override
            public void onFailure(String error, int requestCode) {
                LogUtils.logInfo("queryVerificationOrderDetail", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                if (callback != null) {
                    callback.onMessage(error, requestCode);
                }
            }

            public OrderVerificationVO parseData(String body) {
                LogUtils.logInfo("queryVerificationOrderDetail", "onParseData===================" + body + ":" + Thread.currentThread().getId());

                return OrderVerificationVO.buildBeanFromJson(body);
            }
        })

                .execute();
    }

}
