/*
 * Booking voucher record built from JSON. Scalar fields are read with opt getters, which turn
 * missing keys into empty strings or 0. The nested fillinMap object is flattened into a HashMap of
 * strings. The String overload returns null for empty or malformed input.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCouponVO extends BaseVO {

    public String bookName;

    public String verifyCode;

    public int payStatus;

    public String bookTime;

    public String verifyStoreId;

    public String verifyStoreName;

    public String verifyTime;

    public int verifyStatus;

    public String verifyStatusMsg;

    public String verifyAccount;

    public int verifyType;

    /**
     * Keys and values copied from the fillinMap JSON object; non-string values are kept as their
     * string form, and key order is not preserved.
     */
    public HashMap<String, String> fillinMap;

    /**
     * Returns null for empty text or a JSONException, which is only logged.
     */
    public static BookCouponVO buildBeanFromJson(String objString) {
        BookCouponVO goodsVO = null;

        if (!TextUtils.isEmpty(objString)) {
            try {
                JSONObject all = new JSONObject(objString);
                goodsVO = buildBeanFromJson(all);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return goodsVO;

    }

    /**
     * A missing "fillinMap" object yields an empty fillinMap.
     */
    public static BookCouponVO buildBeanFromJson(JSONObject obj) {
        BookCouponVO goodsVO = null;

        if (obj != null) {
            goodsVO = new BookCouponVO();

            goodsVO.bookName = obj.optString("bookName");
            goodsVO.verifyCode = obj.optString("verifyCode");
            goodsVO.payStatus = obj.optInt("payStatus");
            goodsVO.bookTime = obj.optString("bookTime");
            goodsVO.verifyStoreId = obj.optString("verifyStoreId");
            goodsVO.verifyStoreName = obj.optString("verifyStoreName");

            JSONObject fillinMapObj = obj.optJSONObject("fillinMap");
            if (fillinMapObj == null) {
                fillinMapObj = new JSONObject();
            }
            // optString turns numbers and nested values into text; for example {"seats":2} stores
            // "2" under "seats".
            Iterator<String> iterator = fillinMapObj.keys();
            goodsVO.fillinMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = fillinMapObj.optString(key);
                goodsVO.fillinMap.put(key, value);
            }

            goodsVO.verifyTime = obj.optString("verifyTime");
            goodsVO.verifyStatus = obj.optInt("verifyStatus");
            goodsVO.verifyStatusMsg = obj.optString("verifyStatusMsg");
            goodsVO.verifyAccount = obj.optString("verifyAccount");
            goodsVO.verifyType = obj.optInt("verifyType");
        }
        return goodsVO;
    }

}
