/*
 * Flattens one JSON record and two of its nested objects into public fields. buildFromJson reads
 * the top-level order and status fields. It then copies item fields from a nested orderDetail
 * object and amounts from a nested returnOrderInfo object, skipping either block when it is
 * absent.
 */
package com.wellatra.businessdistribution.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class FxMaintainRightVO extends BaseVO {

    public int qty;
    public long id;
    public String orderRtnNo;
    public String orderNo;
    public long createTime;
    public long orderId;
    public String paymentName;
    public int operateType;
    public String operateTypeDesc;
    public int status;
    public String statusDesc;
    public String rejectionReason;
    public String imageUrl;
    public String itemName;
    public double realPrice;
    public String itemDesc;
    public double returnMoney;//退款金额
    public double balance;
    public double returnPoints;
    public double returnRedPackage;

    /**
     * Never returns null: a null input yields an instance with every field at its Java default of
     * 0, 0.0 or null.
     */
    public static FxMaintainRightVO buildFromJson(JSONObject jsonObject){
        FxMaintainRightVO fxMaintainRightVO = new FxMaintainRightVO();
        if(jsonObject!=null){
            fxMaintainRightVO.id = jsonObject.optLong("id");
            fxMaintainRightVO.orderRtnNo = jsonObject.optString("orderRtnNo");
            fxMaintainRightVO.createTime = jsonObject.optLong("createTime");
            fxMaintainRightVO.orderId = jsonObject.optLong("orderId");
            fxMaintainRightVO.orderNo = jsonObject.optString("orderNo");
            fxMaintainRightVO.paymentName = jsonObject.optString("paymentName");
            fxMaintainRightVO.operateType = jsonObject.optInt("operateType");
            fxMaintainRightVO.operateTypeDesc = jsonObject.optString("operateTypeDesc");
            fxMaintainRightVO.status = jsonObject.optInt("status");
            fxMaintainRightVO.statusDesc = jsonObject.optString("statusDesc");
            fxMaintainRightVO.rejectionReason = jsonObject.optString("rejectionReason");
            JSONObject detailInfo = jsonObject.optJSONObject("orderDetail");
            if(detailInfo!=null){
                fxMaintainRightVO.imageUrl = detailInfo.optString("imageUrl");
                fxMaintainRightVO.itemName = detailInfo.optString("itemName");
                fxMaintainRightVO.realPrice = detailInfo.optDouble("realPrice");
                fxMaintainRightVO.itemDesc = detailInfo.optString("itemDesc");
                // qty comes from the nested orderDetail, not from the top level, so it stays 0
                // when that object is missing.
                fxMaintainRightVO.qty = detailInfo.optInt("qty");
            }
            JSONObject returnOrderInfo = jsonObject.optJSONObject("returnOrderInfo");
            if(returnOrderInfo!=null){
                // Two defaults differ here. With returnOrderInfo absent, returnMoney stays 0.0,
                // but with returnOrderInfo present and no returnMoney key, optDouble gives NaN.
                // The same holds for the other three amounts and for realPrice above.
                fxMaintainRightVO.returnMoney = returnOrderInfo.optDouble("returnMoney");
                fxMaintainRightVO.balance = returnOrderInfo.optDouble("balance");
                fxMaintainRightVO.returnPoints = returnOrderInfo.optDouble("returnPoints");
                fxMaintainRightVO.returnRedPackage = returnOrderInfo.optDouble("returnRedPackage");
            }
        }
        return fxMaintainRightVO;
    }
}
