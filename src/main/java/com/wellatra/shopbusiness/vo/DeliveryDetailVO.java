/*
 * Holds the delivery details for one package. The constructor reads ten text fields from a JSON
 * object, but the commodity list is not read from JSON and must be attached through
 * setCommondityList. Most getters pass their field through StringUtils.nullToEmpty, while
 * getConsigneePostCode and getRemark return the raw field.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeliveryDetailVO  implements Serializable {

    private List<DeliveryDetailCommondityVO> commondityList;

    private String packNo;

    private String consigneeName;

    private String consigneeTel;

    private String consigneePostCode;

    private String consigneeAddress;

    private String deliveryType;

    private String identityCard;

    private String remark;

    private String mechantDeliveryTime;

    private String distributionTypeName;

    public List<DeliveryDetailCommondityVO> getCommondityList() {
        // When no list has been set, this returns a new empty list on each call, so items added to
        // it are not kept.
        return commondityList==null?new ArrayList<DeliveryDetailCommondityVO>():commondityList;
    }

    public void setCommondityList(List<DeliveryDetailCommondityVO> commondityList) {
        this.commondityList = commondityList;
    }

    public String getDistributionTypeName() {
        return StringUtils.nullToEmpty(distributionTypeName).toString();
    }

    public String getPackNo() {
        return StringUtils.nullToEmpty(packNo).toString();
    }

    public String getConsigneeName() {
        return StringUtils.nullToEmpty(consigneeName).toString();
    }

    public String getConsigneeTel() {
        return StringUtils.nullToEmpty(consigneeTel).toString();
    }

    public String getConsigneePostCode() {
        return consigneePostCode;
    }

    public String getConsigneeAddress() {
        return StringUtils.nullToEmpty(consigneeAddress).toString();
    }

    public String getDeliveryType() {
        return StringUtils.nullToEmpty(deliveryType).toString();
    }

    public String getRemark() {
        return remark;
    }

    public String getIdentityCard() {
        return StringUtils.nullToEmpty(identityCard).toString();
    }

    public String getMechantDeliveryTime() {
        return StringUtils.nullToEmpty(mechantDeliveryTime).toString();
    }

    /**
     * jsonObject must be non-null; any missing key leaves its field as an empty string, because
     * optString falls back to one.
     */
    public DeliveryDetailVO(JSONObject jsonObject){
        packNo = jsonObject.optString("packNo");
        consigneeName = jsonObject.optString("consigneeName");
        consigneeTel = jsonObject.optString("consigneeTel");
        consigneePostCode = jsonObject.optString("consigneePostCode");
        consigneeAddress = jsonObject.optString("consigneeAddress");
        deliveryType = jsonObject.optString("deliveryType");
        identityCard = jsonObject.optString("identityCard");
        remark = jsonObject.optString("remark");
        mechantDeliveryTime = jsonObject.optString("mechantDeliveryTime");
        distributionTypeName = jsonObject.optString("distributionTypeName");
    }




}
