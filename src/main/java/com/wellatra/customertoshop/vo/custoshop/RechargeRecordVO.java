/*
 * Bean for one row of a recharge history list. It carries the same member, store, amount, time and
 * operator fields as the detail bean, plus a head image URL. Its String getters run values through
 * StringUtils.nullToEmpty, getAmount runs through BigDecimalUtils.normalizeMoney, and getRemark
 * substitutes a fixed label when the remark is empty.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class RechargeRecordVO implements Serializable{
    private long id;
    private String memberCardNo;
    /**
     * 充值会员姓名
     */
    private String name;
    private String phone;
    /**
     * 门店id
     */
    private long storeId;
    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 充值金额
     */
    private BigDecimal amount;
    /**
     * 充值时间
     */
    private String time;
    /**
     * 操作人
     */
    private String operator;

    /**
     * Read only through getRemark, which replaces an empty remark with a fixed recharge label.
     */
    private String remark;
    //付款方式
    private int  payType;
    /**
     * Returned unchanged by getHeadUrl, so it may be null.
     */
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMemberCardNo() {
        return StringUtils.nullToEmpty(memberCardNo).toString();
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getName() {
        return StringUtils.nullToEmpty(name).toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return StringUtils.nullToEmpty(phone).toString();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return StringUtils.nullToEmpty(storeName).toString();
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Normalization applies on read only; setAmount stores whatever it is given.
     */
    public BigDecimal getAmount() {
        return BigDecimalUtils.normalizeMoney(amount);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getTime() {
        return StringUtils.nullToEmpty(time).toString();
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOperator() {
        return StringUtils.nullToEmpty(operator).toString();
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * When StringUtils.isEmpty reports the remark empty, the fixed label 充值 (recharge) is returned
     * in its place, so the row still shows text.
     */
    public String getRemark() {
        return StringUtils.isEmpty(remark) ? "充值" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
