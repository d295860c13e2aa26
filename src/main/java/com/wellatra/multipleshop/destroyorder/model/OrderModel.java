/*
 * Sends the two order-verification requests through HttpProxy and hands their parsed results to
 * one shared MCallBack. Each request supplies an OkJsonParser whose parseResponse turns the raw
 * text into a typed object. Its onSuccess then casts that object back to the same type before
 * passing it on, so the parseBody return type and the cast must stay in step. The list request
 * yields a ShopVO wrapping a VerificationOrderDataVO. The detail request yields an
 * OrderVerificationVO built by that class's own parser, and both callbacks read the callBack field
 * when the response arrives.
 */
package com.wellatra.multipleshop.destroyorder.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;
import com.wellatra.multipleshop.destroyorder.vo.VerificationOrderDataVO;
import com.wellatra.multipleshop.destroyorder.vo.VerificationOrderVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 订单核销
 */
public class OrderModel {
    /**
     * Receiver of every result. It stays null when the no-argument constructor is used, and the
     * null checks below then drop each success and failure without notice.
     */
    private MCallBack callBack;

    public OrderModel(MCallBack callBack) {
        this.callBack = callBack;
    }

    public OrderModel() {
    }
    /**
     * 核销列表
     *
     */
    public void queryCloseOrderList(BaseActivity context, HashMap<String, Object> bodyMap) {
        // Posts bodyMap to the order list path. Success and failure are passed to callBack, with
        // the request's own requestCode.
        HttpProxy.newBuilder(context)
                .path("ZTOrderService/API/ZTOrderList")
                .params(bodyMap)
                .callback(new OkJsonParser() {
                    @Override
                    public void onSuccess(Object o, int requestCode) {
                        // This cast holds because parseResponse below returns the value from
                        // parseBody, which is always a ShopVO of this type, though possibly with
                        // no data set.
                        ShopVO<VerificationOrderDataVO> shopVO = (ShopVO<VerificationOrderDataVO>) o;
                        LogUtils.logInfo("getCloseOrUnCloseOrderList", "onSuccess===================" + shopVO + ":" + Thread.currentThread().getId());
                        if (callBack != null) {
                            callBack.onSuccess(shopVO, requestCode);
                        }
                    }

                    // Failures are passed on to callBack here, as in the detail request below.
                    @Override
                    public void onFailure(String error, int requestCode) {
                        if (callBack != null) {
                            callBack.onFailure(error, requestCode);
                        }
                    }

                    @Override
                    public Object parseResponse(String responseTxt) {
                        return parseBody(responseTxt);
                    }

                    // Returns a ShopVO even for empty text or a non-200 code. Its data is set only
                    // when the code is 200 and data.items is a non-empty array. For example, code
                    // 200 with items [] leaves data null, so the receiver must handle null data
                    // for an empty page as well as for errors.
                    public ShopVO<VerificationOrderDataVO> parseBody(String responseTxt) {
                        LogUtils.logInfo("getCloseOrUnCloseOrderList", "onParseData===================" + responseTxt + ":" + Thread.currentThread().getId());
                        VerificationOrderDataVO verificationOrderData = null;
                        ShopVO<VerificationOrderDataVO> shop = new ShopVO<VerificationOrderDataVO>();
                        if (!StringUtils.isEmpty(responseTxt)) {
                            shop.parse(responseTxt);
                            // The code read by shop.parse decides whether the body is parsed a
                            // second time to reach data at all.
                            if (shop.getCode() == 200) {
                                JSONObject dataJsObject;
                                try {
                                    dataJsObject = new JSONObject(responseTxt).optJSONObject("data");
                                    if (dataJsObject != null) {
                                        JSONArray itemJsonArray = dataJsObject.optJSONArray("items");
                                        if (!ListUtils.isEmpty(itemJsonArray)) {
                                            verificationOrderData = new VerificationOrderDataVO();
                                            // totalCount is taken as sent, beside the items, and
                                            // is not checked against the array length. optInt
                                            // gives 0 when the key is missing.
                                            verificationOrderData.setTotalCount(dataJsObject.optInt("totalCount"));

                                            Gson gson = new Gson();
                                            // Gson turns the items array into VerificationOrderVO
                                            // objects through a TypeToken, which keeps the element
                                            // type that a plain List class would lose.
                                            ArrayList<VerificationOrderVO> verificationOrders = gson.fromJson(itemJsonArray.toString(), new TypeToken<List<VerificationOrderVO>>() {
                                            }.getType());
                                            verificationOrderData.setOrders(verificationOrders);
                                            shop.setData(verificationOrderData);

                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body still returns shop with its parsed code and
                                    // no data.
                                    e.printStackTrace();
                                }

                            }
                        }
                        return shop;
                    }
                }).execute();

    }


    /**
     * 核销详情
     */
    public void queryVerificationOrderDetail(Context context, HashMap<String, Object> bodyMap) {
        HttpProxy.newBuilder(context)
                .path("ZTOrderService/API/getZTHxOrderInfo")
                .params(bodyMap)
                .callback(new OkJsonParser() {
                    @Override
                    public void onSuccess(Object o, int requestCode) {
                        // This cast matches parseBody below. The value is null when the text is
                        // empty or not JSON, and callBack receives that null.
                        OrderVerificationVO orderVerificationVO = (OrderVerificationVO) o;
                        if (callBack != null) {
                            // Reports requestCode 0 rather than the request's own code, so a
                            // receiver that switches on requestCode sees this result as code 0.
                            callBack.onSuccess(orderVerificationVO, 0);
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        LogUtils.logInfo("queryVerificationOrderDetail", "onFailure===================" + error + ":" + Thread.currentThread().getId());
                        if (callBack != null) {
                            callBack.onFailure(error, requestCode);
                        }
                    }

                    @Override
                    public Object parseResponse(String responseTxt) {
                        return parseBody(responseTxt);
                    }

                    public OrderVerificationVO parseBody(String responseTxt) {
                        LogUtils.logInfo("queryVerificationOrderDetail", "onParseData===================" + responseTxt + ":" + Thread.currentThread().getId());
                        // All parsing, including the code check, is left to OrderVerificationVO.
                        return OrderVerificationVO.buildBeanFromJson(responseTxt);
                    }
                }).execute();

    }
}
