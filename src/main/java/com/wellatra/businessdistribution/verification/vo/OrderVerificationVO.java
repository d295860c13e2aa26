/*
 * Turns a server response envelope into one order's verification details. The inherited parse runs
 * on the whole envelope first. Only when getCode() then returns 200 is the data payload read into
 * goods lines, custom fields, order attributes and an optional coupon. With any other code, empty
 * data, or data that is not a JSON object, the instance comes back with those fields at their Java
 * defaults: null lists and strings, zero, and false.
 */
package com.wellatra.businessdistribution.verification.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerificationVO extends BaseVO{


    /**
     * Stays null, not empty, when the payload has no details array, so check it before iterating.
     */
    public ArrayList<GoodsDetailsVO> details;

    public boolean isRightsExisted;// 是否是维权单？

    public String orderNo;// 订单编号

    public String statusDescription; // 状态描述

    public String payment; // 支付方式

    public String ZTCode;  // 自提码

    public double realAmount; // real amount

    public String packNo;  // 包件号

    public String wellatraOpenId;  // wellatra open id

    public ShopCouponVO shopCouponVO;  //优惠券信息

    public int status; //  状态

    /**
     * Null when the payload lacks a customInfo array, in the same way as details.
     */
    public ArrayList<CustomVO> customInfo;

    public String hXStatusName; //核销状态描述


    /**
     * Returns null for empty text or malformed JSON; otherwise delegates to the JSONObject
     * overload below.
     */
    public static OrderVerificationVO buildBeanFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return null;
        OrderVerificationVO orderVerificationVO=null;
        try {
            JSONObject json=new JSONObject(jsonString);
            orderVerificationVO = OrderVerificationVO.buildBeanFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderVerificationVO;
    }

    public static OrderVerificationVO buildBeanFromJson(JSONObject json) {
        if(json==null)
            return null;
        OrderVerificationVO orderVerificationVO=new OrderVerificationVO();
        orderVerificationVO.parse(json);
        if (orderVerificationVO.getCode()==200){
            // data is fetched as a string and parsed again, so a payload sent either as a nested
            // object or as a JSON-encoded string ends up in mjson.
            String mJson=json.optString("data");
            if (!StringUtils.isEmpty(mJson)){
                JSONObject mjson=null;
                try {
                    mjson= new JSONObject(mJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // data that is not a JSON object leaves the detail fields unset
                if (mjson==null)
                    return orderVerificationVO;
                JSONArray details=mjson.optJSONArray("details");
                JSONArray customInfo=mjson.optJSONArray("customInfo");
                if (details!=null) {
                    orderVerificationVO.details=new ArrayList<GoodsDetailsVO>();
                    // GoodsDetailsVO returns null for an element that is not an object, so the
                    // list keeps one entry per array element and may hold nulls; the customInfo
                    // loop below behaves the same way.
                    for (int i = 0; i < details.length(); i++) {
                        GoodsDetailsVO temp=GoodsDetailsVO.buildBeanFromJson(details.optJSONObject(i));
                        orderVerificationVO.details.add(temp);
                    }
                }
                if (customInfo!=null) {
                    orderVerificationVO.customInfo=new ArrayList<CustomVO>();
                    for (int i = 0; i < customInfo.length(); i++) {
                        CustomVO temp=CustomVO.buildBeanFromJson(customInfo.optJSONObject(i));
                        orderVerificationVO.customInfo.add(temp);
                    }
                }

                orderVerificationVO.isRightsExisted=mjson.optBoolean("isRightsExisted");
                orderVerificationVO.orderNo=mjson.optString("orderNo");
                orderVerificationVO.statusDescription=mjson.optString("statusDescription");
                orderVerificationVO.payment=mjson.optString("payment");
                orderVerificationVO.ZTCode=mjson.optString("ZTCode");
                // optDouble gives NaN, not 0, when realAmount is missing, while status below
                // defaults to 0 and the strings to empty.
                orderVerificationVO.realAmount=mjson.optDouble("realAmount");
                orderVerificationVO.packNo=mjson.optString("packNo");
                orderVerificationVO.wellatraOpenId=mjson.optString("wellatraOpenId");
                orderVerificationVO.status=mjson.optInt("status");
                orderVerificationVO.hXStatusName=mjson.optString("hXStatusName");
                orderVerificationVO.isRightsExisted=mjson.optBoolean("isRightsExisted");

                // Gson maps the coupon by matching couponInfo keys to ShopCouponVO field names,
                // unlike the optX reads above. shopCouponVO stays null when couponInfo is absent
                // or not an object.
                JSONObject couponInfoJs = mjson.optJSONObject("couponInfo");
                if (couponInfoJs != null) {
                    Gson temp = new Gson();
                    orderVerificationVO.shopCouponVO = temp.fromJson(couponInfoJs.toString(),ShopCouponVO.class);
                }

            }


        }

        return orderVerificationVO;
    }

}
