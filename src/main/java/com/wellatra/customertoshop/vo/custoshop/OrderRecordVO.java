/*
 * One order record as parsed by Gson from matching field names. The name, time and status getters
 * pass through StringUtils.nullToEmpty(...).toString(), and the amount goes through
 * BigDecimalUtils.normalizeMoney. orderNo and logo are returned as parsed, and count is 0 when
 * absent.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 点单记录（kldTradingRecordService/API/queryOrders，orderType 0）的一条，Gson 按字段名解析
 */
public class OrderRecordVO implements Serializable {
    private String orderNo;
    private String goodsName;
    private String logo;
    private int count;
    private BigDecimal realAmount;
    private String createTime;
    private String orderStatusName;

    /**
     * Returned as parsed, so it may be null.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getGoodsName() {
        return StringUtils.nullToEmpty(goodsName).toString();
    }

    /**
     * The logo may be null; it is not passed through nullToEmpty.
     */
    public String getLogo() {
        return logo;
    }

    public int getCount() {
        return count;
    }

    /**
     * The getter hands a null realAmount to normalizeMoney unchanged.
     */
    public BigDecimal getRealAmount() {
        return BigDecimalUtils.normalizeMoney(realAmount);
    }

    public String getCreateTime() {
        return StringUtils.nullToEmpty(createTime).toString();
    }

    public String getOrderStatusName() {
        return StringUtils.nullToEmpty(orderStatusName).toString();
    }
}
