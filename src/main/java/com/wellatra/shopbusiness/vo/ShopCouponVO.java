/*
 * Holds one shop coupon's display data: a type code, names, descriptions, status flags and time
 * strings. Setters store values as given. Most text getters pass the stored value through
 * StringUtils.nullToEmpty. The two time getters and getShowValidity reshape the raw string on
 * every read, so each call parses again and nothing is cached.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 店铺优惠券
 */

public class ShopCouponVO implements Serializable {

    /**
     * 全部
     */
    public static final int TYPE_ALL = -1;
    /**
     * 现金券
     */
    public static final int TYPE_CASH = 0;

    /**
     * 折扣券
     */
    public static final int TYPE_DISCOUNT = 1;
    /**
     * 礼品券
     */
    public static final int TYPE_GIFT = 2;

    public static final int TYPE_GROUP = 3;
    /**
     * 代金券
     */
    public static final int TYPE_COUPON = 4;

    private String couponName;
    /**
     * 获取时间
     */
    private String getCouponTime;
    /**
     * 使用时间
     */
    private String useTime;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 券描述
     */
    private String couponDesc;

    private String couponNo;
    /**
     * 消息
     */
    private String message;
    /**
     * 核销状态
     */
    private boolean hxStatus;
    /**
     * 使用状态
     */
    private Integer useStatus;

    /**
     * Named isExpire, but exposed through isExpire() and setExpire(), the bean accessors for an
     * "expire" property.
     */
    private boolean isExpire;

    /**
     * Unlike most text fields, title is returned by getTitle with no conversion, so it reads back
     * as null until set.
     */
    private String title;

    /**
     * 使用类型
     */
    private String useType;
    /**
     * 操作说明
     */
    private String operationDesc;

    /**
     * 显示有效期
     */
    private String showValidity;

    /**
     * 卡券类型
     */
    private Integer type;

    private String typeName;

    public boolean isHxStatus() {
        return hxStatus;
    }

    /**
     * Text getters such as this one pass the field through StringUtils.nullToEmpty and then
     * toString, rather than returning it directly as getTitle does.
     */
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

    /**
     * Returns the boxed value as stored, which is null when never set, so unboxing it for an int
     * comparison with the TYPE_ constants would throw NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns "" for an empty value or when DateUtils.parseDate gives null. Otherwise it returns
     * the parsed date written back in the same yyyy-MM-dd HH:mm:ss pattern, so callers see only
     * that shape or an empty string.
     */
    public String getGetCouponTime() {
        if (StringUtils.isEmpty(getCouponTime)) {
            return "";
        }

        Date date = DateUtils.parseDate(getCouponTime, "yyyy-MM-dd HH:mm:ss");

        if (date == null) {
            return "";
        }

        return DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public void setGetCouponTime(String getCouponTime) {
        this.getCouponTime = getCouponTime;
    }

    /**
     * Uses the same parse-and-reformat steps as getGetCouponTime, applied to useTime.
     */
    public String getUseTime() {
        if (StringUtils.isEmpty(useTime)) {
            return "";
        }

        Date date = DateUtils.parseDate(useTime, "yyyy-MM-dd HH:mm:ss");

        if (date == null) {
            return "";
        }

        return DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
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
     * Returned as stored, so it can be null when never set.
     */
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

    /**
     * Splits a start-end range on the character 至 so that the end part moves to a second line;
     * text without that character comes back unchanged.
     */
    public String getShowValidity() {
        if (StringUtils.isEmpty(showValidity)) {
            return "";
        }

        if (!showValidity.contains("至")) {
            return showValidity;
        }

        // 起止日期分两行显示
        String[] validity = showValidity.split("至");
        // Java's split drops trailing empty strings, so "X至" yields one part and is returned as
        // is, while "A至B" becomes "A至\nB". With more than one 至, only the first two parts are
        // kept.
        if (validity.length >= 2) {
            return validity[0] + "至\n" + validity[1];
        }

        return showValidity;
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
     * Gives the same result as getTypeName, exposed under a typeStr property name as well.
     */
    public String getTypeStr() {
        return getTypeName();
    }
}
