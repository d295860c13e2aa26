/*
 * Holds one financial record, filled from a JSON object by buildFromJson. String fields are read
 * with optString, so missing keys become empty strings, and affordAmount with optDouble, so a
 * missing key gives NaN. A null JSON object yields null rather than an empty record.
 */
package com.wellatra.multipleshop.financialdetail.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

/**
 * 
 * @see 财务记录Vo
 */
public class FinacialVo extends BaseVO {
	public String name;
    public String tradeNo;//交易单号
    public Double affordAmount;//费用
    public String transactionTime;//交易时间
    /**
     * The adapter groups rows by this value, and orderNo is what the detail screen receives.
     */
    public String dateString;//日期格式化
    public String cashAmount;//金额
    public String orderNo;
    public String dataSourceDesc;//交易类型
    
    public static FinacialVo buildFromJson(JSONObject json) {
        FinacialVo entity = new FinacialVo();
        if (json != null) {
        	entity.name = json.optString("name");
        	entity.tradeNo = json.optString("tradeNo");
        	entity.affordAmount = json.optDouble("affordAmount");
        	entity.transactionTime = json.optString("transactionTime");
        	entity.dateString = json.optString("dateString");
        	entity.cashAmount = json.optString("cashAmount");
        	entity.orderNo = json.optString("orderNo");
        	entity.dataSourceDesc = json.optString("dataSourceDesc");
        } else {
            entity = null;
        }
        return entity;
    }
}
