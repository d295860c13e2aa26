package com.wellatra.base.vo.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 订单包裹（礼包）信息
 */
public class GifPackageVO implements Serializable {
    private long id; //包裹id
    private String packNo; //包裹号
    private int status; //包裹状态
    private String statusDescription; //包裹状态描述
    private String createTime; //创建时间
    private int distributionType; //配送方式: 1 快递配送, 2 门店自提, 4 限时达
    private String deliveryType; //配送类型
    private String carrier; //承运人
    private String expressNo; //物流单号
    private String expCode; //快递公司代码
    private int logisticsSign; //物流同步标志
    private String consigneeName; //收货人姓名
    private String consigneeTel; //收货人电话
    private String consigneeAddress; //收货人地址
    private String identityCard; //身份证号
    private String expressRemark; //物流行程
    private String mechantDeliveryTime; //商户发货时间
    private String remark; //包裹备注
    private String zTCode; //提货码
    private String hxBy; //核销人
    private String completeTime; //提货时间
    private List<BtnOperationVO> btnOperationVOList; //操作按钮
    private List<CommodityVO> commodityVOList; //包裹商品
    private List<LogisticsUserInfoVO> logisticsUserInfoVOList; //自定义信息

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackNo() {
        return packNo;
    }

    public void setPackNo(String packNo) {
        this.packNo = packNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpCode() {
        return expCode;
    }

    public void setExpCode(String expCode) {
        this.expCode = expCode;
    }

    public int getLogisticsSign() {
        return logisticsSign;
    }

    public void setLogisticsSign(int logisticsSign) {
        this.logisticsSign = logisticsSign;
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

    public List<BtnOperationVO> getBtnOperationVOList() {
        return btnOperationVOList;
    }

    public void setBtnOperationVOList(List<BtnOperationVO> btnOperationVOList) {
        this.btnOperationVOList = btnOperationVOList;
    }

    public List<CommodityVO> getCommodityVOList() {
        return commodityVOList;
    }

    public void setCommodityVOList(List<CommodityVO> commodityVOList) {
        this.commodityVOList = commodityVOList;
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

    /** 可送货 */
    public boolean isNeedDelivery() {
        return hasOperation("delivery");
    }

    /** 拆单送货 */
    public boolean isNeedUnPackingDelivery() {
        return hasOperation("packDelivery");
    }

    /** 物流跟踪 */
    public boolean isNeedLogistics() {
        return hasOperation("express");
    }

    private boolean hasOperation(String operation) {
        if (btnOperationVOList != null) {
            for (BtnOperationVO btnOperationVO : btnOperationVOList) {
                if (btnOperationVO != null && btnOperationVO.isOperation(operation)) {
                    return true;
                }
            }
        }
        return false;
    }
}
