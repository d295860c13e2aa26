/*
 * Describes one sub-account entry: an overall amount plus several per-party amounts in BigDecimal,
 * a time string, a type label and two int codes. typeSign is read only through isPay. amountType
 * is read through isDistribution and getAmountType.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 子账本
 */

public class SubAccountInfoVO implements Serializable {


    /**
     * True only when typeSign is 1. typeSign defaults to 0 and has a setter but no getter, so an
     * entry whose sign was never set reads as false.
     */
    public boolean isPay() {
        return typeSign == 1;
    }

    public void setTypeSign(int typeSign) {
        this.typeSign = typeSign;
    }

    private int typeSign;


    /**
     * True only when amountType equals 1; the default 0 or any other code gives false.
     */
    public boolean isDistribution() {
        return amountType == 1;
    }

    /**
     * 金额类型
     */
    private int amountType;

    private String type;


    private String fxDateTime;

    /**
     * Each BigDecimal amount here stays null until set, so callers that add them up must handle
     * null.
     */
    private BigDecimal amount;

    /**
     * 供货用户冻结金额
     */
    private BigDecimal sDeliverAmount;

    /**
     * 代理商金额
     */
    private BigDecimal agentAmount;
    /**
     * 员工金额
     */
    private BigDecimal employeeAmount;

    private BigDecimal spokesmanAmount;

    private BigDecimal vkAmount;

    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public BigDecimal getSpokesmanAmount() {
        return spokesmanAmount;
    }

    public void setSpokesmanAmount(BigDecimal spokesmanAmount) {
        this.spokesmanAmount = spokesmanAmount;
    }

    public String getFxDateTime() {
        return fxDateTime;
    }

    public void setFxDateTime(String fxDateTime) {
        this.fxDateTime = fxDateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getsDeliverAmount() {
        return sDeliverAmount;
    }

    public void setsDeliverAmount(BigDecimal sDeliverAmount) {
        this.sDeliverAmount = sDeliverAmount;
    }

    public BigDecimal getAgentAmount() {
        return agentAmount;
    }

    public void setAgentAmount(BigDecimal agentAmount) {
        this.agentAmount = agentAmount;
    }

    public BigDecimal getEmployeeAmount() {
        return employeeAmount;
    }

    public void setEmployeeAmount(BigDecimal employeeAmount) {
        this.employeeAmount = employeeAmount;
    }

    public BigDecimal getVkAmount() {
        return vkAmount;
    }

    public void setVkAmount(BigDecimal vkAmount) {
        this.vkAmount = vkAmount;
    }
}
