/*
 * Serializable holder for one commission record. It keeps the time, description, status, amount
 * and order number, all as strings, behind plain getters and setters. No parsing or checking is
 * done here.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;

public class RebateVO implements Serializable {

    private String commissionTime;
    private String explain;
    private String status;//返佣状态

    /**
     * 返佣时间
     * @return
     */
    public String getCommissionTime() {
        return commissionTime;
    }

    public void setCommissionTime(String commissionTime) {
        this.commissionTime = commissionTime;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStatus() {
        return status;
    }
    /**
     * Returns the stored status text as is, the same value as getStatus.
     */
    public String getStatusStr(){
            return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared after the status accessors but part of the same serialized state as the fields
     * above.
     */
    private String commissionPrice;//返佣金额
    private String commissionNo;//订单编号

    /**
     * 返佣的金额
     * @return
     */
    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    /**
     * 返佣订单编号
     * @return
     */
    public String getCommissionNo() {
        return commissionNo;
    }

    public void setCommissionNo(String commissionNo) {
        this.commissionNo = commissionNo;
    }
}
