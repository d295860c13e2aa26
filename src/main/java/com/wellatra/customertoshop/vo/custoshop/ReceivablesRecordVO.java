/*
 * Bean for one checkout receipt: amounts, buyer, coupon, points and member card data, set through
 * setters and read back through getters. Most String getters pass the field through
 * StringUtils.nullToEmpty and then toString, and most money getters pass it through
 * BigDecimalUtils.normalizeMoney. A few getters return the raw field, so they can give null when
 * nothing was set. Two getters build display text: getMemberDiscount formats the discount and
 * getSubscribeStr labels the follow status.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.custoshop.CardQrVO;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReceivablesRecordVO implements Serializable {
    private String operateAccount;
    private String orderNo;
    private String memberCardNo;
    /**
     * totalAmount, realAmount, sellPrice, discount and blanceAmount are read back through
     * normalizeMoney, while discountAmount, couponAmount and pointsAmount below are returned
     * unchanged.
     */
    private BigDecimal totalAmount;
    private BigDecimal realAmount;
    private String payTime;
    private BigDecimal sellPrice;
    private String goodsName;
    private int count;
    /**
     * Feeds two getters: getDiscount returns it normalized, getMemberDiscount formats the raw
     * stored value.
     */
    private BigDecimal discount;
    private BigDecimal discountAmount;
    private String couponName;
    private BigDecimal couponAmount;
    private BigDecimal blanceAmount;
    private String payment;
    private String buyerName;
    private String phone;
    private int points;
    private BigDecimal pointsAmount;
    private boolean subscribe;
    private String checkstandName;
    private String headUrl;
    private String storeName;
    private String levelName;
    private String tradeNo;
    private int useStatus;
    private String createTime;
    private int noVerificationNum;
    private String snNo;
    /**
     * Card QR details, returned as stored with no null handling.
     */
    private CardQrVO kldMemberCardUrlInfo;
    /**
     * Exposed as isMemberConsume and setMemberConsume, the bean naming for a boolean property
     * whose field already starts with "is".
     */
    private boolean isMemberConsume;

    public String getOperateAccount() {
        return StringUtils.nullToEmpty(operateAccount).toString();
    }

    public void setOperateAccount(String operateAccount) {
        this.operateAccount = operateAccount;
    }

    public CardQrVO getKldMemberCardUrlInfo() {
        return kldMemberCardUrlInfo;
    }

    public void setKldMemberCardUrlInfo(CardQrVO kldMemberCardUrlInfo) {
        this.kldMemberCardUrlInfo = kldMemberCardUrlInfo;
    }
    /**
     * Like memberCardNo, headUrl is returned without null-to-empty conversion, so it may be null.
     */
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return StringUtils.nullToEmpty(createTime).toString();
    }
    /**
     * Returns null when no card number was set, unlike most String getters in this class.
     */
    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getOrderNo() {
        return StringUtils.nullToEmpty(orderNo).toString();
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public BigDecimal getTotalAmount() {
        return BigDecimalUtils.normalizeMoney(totalAmount);
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getRealAmount() {
        return BigDecimalUtils.normalizeMoney(realAmount);
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public String getPayTime() {
        return StringUtils.nullToEmpty(payTime).toString();
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getGoodsName() {
        return StringUtils.nullToEmpty(goodsName).toString();
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public BigDecimal getSellPrice() {
        return BigDecimalUtils.normalizeMoney(sellPrice);
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BigDecimal getDiscount() {
        return BigDecimalUtils.normalizeMoney(discount);
    }

    /**
     * Gives "" when the discount is zero or null; otherwise the result of
     * BigDecimalUtils.divideByTen followed by the 折 suffix. The second argument depends on the
     * decimal text of the raw field: it is 0 when that text ends in "0", for example 80, and 1
     * otherwise, for example 85.
     */
    public String getMemberDiscount(){
        if (BigDecimalUtils.isZero(discount) || discount == null){
            return "";
        }
        /*末位为0时不保留小数，否则保留一位小数*/
        BigDecimal bigDecimal = BigDecimalUtils.divideByTen(discount,discount.toString().endsWith("0")? 0 : 1);
        return bigDecimal.toString() +"折";
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * Returned as stored, without normalizeMoney, so an unset value stays null.
     */
    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getCouponName() {
        return StringUtils.nullToEmpty(couponName).toString();
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getSnNo() {
        return StringUtils.nullToEmpty(snNo).toString();
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    /**
     * Not normalized, unlike totalAmount and realAmount.
     */
    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    public BigDecimal getBlanceAmount() {
        return BigDecimalUtils.normalizeMoney(blanceAmount);
    }

    public void setBlanceAmount(BigDecimal blanceAmount) {
        this.blanceAmount = blanceAmount;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Returned raw, while the points count beside it is a plain int.
     */
    public BigDecimal getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(BigDecimal pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public String getPayment() {
        return StringUtils.nullToEmpty(payment).toString();
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getBuyerName() {
        return StringUtils.nullToEmpty(buyerName).toString();
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getPhone() {
        return StringUtils.nullToEmpty(phone).toString();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLevelName() {
        return StringUtils.nullToEmpty(levelName).toString();
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Maps the flag to one of two fixed display labels, followed or not followed.
     */
    public String getSubscribeStr() {
        return subscribe ? "关注" : "未关注";
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getCheckstandName() {
        return StringUtils.nullToEmpty(checkstandName).toString();
    }

    public void setCheckstandName(String checkstandName) {
        this.checkstandName = checkstandName;
    }

    public String getStoreName() {
        return StringUtils.nullToEmpty(storeName).toString();
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTradeNo() {
        return StringUtils.nullToEmpty(tradeNo).toString();
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getNoVerificationNum() {
        return noVerificationNum;
    }

    public void setNoVerificationNum(int noVerificationNum) {
        this.noVerificationNum = noVerificationNum;
    }

    public boolean isMemberConsume() {
        return isMemberConsume;
    }

    /**
     * The parameter drops the "is" prefix that the field keeps, so the assignment needs no this
     * qualifier.
     */
    public void setMemberConsume(boolean memberConsume) {
        isMemberConsume = memberConsume;
    }
}
