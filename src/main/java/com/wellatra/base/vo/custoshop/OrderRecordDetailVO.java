/*
 * Carries one order's details as Gson maps them from a JSON string, including amounts, buyer,
 * payment, store, member card sharing info and the list of per-voucher statuses. Gson fills the
 * private fields by name, so JSON keys must match the field names, not the accessor names. Most
 * string getters turn null into "" and most money getters pass through normalizeMoney, but some
 * fields are returned raw and may be null. The goods type decides how OrderDetailStatusVO shows
 * dates and icons.
 */
package com.wellatra.base.vo.custoshop;

import com.google.gson.Gson;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单的包装类，一个订单中有很多的券
 */
public class OrderRecordDetailVO implements Serializable {

    /**
     * Gson leaves this at 0 when the key is missing, so such an order counts as GOOD_TYPE_COUPON
     * and isCouponMoneyType() is true.
     */
    private int goodsType;
    public static final int GOOD_TYPE_COUPON = 0;
    public static final int GOOD_TYPE_MONEY = 1;
    public static final int GOOD_TYPE_PERIODICITY = 2;
    public static final int GOOD_TYPE_USE_COUNT = 3;


    private String orderNo;
    private String memberCardNo;
    private BigDecimal totalAmount;
    private BigDecimal realAmount;
    private String createTime;
    private String payTime;
    private String goodsName;
    private BigDecimal sellPrice;
    private int count;
    private String orderStatusName;
    private BigDecimal discount;
    private BigDecimal discountAmount;
    private String couponName;
    private String snNo;
    private BigDecimal couponAmount;
    private BigDecimal blanceAmount;
    private BigDecimal pointsAmount;
    private int points;
    private String payment;
    private String buyerName;
    private String phone;
    private String levelName;
    private boolean subscribe;
    /**
     * Gson maps by field name, so the JSON key is "isMemberConsume" even though the accessors are
     * isMemberConsume and setMemberConsume.
     */
    private boolean isMemberConsume;
    private String checkstandName;  // 收银台名称
    private String storeName; // 门店名称
    private String tradeNo;// 交易号
    private int useStatus;//使用场景
    private int noVerificationNum;
    /**
     * Its getter returns the raw value without normalizeMoney, so callers must handle null, unlike
     * the other amount getters.
     */
    private BigDecimal cashCouponAmount;

    /**
     * Filled by Gson from a nested object with cardQrCodeUrl and cardUrl keys.
     */
    private CardQrVO kldMemberCardUrlInfo;//会员卡分享的信息
    private String operateAccount;

    /**
     * The JSON key is "goods", matching this field, even though the getter is named
     * getGoodsInfoList.
     */
    private List<OrderDetailStatusVO> goods;

    public String getOperateAccount() {
        return operateAccount;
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

    public void setGoods(List<OrderDetailStatusVO> goods) {
        this.goods = goods;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Replaces a null list with a new empty list and stores it, so later calls return the same
     * list and additions through it persist.
     */
    public List<OrderDetailStatusVO> getGoodsInfoList() {
       if(goods == null)goods = new ArrayList<>();
       return goods;
    }

    public String getOrderStatusName() {
        return StringUtils.nullToEmpty(orderStatusName).toString();
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return StringUtils.nullToEmpty(createTime).toString();
    }

    /**
     * Returned raw and can be null, unlike getOrderNo and the other null-to-empty string getters.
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
        return payTime;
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

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getDiscountAmount() {
        return BigDecimalUtils.normalizeMoney(discountAmount);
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

    /**
     * Returned raw, so a missing serial number stays null here, while OrderDetailStatusVO.getSnNo
     * returns "".
     */
    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public BigDecimal getCouponAmount() {
        return BigDecimalUtils.normalizeMoney(couponAmount);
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

    public BigDecimal getPointsAmount() {
        return BigDecimalUtils.normalizeMoney(pointsAmount);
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
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isMemberConsume() {
        return isMemberConsume;
    }

    public void setMemberConsume(boolean memberConsume) {
        isMemberConsume = memberConsume;
    }

    public String getCheckstandName() {
        return checkstandName;
    }

    public void setCheckstandName(String checkstandName) {
        this.checkstandName = checkstandName;
    }

    public String getStoreName() {
        return storeName;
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

    public BigDecimal getCashCouponAmount() {
        return cashCouponAmount;
    }

    public void setCashCouponAmount(BigDecimal cashCouponAmount) {
        this.cashCouponAmount = cashCouponAmount;
    }



    /**
     * OrderDetailStatusVO.isShowIcon also requires at least one use, so this alone does not show
     * the icon.
     */
    public boolean isShowIcon(){
        return goodsType == GOOD_TYPE_USE_COUNT;
    }

    /**
     * Example: goodsType 0 or 1 gives true, while 2 or 3 gives false, which hides the date
     * returned by OrderDetailStatusVO.getUpdateTime(order).
     */
    public boolean isCouponMoneyType(){
        return goodsType == GOOD_TYPE_COUPON || goodsType == GOOD_TYPE_MONEY;
    }

    /**
     * The text must not be null, because calling toString on it throws NullPointerException. A new
     * Gson is made for each call, and keys that are absent leave the fields at their Java
     * defaults.
     */
    public static OrderRecordDetailVO buildBeanFromJson(String dataJosnObject) {
        Gson gson = new Gson();
        return gson.fromJson(dataJosnObject.toString(), OrderRecordDetailVO.class);
    }
}
