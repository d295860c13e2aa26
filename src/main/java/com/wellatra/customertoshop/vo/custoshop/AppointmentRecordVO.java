/*
 * One appointment order as parsed by Gson from matching field names. The text getters pass their
 * field through StringUtils.nullToEmpty(...).toString(), and the amount goes through
 * BigDecimalUtils.normalizeMoney. orderNo and picUrl are returned exactly as parsed.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预约订单记录（bookService/API/kldOrderManage）的一条，Gson 按字段名解析
 */
public class AppointmentRecordVO implements Serializable {
    private String orderNo;
    private String productName;
    private String picUrl;
    /**
     * This is left null when the response has no orderAmount; the getter hands that value to
     * normalizeMoney.
     */
    private BigDecimal orderAmount;
    private String orderTime;
    private String orderStateDesc;
    /** 时间拆分份数 */
    private int timeDivideNum;

    /**
     * Returned as parsed, so it may be null.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return StringUtils.nullToEmpty(productName).toString();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getOrderAmount() {
        return BigDecimalUtils.normalizeMoney(orderAmount);
    }

    public String getOrderTime() {
        return StringUtils.nullToEmpty(orderTime).toString();
    }

    public String getOrderStateDesc() {
        return StringUtils.nullToEmpty(orderStateDesc).toString();
    }

    /**
     * The value is 0 when the response has no timeDivideNum, since Gson leaves the int default.
     */
    public int getTimeDivideNum() {
        return timeDivideNum;
    }
}
