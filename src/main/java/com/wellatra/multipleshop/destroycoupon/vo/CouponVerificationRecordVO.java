/*
 * One row of the verification-record list, either a date header or a record. Which one is fixed by
 * the constructor. The String constructor makes a TYPE_TITLE row carrying the date, and the no-arg
 * constructor makes a TYPE_CONTENT row; no setter changes itemType afterwards. The adapter reads
 * getItemType to pick a layout, then uses the display getters to fill it.
 */
package com.wellatra.multipleshop.destroycoupon.vo;

import android.content.Context;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

/**
 * 核销记录
 */
public class CouponVerificationRecordVO implements Serializable {

    /** 0-代金券 */
    public static final int TYPE_CASH = 0;
    /** 1-折扣券 */
    public static final int TYPE_DISCOUNT = 1;
    /** 2-礼品券 */
    public static final int TYPE_GIFT = 2;
    /** 3-团购券 */
    public static final int TYPE_GROUP = 3;

    /**
     * The use-type constants are compared against useType, and the coupon-type constants against
     * type. The item-type constants below only ever apply to itemType, so TYPE_CONTENT and
     * TYPE_GROUP sharing 3 does not mix them up.
     */
    public static final int USE_TYPE_APP_VERIFICATION = 4;
    /**
     * 0-商城下单使用; 1-电话核销; 2-退款退货使用; 3-自提核销
     */
    public static final int USE_TYPE_SHOP_CREATE_ORDER = 0;
    public static final int USE_TYPE_PHONE_CHECK = 1;
    public static final int USE_TYPE_BACK_CONSUMPTION = 2;
    public static final int USE_TYPE_ZTSHOP_VERIFICATION = 3;

    /** 内容 */
    public static final int TYPE_CONTENT = 3;
    /** 日期 */
    public static final int TYPE_TITLE = 2;
    /**
     * Neither constructor produces this value, and the adapter would show such an item with the
     * date header layout.
     */
    public static final int TYPE_COUPON = 4;

    /**
     * 卡券号
     */
    private String couponNo;
    /**
     * 券名字
     */
    private String name;
    private String useTime;

    /**
     * 卡券类型
     */
    private int type;

    /**
     * 使用方式
     */
    private int useType;

    private String typeName;

    private String useTypeName;

    /** 2 title,3 content */
    private int itemType;
    private String dateString;

    /** 是否展示下方的分割线，满屏 */
    private boolean partLineFullScreen;

    public void setPartLineFullScreen(boolean partLineFullScreen) {
        this.partLineFullScreen = partLineFullScreen;
    }

    public boolean isPartLineFullScreen() {
        return partLineFullScreen;
    }


    /**
     * Header row: keeps the given date text, which getDateString returns as "" if it is null.
     */
    public CouponVerificationRecordVO(String dateString) {
        this.dateString = dateString;
        itemType = TYPE_TITLE;
    }

    /**
     * Record row: every data field starts unset until the setters fill it.
     */
    public CouponVerificationRecordVO() {
        itemType = TYPE_CONTENT;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getDateString() {
        return StringUtils.nullToEmpty(dateString).toString();
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * Returns what DateUtils.extractTimeOfDay makes of the stored value, not the stored value
     * itself; the date is shown by the header row.
     */
    public String getUseTime() {
        return DateUtils.extractTimeOfDay(useTime);
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Unlike getName, this returns null as is.
     */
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

    /**
     * The Context is ignored; the label comes from typeName alone, and is "" when it is null.
     */
    private String getTypeStr(Context c) {
        return getTypeName();
    }

    public String getUseTypeStr() {
        return getUseTypeName();
    }

    public String getCouponTypeAndName(Context c) {
        return "[" + getTypeStr(c) + "]" + getName();
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * True only for record rows, so header rows report themselves as not clickable.
     */
    public boolean isCanClick() {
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
