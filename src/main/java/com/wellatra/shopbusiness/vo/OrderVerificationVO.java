/*
 * Parses a response envelope for an order being verified. After vo.parse(json), getCode() must
 * return 200 before the "data" payload is read. That payload is decoded into goods details, custom
 * info, order fields and an optional coupon built with Gson. Null is returned only for empty or
 * unparseable text, or a null object. Otherwise the VO comes back even when the code is not 200 or
 * the data is missing or malformed, with the payload fields left at their defaults.
 */
package com.wellatra.shopbusiness.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerificationVO extends BaseVO{
    public ArrayList<GoodsDetailsVO> details;
    public ArrayList<CustomVO> customInfo;

    public boolean isRightsExisted;

    public ShopCouponVO shopCouponVO;

    /**
     *订单号
     */
    public String orderNo;

    /**
     * 订单标题描述
     */
    public String statusDescription;

    /**
     * 支付方式
     */
    public String payment;

    /**
     * 提货码
     */
    public String ZTCode;

    /**
     * 实收款
     */
        public double realAmount;

    /**
     * 包裹号
     */
    public String packNo;

    /**
     * openID
     */
    public String wellatraOpenId;

    /**
     * 核销状态
     */
    public int  status;
    /**
     * 核销状态名
     */
    public String hXStatusName;


    public static OrderVerificationVO buildBeanFromJson(String json) {
        OrderVerificationVO vo = null;
        if (TextUtils.isEmpty(json)) {
            vo = null;
            return vo;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                vo = OrderVerificationVO.buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return vo;
            }
        }
        return vo;

    }


    public static OrderVerificationVO  buildBeanFromJson(JSONObject json) {
        OrderVerificationVO vo = null;
        if (null == json) {
            vo = null;
            return vo;
        }else {
            vo = new OrderVerificationVO();
            vo.parse(json);
                if (vo.getCode() == 200) {
                    // "data" is read as text and parsed again, so it works both when the server
                    // sends a nested object, which optString renders as JSON text, and when it
                    // sends a JSON-encoded string.
                    String mJson = json.optString("data");
                    if (!StringUtils.isEmpty(mJson)) {
                        JSONObject mjson = null;
                        try {
                            mjson = new JSONObject(mJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed data string returns the VO with only the envelope fields
                            // set.
                            return vo;
                        }
                        JSONArray details = mjson.optJSONArray("details");
                        JSONArray customInfo = mjson.optJSONArray("customInfo");

                        // An absent array leaves details null rather than empty, so callers must
                        // check for null.
                        if (details != null){
                            vo.details = new ArrayList<>();
                            for (int i = 0; i < details.length(); i++) {
                                // GoodsDetailsVO.buildBeanFromJson returns null for a null object,
                                // so a non-object element adds null to details.
                                GoodsDetailsVO temp = GoodsDetailsVO.buildBeanFromJson(details.optJSONObject(i));
                                vo.details.add(temp);
                            }
                        }
                        if (customInfo != null){
                            vo.customInfo = new ArrayList<>();
                            for (int i = 0; i < customInfo.length(); i++) {
                                CustomVO temp = CustomVO.buildBeanFromJson(customInfo.optJSONObject(i));
                                vo.customInfo.add(temp);
                            }
                        }
                        vo.isRightsExisted = mjson.optBoolean("isRightsExisted");

                        vo.orderNo = mjson.optString("orderNo");   //订单编号
                        vo.statusDescription = mjson.optString("statusDescription");  //订单状态描述
                        vo.payment = mjson.optString("payment");      //支付类型
                        vo.ZTCode = mjson.optString("ZTCode");          //提货码
                        // A missing realAmount gives NaN.
                        vo.realAmount = mjson.optDouble("realAmount");     //实收款
                        vo.packNo = mjson.optString("packNo");
                        vo.wellatraOpenId = mjson.optString("wellatraOpenId");
                        vo.status = mjson.optInt("status");
                        vo.hXStatusName = mjson.optString("hXStatusName");
                        vo.isRightsExisted = mjson.optBoolean("isRightsExisted");
                        JSONObject couponInfoJs=mjson.optJSONObject("couponInfo");
                        if(couponInfoJs!=null){
                            Gson couponInfoGson=new Gson();
                            // Gson maps the coupon by reflection from the object's text, so
                            // ShopCouponVO field names must match the JSON keys; an absent
                            // couponInfo leaves shopCouponVO null.
                            vo.shopCouponVO = couponInfoGson.fromJson(couponInfoJs.toString(),ShopCouponVO.class);
                        }
                    }
                }
                return vo;
        }
    }

}
