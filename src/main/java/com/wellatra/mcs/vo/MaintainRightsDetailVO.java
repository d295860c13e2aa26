/*
 * Parses one after-sales (return or refund) record from JSON into public fields for display. The
 * String overload parses the text and hands the object to the JSONObject overload. The JSONObject
 * overload does three things in order: it reads flat keys from the top level, builds the refund
 * address from that same top-level object, and converts the returnAddressList array, attaching the
 * refund address id to each entry. Last, it copies order-level fields from the nested orderInfo
 * object. Missing string keys come back as empty strings and missing numbers as 0, as the org.json
 * opt accessors do.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintainRightsDetailVO extends BaseVO {

  public ArrayList<AddressRefundGoodsVO> returnAddressList;
  /**
   * realAmount, createTime, orderNo, statusDescription, crowdfundingId and payment are filled only
   * from the nested orderInfo object, so they stay null when it is absent.
   */
  public String realAmount;
  public String createTime;
  public String orderNo;
  public String statusDescription;
  public String crowdfundingId;//众筹id
  public String payment;

  public int status;
  public String statusDesc;//订单状态 描述
  public int operateType;
  public String operateTypeDesc;//售后类型的描述
  public long id;
  public int payType;//支付方式
  public long orderId;//订单id
  public String openId;//售后申请人
  public String returnTime;//退货申请时间
  public String reason;//退货原因
  public String skuImg;//退货商品的商品图片
  public String skuName;//退货商品的名称
  public String skuDescription;//退货商品的详情描述
  public String count;//商品数量
  public int activityType;//活动类型
  public String activityTypeDesc;//活动类型
  public String offlinePaymentType;//线下支付信息-支付方式名称
  public String offlinePayeeName;//线下支付信息-收款人姓名
  public String offlinePaymentNum;//线下支付信息-付款账号
  public String refundNotice;//售后说明
  public String amount;//已退款金额
  public AddressRefundGoodsVO addressRefundGoodsVO;
  public String returnAddress;//商家退货地址
  public boolean isOffline;//判断是否线下退货
  public String orderReturnNo;//物流编号
  public long orderDetailId;//商品明细id
  public String returnOrderInfo;//物流信息

  public String cash;
  public String rtnPoints;
  public String rtnRedPackage;
  public String balance;


  /**
   * Returns null for null or empty text. A JSONException is printed and null is returned, so
   * callers get null for malformed JSON as well.
   */
  public static MaintainRightsDetailVO buildBeanFromJson(String jsonString) {

    MaintainRightsDetailVO vo = null;
    if (TextUtils.isEmpty(jsonString))
      return vo;
    JSONObject jsonObj;
    try {
      jsonObj = new JSONObject(jsonString);
      vo = buildBeanFromJson(jsonObj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return vo;
  }

  public static MaintainRightsDetailVO buildBeanFromJson(JSONObject json) {
    MaintainRightsDetailVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new MaintainRightsDetailVO();

    vo.status = json.optInt("status");
    vo.statusDesc = json.optString("statusDesc");
    vo.operateType = json.optInt("operateType");
    vo.operateTypeDesc = json.optString("operateTypeDesc");
    vo.id = json.optLong("id");
    vo.payType = json.optInt("payType");
    vo.orderId = json.optLong("orderId");
    vo.openId = json.optString("openId");
    // The top-level createTime key is stored as the return request time; the createTime field
    // itself is filled later from orderInfo.
    vo.returnTime = json.optString("createTime");
    vo.reason = json.optString("reason");
    vo.skuImg = json.optString("skuImg");
    vo.skuName = json.optString("skuName");
    vo.skuDescription = json.optString("skuDescription");
    vo.count = json.optString("count");
    vo.activityType = json.optInt("activityType");
    vo.activityTypeDesc = json.optString("activityTypeDesc");
    vo.offlinePaymentType = json.optString("offlinePaymentType");
    vo.offlinePayeeName = json.optString("offlinePayeeName");
    vo.offlinePaymentNum = json.optString("offlinePaymentNum");
    // The after-sales notice arrives under the setContent key, not under a refundNotice key.
    vo.refundNotice = json.optString("setContent");
    vo.amount = json.optString("amount");
    // Built from the whole top-level object rather than a nested one; its id is reused below for
    // every returnAddressList entry.
    vo.addressRefundGoodsVO = AddressRefundGoodsVO.buildBeanFromJsonDetail(json);
    vo.returnOrderInfo = json.optString("returnOrderInfo");
    vo.isOffline = json.optBoolean("isOffline");
    vo.orderReturnNo = json.optString("orderReturnNo");
    vo.orderDetailId = json.optLong("orderDetailId");
    vo.returnAddress = json.optString("returnAddress");

    vo.cash = json.optString("cash");
    vo.rtnPoints = json.optString("rtnPoints");
    vo.rtnRedPackage = json.optString("rtnRedPackage");
    vo.balance = json.optString("balance");


    // A missing key leaves returnAddressList null, while a present array always creates the list,
    // even when the array is empty.
    JSONArray ja = json.optJSONArray("returnAddressList");
    if (ja != null) {
      if (vo.returnAddressList == null) {
        vo.returnAddressList = new ArrayList<AddressRefundGoodsVO>();
      }
      int len = ja.length();
      JSONObject jo;
      for (int i = 0; i < len; ++i) {
        // -1 marks that no refund address was built. The value is the same on every pass, since
        // addressRefundGoodsVO does not change inside the loop.
        long orderDetailId = -1;
        if (vo.addressRefundGoodsVO != null) {
          orderDetailId = vo.addressRefundGoodsVO.id;//上面addressRefundGoodsVO 的ID 就是退货id
        }
        // optJSONObject gives null for an entry that is not an object, and that null is passed on
        // to the address builder as it is.
        jo = ja.optJSONObject(i);
        vo.returnAddressList.add(AddressRefundGoodsVO.buildBeanFromJson(jo, orderDetailId));
      }
    }


    // Order-level fields come only from the nested orderInfo object; without it they keep their
    // null defaults.
    JSONObject orderJsonObject = json.optJSONObject("orderInfo");
    if (orderJsonObject != null) {
      vo.statusDescription = orderJsonObject.optString("statusDescription");
      vo.createTime = orderJsonObject.optString("createTime");
      vo.realAmount = orderJsonObject.optString("realAmount");
      vo.orderNo = orderJsonObject.optString("orderNo");
      vo.payment = orderJsonObject.optString("payment");
      // optLong returns 0 when crowdfundingId is missing, so the text becomes "0" rather than
      // empty; for example, 1234 becomes "1234".
      vo.crowdfundingId = orderJsonObject.optLong("crowdfundingId") + "";
    }

    return vo;
  }

}
