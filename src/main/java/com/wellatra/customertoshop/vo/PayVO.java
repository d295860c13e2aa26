/*
 * Carries one payment's amounts, store, member and discount fields. toJson turns them, together
 * with the scanned payment code, into the request object. checkstandId is left out unless it is
 * positive, and cashCouponSnNoList is always sent as an array. toJson returns null if building the
 * object throws, so callers must handle null.
 */
package com.wellatra.customertoshop.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 收款请求（收银台、会员消费），扫码后作为 unionPay 的 data 提交
 */
public class PayVO implements Serializable {
    /** 消费总金额 */
    public double totalAmount;
    /** 实付金额 */
    public double realAmount;
    /** 收款台id */
    public long checkstandId;
    /**
     * storeId is always written, even when it is 0.
     */
    public long storeId;
    public String memberCardNo;
    /**
     * openId and payMessageAmount are not written by toJson.
     */
    public String openId;
    public boolean isUseMemberDiscount;
    /** 收款台名称，会员消费时为"会员消费" */
    public String title;
    /** 扫到的付款码 */
    public String authcode;
    /** 收款的账号名 */
    public String accountName;
    /** 抵扣后的消费金额（提示用） */
    public double payMessageAmount;
    /** 优惠券编号 */
    public String snNo;
    /** 现金券编号 */
    public List<String> cashCouponSnNoList;
    /** 抵扣的积分 */
    public int points;
    /** 抵扣的余额 */
    public double blanceAmount;
    /** 不参与优惠的金额 */
    public double noDiscountAmount;
    public String memberPhone;

    /**
     * @param isWxPay true:微信付款码，false:支付宝付款码
     */
    public static JSONObject toJson(PayVO vo, boolean isWxPay) {
        JSONObject json = new JSONObject();
        try {
            // The flag only picks the payType label; the same fields follow either way.
            json.put("payType", isWxPay ? "wxPay" : "aliPay");
            json.put("authcode", vo.authcode);
            json.put("totalAmount", vo.totalAmount);
            json.put("realAmount", vo.realAmount);
            // A checkstandId of 0 or less leaves the key out entirely rather than sending 0.
            if (vo.checkstandId > 0) {
                json.put("checkstandId", vo.checkstandId);
            }
            json.put("storeId", vo.storeId);
            // org.json's put with a null value removes the key, so a null memberCardNo,
            // memberPhone, title, accountName or snNo is simply absent from the object.
            json.put("memberCardNo", vo.memberCardNo);
            json.put("memberPhone", vo.memberPhone);
            json.put("isUseMemberDiscount", vo.isUseMemberDiscount);
            json.put("title", vo.title);
            json.put("accountName", vo.accountName);
            json.put("snNo", vo.snNo);
            // The array is always added. When the list is null it stays empty, so the key still
            // appears as [].
            JSONArray cashSnNoList = new JSONArray();
            if (vo.cashCouponSnNoList != null) {
                for (String snNo : vo.cashCouponSnNoList) {
                    cashSnNoList.put(snNo);
                }
            }
            json.put("cashCouponSnNoList", cashSnNoList);
            json.put("points", vo.points);
            json.put("blanceAmount", vo.blanceAmount);
            json.put("noDiscountAmount", vo.noDiscountAmount);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put discards the partly built object and returns null.
            return null;
        }
        return json;
    }
}
