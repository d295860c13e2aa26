/*
 * Holds one coupon's details, filled by Gson from the couponInfo object in OrderVerificationVO, so
 * JSON keys must match these private field names. Getters shape values for display. Several text
 * getters pass the field through StringUtils.nullToEmpty, the two time getters re-format their
 * string through DateUtils, and getShowValidity breaks the validity range across two lines.
 * getTitle, getType and getUseStatus return the raw field.
 */
package com.wellatra.businessdistribution.verification.vo;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class ShopCouponVO implements Serializable {

    private String couponName; // 优惠券名称
    private String couponDesc; // 优惠券面值描述
    private String couponNo; // 优惠券编号
    private Integer type; // 优惠券类型
    private String typeName; // 优惠券类型名称
    private String title; // 优惠券标题
    private String showValidity; // 优惠券有效期
    private String operationDesc; // 优惠券操作描述
    private String getCouponTime; // 领取时间
    private String useTime; // 使用时间
    private String nickname; // 客户名称
    private String useType; // 使用类型
    /**
     * Gson fills this from a key named isExpire, while the accessors are isExpire and setExpire;
     * only the field name matters to Gson.
     */
    private boolean isExpire;// 是否过期
    private String message;// 提示
    private boolean hxStatus;// 核销状态

    /**
     * type is a boxed Integer that stays null when the coupon JSON has no type. Compare it to
     * these int constants with a null guard or equals, since unboxing a null would throw
     * NullPointerException.
     */
    public final static int TYPE_ALL = -1;  //对应接口的-1查看所有
    public final static int TYPE_CASH = 0;
    public final static int TYPE_DISCOUNT = 1;  //对应接口的1折扣券
    public final static int TYPE_GIFT = 2;   //对应接口的2礼品券
    public final static int TYPE_GROUP = 3;   //对应接口的3拼团券
    public final static int TYPE_COUPON = 4;   //对应接口的4优惠券

    public boolean isHxStatus() {
        return hxStatus;
    }

    public String getMessage() {
        return StringUtils.nullToEmpty(message).toString();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHxStatus(boolean hxStatus) {
        this.hxStatus = hxStatus;
    }

    public String getCouponName() {
        return StringUtils.nullToEmpty(couponName).toString();
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Parses the stored text with the same pattern it formats with, so a well-formed value comes
     * back in that pattern. Empty text, or text that DateUtils.parseDate turns into null, yields
     * an empty string rather than the raw value.
     */
    public String getGetCouponTime() {
        if (StringUtils.isEmpty(getCouponTime))return "";
        Date getCouponDate = DateUtils.parseDate(getCouponTime, "yyyy-MM-dd HH:mm:ss");
        if (getCouponDate == null)return "";
        return DateUtils.formatDate(getCouponDate, "yyyy-MM-dd HH:mm:ss");
    }

    public void setGetCouponTime(String getCouponTime) {
        this.getCouponTime = getCouponTime;
    }

    /**
     * Applies the same parse-and-format step as getGetCouponTime, here to the use time.
     */
    public String getUseTime() {
        if (StringUtils.isEmpty(useTime))return "";
        Date useDate = DateUtils.parseDate(useTime, "yyyy-MM-dd HH:mm:ss");
        if (useDate == null)return "";
        return DateUtils.formatDate(useDate, "yyyy-MM-dd HH:mm:ss");
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getNickname() {
        return StringUtils.nullToEmpty(nickname).toString();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCouponDesc() {
        return StringUtils.nullToEmpty(couponDesc).toString();
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponNo() {
        return StringUtils.nullToEmpty(couponNo).toString();
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    /**
     * Declared apart from the other fields but still filled by Gson from a useStatus key; it is
     * boxed, so it is null when the key is absent.
     */
    private Integer useStatus;

    public Integer getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(Integer useStatus) {
        this.useStatus = useStatus;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseType() {
        return StringUtils.nullToEmpty(useType).toString();
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getOperationDesc() {
        return StringUtils.nullToEmpty(operationDesc).toString();
    }

    public void setOperationDesc(String operationDesc) {
        this.operationDesc = operationDesc;
    }

    // 有效期区间在“至”之后换行显示
    public String getShowValidity() {
        // For example, "A至B" becomes A至, a newline, then B. String.split drops trailing empty
        // pieces, so "A至" gives one piece and is returned as is. With two separators, "A至B至C"
        // keeps only A and B.
        if (StringUtils.isEmpty(showValidity))return "";
        String showValidityNew = showValidity;
        if (showValidity.contains("至")){
            String[] showValidityArray = showValidity.split("至");
            if (showValidityArray.length >= 2){
                showValidityNew = showValidityArray[0] + "至\n" + showValidityArray[1];
            }
        }
        return showValidityNew;
    }

    public void setShowValidity(String showValidity) {
        this.showValidity = showValidity;
    }

    public String getTypeName() {
        return StringUtils.nullToEmpty(typeName).toString();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Alias that returns the same text as getTypeName.
     */
    public String getTypeStr() {
        return getTypeName();
    }

}
