/*
 * Models one package of an order: its goods, logistics entries, consignee and delivery data,
 * timing fields, status and pickup details, mostly as plain bean properties. addBtnOperations
 * reads an array of button descriptors and turns them into three flags: whether the package can be
 * delivered, delivered split up, or tracked. Those flags have no setters and change only there.
 * isLimitedTime and isDistributionTypeShopDelivery test distributionType against fixed codes. Only
 * some text getters pass their value through StringUtils.nullToEmpty; the rest, and getGoodss,
 * return null when unset.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.LogisticsUserInfoVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单包裹模型
 */
public class OrderPackageVO implements Serializable{

    //已发货
    public static final int ORDER_STATUS_ALREADY_SHIPPED = 1;
    //待发货
    public static final int ORDER_STATUS_READY_DELIVERY = 0;
    //待收货
    public static final int ORDER_STATUS_RECEIPT = 2;

    /**
     * Returns the stored list as is, which is null until setGoodss is called, unlike
     * DeliveryDetailVO.getGoodss, which substitutes an empty list.
     */
    public List<GoodsVO> getGoodss() {
        return goodss;
    }

    public void setGoodss(List<GoodsVO> goodss) {
        this.goodss = goodss;
    }

    private List<GoodsVO> goodss;
    /**
     * 物流信息
     */
    private List<LogisticsUserInfoVO> logisticsUserInfoVOList;

    /**
     * Kept apart from statusDescription: each has its own setter, and this one is returned without
     * any null handling.
     */
    private String statusDesc;// 包裹状态描述
    private String identityCard;// 身份证号

    /**
     * These three flags start false and are set to true only by addBtnOperations; nothing in this
     * class resets them.
     */
    private boolean needDelivery;
    private boolean needUnPackingDelivery;
    private boolean needLogistics;

    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String statusDescription;
    private String packNo;
    private String createTime;                    //创建时间
    /**
     * Compared against fixed codes by isLimitedTime (4) and isDistributionTypeShopDelivery (1);
     * other values are stored but not interpreted here.
     */
    private int distributionType;        //配送方式
    private String deliveryType;        //配送类型
    private String shippingTime;        //发货时间
    private String consigneeName;        //收货人姓名
    private String carrier;        //承运人
    private String consigneeTel;        //收货人电话
    private String consigneeAddress;        //收货人地址
    private String expressNo;            //物流单号
    private String expCode;                //快递公司代码
    /**
     * Has no zero default, so getDeliveryFee returns null when the fee was never set.
     */
    private BigDecimal deliveryFee;        //配送费
    private String receivingTime;    //收货时间
    /**
     * A new instance reports 0 here, the same value as ORDER_STATUS_READY_DELIVERY, until
     * setStatus is called.
     */
    private int status;        //商品包裹状态
    private String zTCode;                    //提货码
    private String hxBy;    //核销人
    private String completeTime;    //提货时间
    private String expressRemark;    //物流快递备注
    private String mechantDeliveryTime;    //商户发货时间
    /** 物流同步标志 */
    private int logisticsSign;
    private String remark;    //包裹备注


    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public boolean isNeedDelivery() {
        return needDelivery;
    }

    public boolean isNeedLogistics() {
        return needLogistics;
    }

    public boolean isNeedUnPackingDelivery() {
        return needUnPackingDelivery;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatusDescription() {
        return StringUtils.nullToEmpty(statusDescription).toString();
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getPackNo() {
        return StringUtils.nullToEmpty(packNo).toString();
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    public int getDistributionType() {
        return distributionType;
    }

    /**
     * Derived directly from distributionType, so it follows any later setDistributionType call; no
     * other code value makes it true.
     */
    public boolean isLimitedTime() {
        return distributionType == 4;
    }

    public void setDistributionType(int distributionType) {
        this.distributionType = distributionType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    //配送类型
    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    //物流同步标志
    public int getLogisticsSign() {
        return logisticsSign;
    }

    public void setLogisticsSign(int logisticsSign) {
        this.logisticsSign = logisticsSign;
    }

    //物流单号
    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getConsigneeName() {
        return StringUtils.nullToEmpty(consigneeName).toString();
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getShippingTime() {
        return StringUtils.nullToEmpty(shippingTime).toString();
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getExpCode() {
        return expCode;
    }

    public void setExpCode(String expCode) {
        this.expCode = expCode;
    }

    public String getReceivingTime() {
        return receivingTime;
    }

    public void setReceivingTime(String receivingTime) {
        this.receivingTime = receivingTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getzTCode() {
        return zTCode;
    }

    public void setzTCode(String zTCode) {
        this.zTCode = zTCode;
    }

    public String getHxBy() {
        return hxBy;
    }

    public void setHxBy(String hxBy) {
        this.hxBy = hxBy;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getExpressRemark() {
        return expressRemark;
    }

    public void setExpressRemark(String expressRemark) {
        this.expressRemark = expressRemark;
    }

    public String getMechantDeliveryTime() {
        return mechantDeliveryTime;
    }

    public void setMechantDeliveryTime(String mechantDeliveryTime) {
        this.mechantDeliveryTime = mechantDeliveryTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Like isLimitedTime, this checks a single distributionType code, here 1; both checks can be
     * false at once, for example with code 2.
     */
    public boolean isDistributionTypeShopDelivery() {
        return distributionType == 1;
    }

    public List<LogisticsUserInfoVO> getLogisticsUserInfoVOList() {
        return logisticsUserInfoVOList;
    }

    public void setLogisticsUserInfoVOList(List<LogisticsUserInfoVO> logisticsUserInfoVOList) {
        this.logisticsUserInfoVOList = logisticsUserInfoVOList;
    }

    /**
     * Scans each element of the array and skips entries that are not JSON objects, because
     * optJSONObject returns null for them. Within an object the keys are ignored: every value is
     * read as a string and matched against delivery, packDelivery and express, so one object can
     * raise several flags. Example: [{"a":"delivery"},{"b":"express"},5] sets needDelivery and
     * needLogistics and leaves needUnPackingDelivery false. Flags are only ever raised, so
     * repeated calls accumulate. An empty array changes nothing, and a null array fails at
     * length().
     */
    public void addBtnOperations(JSONArray btnJsonArray) {
        int length = btnJsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject btnJs = btnJsonArray.optJSONObject(i);
            if (null == btnJs) {
                continue;
            }

            Iterator<String> iterator = btnJs.keys();
            while (iterator.hasNext()) {
                String type = btnJs.optString(iterator.next());
                if (StringUtils.isEqual("delivery",type)) { // 可送货
                    needDelivery = true;
                }
                if (StringUtils.isEqual("packDelivery",type)) { // 拆单送货
                    needUnPackingDelivery = true;
                }
                if (StringUtils.isEqual("express",type)) { // 物流跟踪
                    needLogistics = true;
                }
            }
        }
    }
}
