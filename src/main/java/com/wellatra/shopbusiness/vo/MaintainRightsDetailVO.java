/*
 * Parses the detail of one refund or return request into a flat MaintainRightsDetailVO. Top-level
 * keys fill most fields, usually defaulting to an empty string or zero. "returnAddressList"
 * becomes a list of AddressRefundGoodsVO built with the id of the address taken from the same
 * JSON. The nested "orderInfo" object supplies the order title, time, paid amount, number, payment
 * and crowdfunding id. The string overload parses and delegates, and both overloads return null on
 * empty, null or unparseable input.
 */
package com.wellatra.shopbusiness.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintainRightsDetailVO extends BaseVO {

    public int status;
    public String statusDesc;
    public int operateType;
    public String operateTypeDesc;
    public long id;
    public int payType;
    public long orderId;
    public String openId;
    /**
     * Time of the request itself, read from the top-level "createTime"; createTime below is the
     * order's time from orderInfo.
     */
    public String returnTime;
    public String reason;
    public String skuImg;
    public String skuName;
    public String skuDescription;
    public int activityType;
    public String activityTypeDesc;
    public String offlinePaymentType;
    public String offlinePayeeName;
    public String refundNotice;
    public long orderDetailId;
    public String orderReturnNo;
    public String offlinePaymentNum;
    public boolean isOffline;

    /**
     * Returned-goods count is kept as text, empty when absent.
     */
    public String count;

    public String amount;//需要退款的金额

    public String realAmount;//实际支付金额

    public String returnAddress;
    //订单标题
    public String statusDescription;

    public ArrayList<AddressRefundGoodsVO> returnAddressList; //退货地址列表
    /**
     * Built from the whole detail object; its id, or -1 when it is null, is passed into every
     * entry of returnAddressList.
     */
    public AddressRefundGoodsVO addressRefundGoodsVO;  //退货地址

    //下单时间
    public String createTime;
    //订单编号
    public String orderNo;
    //支付方式
    public String payment;

    public String returnOrderInfo;

    /**
     * Holds the crowdfunding id as text: "0" when orderInfo lacks it, null when orderInfo itself
     * is absent.
     */
    public String crowdfundingId;

    public String cash;

    public String balance;

    public String rtnPoints;
    public String rtnRedPackage;

    public static MaintainRightsDetailVO buildBeanFromJson(String json) {
        MaintainRightsDetailVO vo = null;
        if(TextUtils.isEmpty(json)){
            vo = null;
        }else{
            try{
                JSONObject jsonObject = new JSONObject(json);
                vo = MaintainRightsDetailVO.buildBeanFromJson(jsonObject);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vo;
    }

    public static MaintainRightsDetailVO  buildBeanFromJson(JSONObject json){
        MaintainRightsDetailVO vo = null;
        if (null == json) {
            vo = null;
        }else {
            vo =  new MaintainRightsDetailVO();
            vo.status = json.optInt("status", 0);
            vo.statusDesc = json.optString("statusDesc","");
            vo.operateType = json.optInt("operateType", 0);//操作类型
            vo.operateTypeDesc = json.optString("operateTypeDesc","");
            vo.id = json.optLong("id");//退货退款id
            vo.payType = json.optInt("payType", 0);//支付方式
            vo.orderId = json.optLong("orderId");//订单Id
            vo.openId = json.optString("openId", "");//粉丝id
            // The request's own "createTime" key fills returnTime, so it does not clash with the
            // order's createTime read from orderInfo.
            vo.returnTime = json.optString("createTime","");//申请时间
            vo.reason = json.optString("reason", "");//退款退货文案
            vo.skuImg = json.optString("skuImg", "");//商品图片
            vo.skuName = json.optString("skuName", "");//商品名字
            vo.skuDescription = json.optString("skuDescription", "");//商品描述
            vo.count = json.optString("count", "");//退款的商品数量
            vo.activityType = json.optInt("activityType", 0);//活动类型
            vo.activityTypeDesc = json.optString("activityTypeDesc", "");
            vo.offlinePaymentType = json.optString("offlinePaymentType", "");
            vo.offlinePayeeName = json.optString("offlinePayeeName");
            vo.offlinePaymentNum = json.optString("offlinePaymentNum");
            // The refund notice text is read from the "setContent" key.
            vo.refundNotice = json.optString("setContent", "");//退款须知文案
            // amount is kept exactly as the server's text, empty when the key is absent.
            vo.amount= json.optString("amount", "")+"";
            // Must run before the list loop, which reads this object's id to build each entry.
            vo.addressRefundGoodsVO = AddressRefundGoodsVO.buildBeanFromJsonDetail(json);
            vo.returnOrderInfo = json.optString("returnOrderInfo","");
            vo.isOffline = json.optBoolean("isOffline", false);
            vo.orderReturnNo = json.optString("orderReturnNo", "");//退货编号
            vo.orderDetailId = json.optLong("orderDetailId");//商品详情id
            vo.returnAddress = json.optString("returnAddress", "");//退货地址
            vo.cash = json.optString("cash", "");//需要退款的现金
            vo.rtnPoints = json.optString("rtnPoints", "");//需要退还的积分
            vo.rtnRedPackage = json.optString("rtnRedPackage", "");//需要退还的拆分红包
            vo.balance = json.optString("balance", "");//需要退还的专属货币


            JSONArray returnList = json.optJSONArray("returnAddressList");
            // An absent array leaves returnAddressList null, while a present but empty array
            // yields an empty list.
            if(returnList != null ){
                JSONObject listJSON = null;
                if(vo.returnAddressList == null){
                    vo.returnAddressList = new ArrayList<>();
                }
                int size = returnList.length();
                for(int i = 0;i<size;i++){
                    listJSON = returnList.optJSONObject(i);
                    // A non-object array element reaches the builder as null from optJSONObject;
                    // each entry gets the selected address id, or -1 when none was built.
                    vo.returnAddressList.add(AddressRefundGoodsVO.buildBeanFromJson(listJSON,vo.addressRefundGoodsVO != null?vo.addressRefundGoodsVO.id : -1));
                }
            }


            // When orderInfo is absent, statusDescription, createTime, realAmount, orderNo,
            // payment and crowdfundingId all stay null.
            JSONObject orderInfo = json.optJSONObject("orderInfo");
            if(orderInfo != null) {
                vo.statusDescription = orderInfo.optString("statusDescription", "");
                vo.createTime = orderInfo.optString("createTime", "");
                vo.realAmount = orderInfo.optString("realAmount","");
                vo.orderNo = orderInfo.optString("orderNo", "");
                vo.payment = orderInfo.optString("payment", "");
                // optLong gives 0 for a missing key, so the text is "0"; 123 gives "123".
                vo.crowdfundingId = orderInfo.optLong("crowdfundingId")+"";

            }
        }
        return vo;
    }
}
