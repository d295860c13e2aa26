package com.wellatra.base.vo.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 订单物流信息（订单详情的物流页）
 */
public class LogisticsInfoVO implements Serializable {
    private String carrier; //承运人
    private String deliveryNo; //物流单号
    private int logisticsSign; //物流同步标志
    private int distributionType; //配送方式: 1 快递配送, 2 门店自提, 4 限时达
    private String deliveryType; //配送类型
    private int deliverySource; //配送来源: 0 自建物流, 1 第三方
    private String packsNumber; //包裹号
    private String consigneeName; //收货人姓名
    private String consigneeTel; //收货人电话
    private String consigneeAddress; //收货人地址
    private String identityCard; //身份证号
    private String expressRemark; //物流行程
    private String mechantDeliveryTime; //商户发货时间
    private String remark; //配送备注
    private int status; //包裹状态
    private String zTCode; //提货码
    private String hxBy; //核销人
    private boolean hxStatus; //是否已核销
    private String completeTime; //提货时间
    private ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo; //第三方物流信息
    private List<TracesVO> tracesVOList; //物流轨迹
    private List<LogisticsUserInfoVO> logisticsUserInfoVOList; //自定义信息

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public int getLogisticsSign() {
        return logisticsSign;
    }

    public void setLogisticsSign(int logisticsSign) {
        this.logisticsSign = logisticsSign;
    }

    public int getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(int distributionType) {
        this.distributionType = distributionType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDeliverySource() {
        return deliverySource;
    }

    public void setDeliverySource(int deliverySource) {
        this.deliverySource = deliverySource;
    }

    public String getPacksNumber() {
        return packsNumber;
    }

    public void setPacksNumber(String packsNumber) {
        this.packsNumber = packsNumber;
    }

    public String getConsigneeName() {
        return consigneeName;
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

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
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

    public boolean isHxStatus() {
        return hxStatus;
    }

    public void setHxStatus(boolean hxStatus) {
        this.hxStatus = hxStatus;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public ThirdPartyLogisticsInfoVO getThirdPartyLogisticsInfo() {
        return thirdPartyLogisticsInfo;
    }

    public void setThirdPartyLogisticsInfo(ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo) {
        this.thirdPartyLogisticsInfo = thirdPartyLogisticsInfo;
    }

    public List<TracesVO> getTracesVOList() {
        return tracesVOList;
    }

    public void setTracesVOList(List<TracesVO> tracesVOList) {
        this.tracesVOList = tracesVOList;
    }

    public List<LogisticsUserInfoVO> getLogisticsUserInfoVOList() {
        return logisticsUserInfoVOList;
    }

    public void setLogisticsUserInfoVOList(List<LogisticsUserInfoVO> logisticsUserInfoVOList) {
        this.logisticsUserInfoVOList = logisticsUserInfoVOList;
    }

    /** 限时达 */
    public boolean isLimitedTime() {
        return distributionType == 4;
    }

    /** 配送方式的文字 */
    public String getDistributionStr() {
        switch (distributionType) {
            case 1:
                return "快递配送";
            case 2:
                return "门店自提";
            case 4:
                return "限时达";
            default:
                return "";
        }
    }
}
