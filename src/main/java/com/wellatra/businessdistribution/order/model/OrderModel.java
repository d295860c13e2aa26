/*
 * Sends order requests over HttpProxy and turns each JSON reply into a value object for the
 * MCallBack given at construction. Each of the four request methods builds one HttpProxy call with
 * an anonymous OkJsonParser: parse logs and decodes the body, onSuccess and onFailure forward to
 * the shared callBack field, and execute starts the call. Three replies are wrapped in a ShopVO
 * whose data is filled only when its code is 200; the verification detail is decoded by
 * OrderVerificationVO itself. All handlers skip the callback when it is null, so a model made with
 * the no-argument constructor sends requests but reports nothing.
 */
package com.wellatra.businessdistribution.order.model;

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
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.businessdistribution.order.vo.OrderDataVO;
import com.wellatra.businessdistribution.order.vo.OrderDetailVO;
import com.wellatra.businessdistribution.order.vo.OrderVO;
import com.wellatra.businessdistribution.verification.vo.CloseOrderDataVO;
import com.wellatra.shopbusiness.vo.CloseOrderVO;
import com.wellatra.businessdistribution.verification.vo.OrderVerificationVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel {

    /**
     * Raw-typed listener shared by every request this instance sends; it receives ShopVO wrappers
     * or an OrderVerificationVO depending on the method, so one listener may see different body
     * types from one model. Null when the no-argument constructor is used.
     */
    private MCallBack callBack;

    /**
     * Keeps the listener for all later requests, so every response from this model goes to the
     * same callback.
     */
    public OrderModel(MCallBack callBack){
        this.callBack = callBack;
    }
    /**
     * Leaves callBack null; requests still run and log, but results are dropped by the null checks
     * in each handler.
     */
    public OrderModel() {

    }


    /**
     * 获取订单列表
     */
    public void getOrders(BaseActivity activity, HashMap<String, Object> parameter){
        // Posts the parameters to the order-list endpoint; sendRequest supplies the parser that
        // decodes a page into OrderDataVO.
        sendRequest(activity, "fxOrderService/API/getOrders", parameter);
    }

    /**
     * Runs any given endpoint with the order-list parser, so whatever URL is passed, a 200 reply
     * is read as a totalCount plus an items array of orders.
     */
    public void sendRequest(BaseActivity activity, String url, HashMap<String, Object> parameter ){
        // The anonymous parser below holds all per-request logic; execute at the end of the chain
        // starts the call.
        HttpProxy.newBuilder(activity)
                .setUrl(url)
                .setParams(parameter)
                .setParser(new OkJsonParser<ShopVO<OrderDataVO>>() {

                    @Override
                    public ShopVO<OrderDataVO> parse(String body) {
                        return parseBody(body);
                    }

                    @Override
                    public void onSuccess(ShopVO<OrderDataVO> response, int flag) {
                        handleSuccess(response, flag);
                    }

                    @Override
                    public void onFailure(String e, int code) {
                        LogUtils.logInfo("getOrderList" , "error===================" + e + ":" + Thread.currentThread().getId());
                        // Failure text and code go to the callback unchanged.
                        if(callBack != null){
                            callBack.onFailure(e,code);
                        }
                    }

                    public void handleSuccess(ShopVO<OrderDataVO> response, int flag) {
                        if(callBack != null){
                            LogUtils.logInfo("getOrderList" , "onSuccess===================" + response.toString() + ":" + Thread.currentThread().getId());
                            // The flag passed here is always 0, whatever flag arrived; the success
                            // log above sits inside the null check, so nothing is logged without a
                            // listener.
                            callBack.onSuccess(response, 0);
                        }
                    }

                    public ShopVO<OrderDataVO> parseBody(String body) {
                        LogUtils.logInfo("getOrderList" , "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        // A fresh ShopVO is returned on every path, so an empty body yields one
                        // with nothing parsed and a non-200 code yields one without data.
                        ShopVO<OrderDataVO> shopVO=new ShopVO<>();

                        if (!StringUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            // Order data is read only for code 200; other codes keep whatever
                            // ShopVO.parse set.
                            if (shopVO.getCode() == 200) {
                                try {
                                    // The body is re-read as a JSONObject so the data section can
                                    // be decoded by hand into OrderDataVO.
                                    JSONObject bodyJs = new JSONObject(body);
                                    if (bodyJs.has("data")) {
                                        // optJSONObject returns null when data is not an object,
                                        // such as a JSON null, which leaves the ShopVO without
                                        // data.
                                        JSONObject dataJsonObject = bodyJs.optJSONObject("data");
                                        if (dataJsonObject != null) {

                                            // Data is attached before the items are read, so a
                                            // page with a count but no items still reports
                                            // totalCount; a missing count becomes 0 through
                                            // optLong.
                                            OrderDataVO orderDataItem = new OrderDataVO();
                                            orderDataItem.setTotalCount(dataJsonObject.optLong("totalCount"));
                                            shopVO.setData(orderDataItem);

                                            JSONArray itemJsonArray = dataJsonObject.optJSONArray("items");

                                            // orders stays null for a missing or empty items
                                            // array, so consumers of getOrders must handle a null
                                            // list.
                                            if(!ListUtils.isEmpty(itemJsonArray)){
                                                List<OrderVO> orders = new ArrayList<OrderVO>();

                                                int length = itemJsonArray.length();
                                                // Entries that are not JSON objects are skipped, so
                                                // with items [order, 5, order] the list holds two
                                                // OrderVOs.
                                                for(int i = 0; i < length; i++){
                                                    JSONObject orderJs = itemJsonArray.optJSONObject(i);
                                                    if(orderJs != null){
                                                        OrderVO orderVO = new OrderVO(orderJs);
                                                        orders.add(orderVO);
                                                    }
                                                }

                                                orderDataItem.setOrders(orders);
                                                shopVO.setData(orderDataItem);
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    // The JSONObject constructor is the only call here that throws
                                    // JSONException, so a non-object body ends here and the ShopVO
                                    // comes back without data.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }
                }).execute();
    }

    /**
     * A 200 reply's data (orderInfo, packageInfo, payInfo, customerInfo) becomes the OrderDetailVO.
     */
    public void getOrderDetail(BaseActivity activity, HashMap<String, Object> parameter){
        HttpProxy.newBuilder(activity)
                .setUrl("orderService/API/getOrderByNo")
                .setParams(parameter)
                .setParser(new OkJsonParser<ShopVO<OrderDetailVO>>() {

                    @Override
                    public ShopVO<OrderDetailVO> parse(String body) {
                        return parseBody(body);
                    }

                    @Override
                    public void onSuccess(ShopVO<OrderDetailVO> response, int flag) {
                        handleSuccess(response, flag);
                    }

                    @Override
                    public void onFailure(String e, int flag) {
                        LogUtils.logInfo("getOrderDetailByOrderNo" , "onFailure===================" + e + ":" + Thread.currentThread().getId());
                        if(callBack != null){
                            callBack.onFailure(e,flag);
                        }
                    }

                    public void handleSuccess(ShopVO<OrderDetailVO> response, int flag) {
                        if(callBack != null){
                            // Unlike the list request, the received flag is passed through
                            // unchanged.
                            callBack.onSuccess(response, flag);
                        }
                    }

                    public ShopVO<OrderDetailVO> parseBody(String body) {
                        LogUtils.logInfo("getOrderDetailByOrderNo" , "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<OrderDetailVO> shopVO=new ShopVO<>();
                        // An empty body skips decoding, and a non-200 code leaves data unset.
                        if (!TextUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            if (shopVO.getCode() == 200) {
                                // optString turns a missing data key into an empty string rather
                                // than an exception.
                                try {
                                    // The data's sections map by name onto OrderDetailVO.
                                    shopVO.setData(new Gson().fromJson(new JSONObject(body).optString("data"), OrderDetailVO.class));
                                } catch (JSONException e) {
                                    // Reached when the body is not a JSON object; the ShopVO is
                                    // returned without data.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }
                }).execute();
    }

    //闭单和未闭单列表
    public void getCloseOrderList(BaseActivity activity, HashMap<String, Object> parameter){
        // Decodes the items with Gson into CloseOrderVO objects held by a CloseOrderDataVO.
        HttpProxy.newBuilder(activity)
                .setUrl("ZTOrderService/API/ZTOrderList")
                .setParams(parameter)
                .setParser(new OkJsonParser<ShopVO<CloseOrderDataVO>>() {

                    @Override
                    public ShopVO<CloseOrderDataVO> parse(String body) {
                        return parseBody(body);
                    }

                    @Override
                    public void onSuccess(ShopVO<CloseOrderDataVO> response, int flag) {
                        handleSuccess(response, flag);
                    }

                    @Override
                    public void onFailure(String e, int flag) {
                        LogUtils.logInfo("getCloseOrUnCloseOrderList" , "onFailure===================" + e + ":" + Thread.currentThread().getId());
                        if(callBack != null){
                            callBack.onFailure(e,flag);
                        }
                    }

                    public void handleSuccess(ShopVO<CloseOrderDataVO> response, int flag) {
                        LogUtils.logInfo("getCloseOrUnCloseOrderList" , "onSuccess===================" + response + ":" + Thread.currentThread().getId());
                        if(callBack != null){
                            callBack.onSuccess(response, flag);
                        }
                    }

                    public ShopVO<CloseOrderDataVO> parseBody(String body) {
                        LogUtils.logInfo("getCloseOrUnCloseOrderList" , "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<CloseOrderDataVO> shopVO=new ShopVO<>();
                        if (!TextUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject bodyJs = new JSONObject(body);
                                    if (bodyJs.has("data")) {
                                        // getJSONObject throws when data is null or not an object,
                                        // which falls to the catch and returns the ShopVO without
                                        // data.
                                        JSONObject dataJosnObject = bodyJs.getJSONObject("data");
                                        if (dataJosnObject != null && dataJosnObject.has("items")) {
                                            // A JSON null items value reads back as the string
                                            // "null", so this returns early with no
                                            // CloseOrderDataVO attached, even when totalCount is
                                            // present.
                                            if (dataJosnObject.getString("items").equals("null")) {
                                                return shopVO;
                                            }
                                            CloseOrderDataVO closeOrderDataVO = new CloseOrderDataVO();
                                            closeOrderDataVO.setTotalCount(dataJosnObject.optInt("totalCount"));
                                            // getJSONArray throws for a non-array items value,
                                            // such as an object, ending in the catch with no data.
                                            JSONArray closeJsonArray = dataJosnObject.getJSONArray("items");

                                            // An empty items array also leaves the data unset, so
                                            // totalCount is only delivered along with at least one
                                            // order.
                                            if (closeJsonArray != null && closeJsonArray.length() != 0) {
                                                Gson gson = new Gson();
                                                // Gson maps each item by field name onto
                                                // CloseOrderVO; the TypeToken carries the List
                                                // element type that a plain class literal would
                                                // lose.
                                                ArrayList<CloseOrderVO> closeOrderVOArrayList = gson.fromJson(closeJsonArray.toString(), new TypeToken<List<CloseOrderVO>>() {
                                                }.getType());
                                                closeOrderDataVO.setCloseOrderList(closeOrderVOArrayList);
                                                shopVO.setData(closeOrderDataVO);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Reached for a non-object body or data and for a non-array
                                    // items value; the ShopVO goes back without data.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }

                }).execute();

    }
    //查询核销订单详情
    public void queryVerificationOrderDetail(Context context, HashMap<String, Object> parameter){
        // Takes any Context rather than a BaseActivity; the reply is not wrapped in ShopVO but
        // built directly by OrderVerificationVO.buildBeanFromJson.
        HttpProxy.newBuilder(context)
                .setUrl("ZTOrderService/API/getZTHxOrderInfo")
                .setParams(parameter)
                .setParser(new OkJsonParser<OrderVerificationVO>() {
                    @Override
                    public OrderVerificationVO parse(String body) {
                        return parseBody(body);
                    }

                    @Override
                    public void onSuccess(OrderVerificationVO response , int flag) {
                        handleSuccess(response , flag);
                    }

                    @Override
                    public void onFailure(String e, int code) {
                        LogUtils.logInfo("queryVerificationOrderDetail" , "onFailure===================" + e + ":" + Thread.currentThread().getId());
                        if(callBack != null){
                            callBack.onFailure(e,code);
                        }
                    }

                    public void handleSuccess(OrderVerificationVO verificationVO , int flag) {
                        if(callBack != null){
                            // Success is reported with flag 0 whatever flag arrived.
                            callBack.onSuccess(verificationVO , 0);
                        }
                    }

                    public OrderVerificationVO parseBody(String body) {
                        LogUtils.logInfo("queryVerificationOrderDetail" , "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        // All decoding, including how an empty body is treated, is left to
                        // buildBeanFromJson.
                        return OrderVerificationVO.buildBeanFromJson(body);
                    }
                }).execute();
    }
}
