/*
 * Maps one after-sales list row from JSON into display fields, with the type argument choosing
 * which source fills goodsStatus. Product fields come from the sku keys and status fields from the
 * top level. Consignee details and the paid amount come from the nested orderInfo object.
 */
package com.wellatra.mcs.vo;

import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.MaintainRightsUtils;

import org.json.JSONObject;

public class MaintainRightsListVO extends BaseVO {


  public long id;
  public String rightsType;//退货类型

  public int operateType;// 售后类型

  public String goodsImg;//商品图片
  public String goodsName;//商品名称
  public String goodsContent;//商品内容

  public long goosNum;//商品数量

  public String refundMount;//退款金额;

  public String mobile; //收货人电话
  public String receivingName;//收货人姓名

  public String realMount;//实付款 实际支付金额

  public String goodsStatus;//订单相关状态

  public String returnAddressJson;//售后单相关的地址信息 json 格式
  public String returnOrderInfo;//物流信息
  public long orderDetailId;//商品明细id

  public String refundStatusName;//订单状态名称
  public String operateTypeDesc;//售后类型描述

  public int activityType;//活动类型
  public String activityTypeName;//活动类型名称
  public int status;//售后状态

  public int handleStatus;

  public boolean isOffline;

  public String deliveryStatus;

  public String deliveryStatusName;//物流状态

  /**
   * Returns null for a null object. Type 1 uses the delivery status name as goodsStatus. Types 2
   * and 3 both derive it from status and statusName through MaintainRightsUtils. Any other type
   * leaves goodsStatus null.
   */
  public static MaintainRightsListVO buildBeanFromJson(JSONObject json, int type) {
    MaintainRightsListVO vo = null;
    if (json == null) {
      return vo;
    }

    vo = new MaintainRightsListVO();

    vo.id = json.optLong("id");
    vo.rightsType = json.optString("operateTypeDesc");
    vo.operateType = json.optInt("operateType");
    vo.goodsImg = json.optString("skuImg");
    vo.goodsName = json.optString("skuName");
    vo.goodsContent = json.optString("skuDescription");

    vo.goosNum = json.optLong("count");


    vo.activityType = json.optInt("activityType");
    vo.activityTypeName = json.optString("activityTypeName");
    // handleStatus holds the refundStatus key, which is kept apart from the status key read below.
    vo.handleStatus = json.optInt("refundStatus");
    vo.refundStatusName = json.optString("refundStatusName");

    vo.status = json.optInt("status");

    // optDouble yields NaN when amount is missing, so the text becomes "NaN". A value of 12
    // becomes "12.0", and 12.5 stays "12.5".
    vo.refundMount = json.optDouble("amount") + "";


    vo.returnAddressJson = json.optString("returnAddressJson");
    vo.returnOrderInfo = json.optString("returnOrderInfo");
    vo.orderDetailId = json.optLong("orderDetailId");


    switch (type) {
      case 1:
        vo.goodsStatus = json.optString("deliveryStatusName");
        break;
      case 2:
        vo.goodsStatus = MaintainRightsUtils.getStatusText(json.optInt("status"),
          json.optString("statusName"));
        break;
      case 3:
        vo.goodsStatus = MaintainRightsUtils.getStatusText(json.optInt("status"),
          json.optString("statusName"));
        break;
    }


    JSONObject jsonOrder = json.optJSONObject("orderInfo");
    if (jsonOrder != null) {
      vo.mobile = jsonOrder.optString("consigneeTel");
      vo.receivingName = jsonOrder.optString("consigneeName");
      // The paid amount goes through BigDecimalUtils and toPlainString, unlike refundMount above,
      // which joins a raw double to a string.
      vo.realMount = BigDecimalUtils.fromDouble(jsonOrder.optDouble("realAmount")).toPlainString();
    }

    return vo;

  }
}
