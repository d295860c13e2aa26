/*
 * Holds the result of a coupon verification lookup as a Serializable bean. Most String getters
 * turn null into "" through StringUtils.nullToEmpty. The two time getters parse and reformat with
 * the same "yyyy-MM-dd HH:mm:ss" pattern, so text that does not parse comes back as "".
 * getShowValidity breaks a validity range at "至" onto two lines. title, type and useStatus are
 * returned exactly as stored and can be null.
 */
package com.wellatra.multipleshop.destroycoupon.vo;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 卡券核销结果
 */
public class CouponVO implements Serializable {

    private String title;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 券名称
     */
    private String couponName;
    /**
     * 优惠券类型
     */
    private Integer type;

    /**
     * 获得时间
     */
    private String getCouponTime;
    /**
     * 使用时间
     */
    private String useTime;
    /**
     * 利益点描述
     */
    private String couponDesc;
    /**
     * 卡券号
     */
    private String couponNo;
    /**
     * 使用状态
     */
    private Integer useStatus;

    /**
     * 是否过期
     */
    private boolean isExpire;

    /**
     * 使用类型
     */
    private String useType;

    private String operationDesc;

    private String typeName;

    private String showValidity;
    /**
     * 核销结果
     */
    private boolean hxStatus;

    private String message;

    public boolean isHxStatus() {
        return hxStatus;
    }

    public String getMessage() {
        // nullToEmpty yields a CharSequence, so toString is needed to return a String.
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
     * Returned boxed and unchanged, so this is null when the field was never set; unboxing it at
     * the call site would then throw.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Parsing and formatting with the same pattern returns any parseable value in that canonical
     * form. Empty input, or input whose parse gives null, yields "" rather than the raw text.
     */
    public String getGetCouponTime() {
        if (StringUtils.isEmpty(getCouponTime))
            return "";
        Date getCouponDate = DateUtils.parseDate(getCouponTime, "yyyy-MM-dd HH:mm:ss");
        if (getCouponDate == null)
            return "";
        return DateUtils.formatDate(getCouponDate, "yyyy-MM-dd HH:mm:ss");
    }

    public void setGetCouponTime(String getCouponTime) {
        this.getCouponTime = getCouponTime;
    }

    /**
     * Same round trip as getGetCouponTime, applied to useTime.
     */
    public String getUseTime() {
        if (StringUtils.isEmpty(useTime))
            return "";
        Date useDate = DateUtils.parseDate(this.useTime, "yyyy-MM-dd HH:mm:ss");
        if (useDate == null)
            return "";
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

    /**
     * Unlike the other String getters, this returns null unchanged when no title was set.
     */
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
     * The range is split at "至" and rejoined with a line break after it. "A至B" becomes "A至\nB".
     * With more than one separator only the first two pieces survive, so "A至B至C" gives "A至\nB".
     * "A至" splits to the single piece "A" because split drops the trailing empty string, so the
     * original text is returned.
     */
    public String getShowValidity() {
        if (StringUtils.isEmpty(showValidity))
            return "";
        if (showValidity.contains("至")) {
            String[] showValidityArray = showValidity.split("至");
            if (showValidityArray.length >= 2) {
                return showValidityArray[0] + "至\n" + showValidityArray[1];
            }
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
     * Delegates to getTypeName, so it also returns "" for a null typeName.
     */
    public String getTypeStr() {
        return getTypeName();
    }
}
