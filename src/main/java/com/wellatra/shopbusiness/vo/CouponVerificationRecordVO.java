/*
 * Models one row of a coupon verification list that mixes date title rows with record rows. The
 * String constructor makes a title row that carries only a date string, and the no-argument
 * constructor makes a content row that is filled through setters. isCanClick lets the list treat
 * only content rows as clickable. Most text getters pass their field through
 * StringUtils.nullToEmpty, and getCouponTypeAndName builds the combined label.
 */
package com.wellatra.shopbusiness.vo;

import android.content.Context;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

/**
 * 卡券核销记录VO
 */
public class CouponVerificationRecordVO implements Serializable {

    /**
     * Title rows keep only dateString; every other field stays at its default.
     */
    public CouponVerificationRecordVO(String string) {
        dateString = string;
        itemType = TYPE_TITLE;
    }

    public CouponVerificationRecordVO() {
        itemType=TYPE_CONTENT;
    }

    /**
     * Coupon kind codes for type; setType does not check its argument against them.
     */
    public static final int TYPE_CASH = 0,
                            TYPE_DISCOUNT= 1,
                            TYPE_GIFT= 2,
                            TYPE_GROUP= 3,
                            TYPE_COUPON= 4;

    //使用类型标识
    private int useType;
    /**
     * Codes for useType; the readable text is stored separately in useTypeName.
     */
    public static final int USE_TYPE_SHOP_CREATE_ORDER = 0,
                            USE_TYPE_PHONE_CHECK = 1,
                            USE_TYPE_BACK_CONSUMPTION = 2,
                            USE_TYPE_ZTSHOP_VERIFICATION = 3,
                            USE_TYPE_APP_VERIFICATION = 4;

    //使用类型描述
    private String useTypeName;
    private String useTime;

    private int type;
    private String name;
    private String couponNo;
    private String typeName;

    private boolean partLineFullScreen;

    public void setPartLineFullScreen(boolean partLineFullScreen) {
        this.partLineFullScreen = partLineFullScreen;
    }

    public boolean isPartLineFullScreen() {
        return partLineFullScreen;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    /**
     * Row kinds for itemType. Their values overlap TYPE_GIFT and TYPE_GROUP, so itemType must be
     * compared only against these two constants.
     */
    public static final int TYPE_TITLE = 2, TYPE_CONTENT = 3;
    private int itemType;
    private String dateString;

    public String getDateString() {
        return StringUtils.nullToEmpty(dateString).toString();
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getUseTime() {
        // Passes the raw useTime through DateUtils.extractTimeOfDay on each read; the stored value
        // is left unchanged.
        return DateUtils.extractTimeOfDay(useTime);
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return StringUtils.nullToEmpty(name).toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    private String getTypeStr(Context context){
        return getTypeName();
    }




    public String getUseTypeStr(){
        return getUseTypeName();
    }

    public String getCouponTypeAndName(Context context){
        // Builds the label as the type name in brackets followed by the name, so typeName Cash and
        // name Voucher give [Cash]Voucher.
        return "[" + getTypeStr(context) + "]"+getName();
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isCanClick() {
        // True only for rows built by the no-argument constructor, since itemType has no setter.
        return itemType == TYPE_CONTENT;
    }

    public String getTypeName() {
        return StringUtils.nullToEmpty(typeName).toString();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUseTypeName() {
        return StringUtils.nullToEmpty(useTypeName).toString();
    }

    public void setUseTypeName(String useTypeName) {
        this.useTypeName = useTypeName;
    }

}
