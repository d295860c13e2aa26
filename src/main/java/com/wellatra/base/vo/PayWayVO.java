package com.wellatra.base.vo;

import org.json.JSONObject;

/**
 * 收款台支持的支付方式（kldCheckstandService/API/getAllPayList）
 */
public class PayWayVO extends BaseVO {
    /** set once a request for the pay ways has succeeded */
    public boolean isGetData;
    private boolean supportAliPay;
    private boolean supportWxPay;

    public static PayWayVO buildBeanFromJson(JSONObject jsonObject) {
        PayWayVO vo = new PayWayVO();
        vo.parse(jsonObject);
        return vo;
    }

    @Override
    public void parseData(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            supportAliPay = data.optBoolean("supportAliPay");
            supportWxPay = data.optBoolean("supportWxPay");
        }
    }

    public boolean isSupportAliPay() {
        return supportAliPay;
    }

    public boolean isSupportWxPay() {
        return supportWxPay;
    }
}
