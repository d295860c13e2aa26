/*
 * Bean for the detail view of one member recharge: who recharged, at which store, the amount,
 * time, operator, remark, pay type and card QR info. String getters pass values through
 * StringUtils.nullToEmpty and then toString, and getAmount passes the amount through
 * BigDecimalUtils.normalizeMoney. The two id fields, payType and the card info are returned as
 * stored.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.custoshop.CardQrVO;

import java.io.Serializable;
import java.math.BigDecimal;

public class RechargeRecordDetailVO implements Serializable {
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
    //备注
    private String remark;
    //付款方式
    private int  payType;
    /**
     * Returned by its getter without null handling, so callers must expect null when it was never
     * set.
     */
    private CardQrVO kldMemberCardUrlInfo;

    public CardQrVO getKldMemberCardUrlInfo() {
        return kldMemberCardUrlInfo;
    }

    public void setKldMemberCardUrlInfo(CardQrVO kldMemberCardUrlInfo) {
        this.kldMemberCardUrlInfo = kldMemberCardUrlInfo;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Unlike RechargeRecordVO, which swaps in a default label, this getter only converts null
     * through nullToEmpty.
     */
    public String getRemark() {
        return StringUtils.nullToEmpty(remark).toString();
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
     * Normalized on each read; the stored value stays exactly as setAmount received it.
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
}
