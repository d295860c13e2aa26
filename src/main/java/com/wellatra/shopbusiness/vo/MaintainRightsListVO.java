/*
 * Maps one row of the refund and return list into a MaintainRightsListVO. The state argument picks
 * the source of goodsStatus: the delivery status text for state 1, or a status line formatted by
 * MaintainRightsUtils for states 2 and 3. Buyer contact and the paid amount come from the nested
 * "orderInfo" object, and the paid amount passes through BigDecimalUtils. Null input returns null.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.shopbusiness.util.MaintainRightsUtils;

import org.json.JSONObject;

public class MaintainRightsListVO extends BaseVO {

    public long id;
    public String rightsType;
    public int operateType;
    public String goodsImg;
    public String goodsName;
    public String goodsStatus;
    public String goodsContent;
    public long goosNum;
    public int handleStatus;
    public String refundStatusName;
    public String refundMount;
    public String realMount; //实际支付金额
    public int status;       //退款状态码
    public String receivingName;
    public String mobile;
    public String deliveryStatus;
    public String returnAddressJson;
    public String returnOrderInfo;
    public String operateTypeDesc;
    public String deliveryStatusName;
    public long orderDetailId;
    public boolean isOffline;
    public int activityType;
    public String activityTypeName;


    public static MaintainRightsListVO buildBeanFromJson(JSONObject json,int state) {
        MaintainRightsListVO vo = null;
        if(null == json) {
            vo = null;
        } else {
            vo = new MaintainRightsListVO();
            vo.id = json.optLong("id", 0l);//退款id
            // The "operateTypeDesc" key lands in rightsType; the operateTypeDesc field itself is
            // not set by this builder.
            vo.rightsType = json.optString("operateTypeDesc", "");//退款类型
            vo.operateType = json.optInt("operateType", 0);//退款类型
            vo.goodsImg = json.optString("skuImg", "");//商品图标
            vo.goodsName = json.optString("skuName", "");//商品名称
            vo.goodsContent = json.optString("skuDescription", "");//商品详情

            vo.goosNum = json.optLong("count", 0l);//商品数目
            vo.activityType = json.optInt("activityType", 0);//活动类型
            vo.activityTypeName = json.optString("activityTypeName", "");//活动类型描述
            // handleStatus comes from "refundStatus" and is separate from status, which reads
            // "status".
            vo.handleStatus = json.optInt("refundStatus", 0);//退款处理状态
            vo.refundStatusName = json.optString("refundStatusName", "");//退款状态描述
            vo.status = json.optInt("status", 0);
            // Unlike realMount, the amount is not rounded: a missing key gives "NaN" and 9.9 gives
            // "9.9".
            vo.refundMount = json.optDouble("amount")+"";//退款金额
            vo.returnAddressJson = json.optString("returnAddressJson", "");//返回地址Json
            vo.returnOrderInfo = json.optString("returnOrderInfo", "");
            vo.orderDetailId = json.optLong("orderDetailId");//商品详情id

            // Any state other than 1, 2 or 3 leaves goodsStatus null.
            switch(state){
                case 1:
                    vo.goodsStatus = json.optString("deliveryStatusName", "");//配送状态描述
                    break;
                case 2:
                case 3:
                    // The status code is read again here with default 0, so it matches vo.status.
                    vo.goodsStatus = MaintainRightsUtils.formatStatus(json.optInt("status"), json.optString("statusName", ""));//退款状态描述
                    break;
            }

            JSONObject jy = json.optJSONObject("orderInfo");
            if (jy != null) {
                vo.mobile = jy.optString("consigneeTel", "");//联系电话
                vo.receivingName = jy.optString("consigneeName", "");//收货人姓名
                // realAmount goes through fromDoubleHalfUp and then toPlainString, so the text
                // never uses exponent notation.
                vo.realMount = BigDecimalUtils.fromDoubleHalfUp(jy.optDouble("realAmount")).toPlainString();//实际付款
            }
        }
        return vo;
    }
}
