package com.wellatra.base.vo.shop;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 第三方物流信息（logisticsFlowInfo）
 */
public class ThirdPartyLogisticsInfoVO implements Serializable {
    private String originShopNo;        //第三方门店编号
    private String logisticsService;    //物流服务商
    private BigDecimal serviceCharge;   //服务费
    private String orderTime;           //下单时间
    private boolean orderDate;          //是否预约单
    private String logisticsStatusName; //物流状态

    public String getOriginShopNo() {
        return originShopNo;
    }

    public String getLogisticsService() {
        return logisticsService;
    }

    public BigDecimal getServiceCharge() {
        return serviceCharge == null ? BigDecimal.ZERO : serviceCharge;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public boolean isOrderDate() {
        return orderDate;
    }

    public String getLogisticsStatusName() {
        return logisticsStatusName;
    }
}
