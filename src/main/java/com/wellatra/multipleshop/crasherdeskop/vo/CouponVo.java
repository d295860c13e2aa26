/*
 * Holds a coupon's amount, number and title, built from a JSON object by buildFromJson.
 */
package com.wellatra.multipleshop.crasherdeskop.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

/**
 * 券
 */
public class CouponVo extends BaseVO {
    public double amount;
    public String couponNo;
    public String title;

    public static CouponVo buildFromJson(JSONObject json) {
        // A null object gives null. Missing keys give NaN for amount and empty strings for the
        // texts.
        if (json != null) {
            CouponVo couponVo = new CouponVo();
            couponVo.amount = json.optDouble("amount");
            couponVo.couponNo = json.optString("couponNo");
            couponVo.title = json.optString("title");
            return couponVo;
        }
        return null;
    }
}
