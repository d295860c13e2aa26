/*
 * Holds one service-account message and builds it from JSON. buildBeanFromJson(String) parses the
 * text and hands the object to buildBeanFromJson(JSONObject), which copies the scalar fields with
 * opt getters and turns the goods, content and button arrays into GoodsVO, ContentVO and ButtonVO
 * lists. Whether buttons are kept depends on the logged-in user's account info read from
 * MCSApplication at parse time, so the same JSON can yield different button lists for different
 * users. isShowDate and isHasGoods answer display questions from the parsed fields.
 */
package com.wellatra.message.vo;

import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.PowerAccountRole;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共服务号消息VO
 */
public class CommonVO extends BaseVO {

    public boolean deal;//是否已经处理
    public String addTime;
    public String pushTime;
    public String event;//事件指令
    public String returnOrderId;//订单返回退货id

    public String moduleType;// 模块类型
    public int activityType;//活动类型,
    public String contentType;//内容类型

    public String crowdFundingId;

    /**
     * These are the values kldType may hold. Because kldType is read with optInt, a missing key
     * gives 0, which matches none of them.
     */
    public static final int KLD_TYPE_RECEIVABLES = 1;
    public static final int KLD_TYPE_ORDER = 2;
    public static final int KLD_TYPE_RECHARGE = 3;
    public static final int KLD_TYPE_APPOINTMENT = 4;

    public String orderId;//订单id
    public String payType;//订单 实付类型
    public int kldType;// 1 收款 2 点单 3 充值 4 预约
    public String orderNo;//订单编号

    public String openId;

    public String state;
    public String title;
    public String footer;//底部信息
    public String detailsUrl;//详情链接地址

    public ArrayList<ContentVO> contentVOs;
    public ArrayList<GoodsVO> goodsVOs;
    public ArrayList<ButtonVO> buttonVOs;

    /**
     * Returns true only when goodsVOs is non-null and non-empty. A list that holds only null
     * entries still counts as having goods.
     */
    public boolean isHasGoods(){
        if (goodsVOs!=null&&goodsVOs.size()!=0){
            return true;
        }
        return false;
    }

    public static CommonVO buildBeanFromJson(String json) {
        // Empty or null text returns null. Text that is not a JSON object is logged by the catch
        // and also returns null, so callers must handle null either way.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            CommonVO commonVO = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                commonVO = buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return commonVO;
        }
    }

    public static CommonVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            CommonVO commonVO = new CommonVO();
            // The opt getters never throw: a missing string key becomes an empty string, a missing
            // int becomes 0 and a missing boolean becomes false. moduleType must be assigned
            // before the button block, because isParseButton reads it.
            commonVO.moduleType = jsonObject.optString("moduleType");
            commonVO.contentType = jsonObject.optString("contentType");
            commonVO.title = jsonObject.optString("title");
            commonVO.state = jsonObject.optString("state");
            commonVO.deal = jsonObject.optBoolean("deal");
            commonVO.activityType = jsonObject.optInt("activityType");
            commonVO.addTime = jsonObject.optString("addTime");
            commonVO.pushTime = jsonObject.optString("pushTime");
            commonVO.kldType = jsonObject.optInt("kldType");
            commonVO.orderId = jsonObject.optString("orderId");
            commonVO.footer = jsonObject.optString("footer");
            commonVO.detailsUrl = jsonObject.optString("detailsUrl");
            commonVO.event = jsonObject.optString("event");
            commonVO.orderNo = jsonObject.optString("orderNo");
            commonVO.openId = jsonObject.optString("openId");
            commonVO.crowdFundingId = jsonObject.optString("crowdFundingId");
            commonVO.payType = jsonObject.optString("payType");
            commonVO.returnOrderId=jsonObject.optString("returnOrderId");

            JSONArray goodsArray = jsonObject.optJSONArray("goods");
            // Each list is created even when its array is missing, so none of the three lists is
            // null after parsing. An array entry that is not an object makes optJSONObject return
            // null, and that null is stored as an element.
            commonVO.goodsVOs = new ArrayList<>();
            if (goodsArray != null && goodsArray.length() > 0) {
                for (int i = 0; i < goodsArray.length(); ++i) {
                    commonVO.goodsVOs.add(GoodsVO.parseFromJson(goodsArray.optJSONObject(i)));
                }
            }

            JSONArray contentArray = jsonObject.optJSONArray("content");
            commonVO.contentVOs = new ArrayList<>();
            if (contentArray != null && contentArray.length() > 0) {
                for (int i = 0; i < contentArray.length(); ++i) {
                    commonVO.contentVOs.add(ContentVO.parseFromJson(contentArray.optJSONObject(i)));
                }
            }

            JSONArray btnArray = jsonObject.optJSONArray("button");
            commonVO.buttonVOs = new ArrayList<>();
            // Buttons are kept when the array is non-empty and the role allows this module, or
            // whenever msAccountInfo is set, whatever the role. For example, moduleType "wporder"
            // with wangpuOrder true, wangpuAggregate false and no msAccountInfo leaves buttonVOs
            // empty. The inner null check is needed because the second condition can be true when
            // there is no "button" array.
            if ((btnArray != null && btnArray.length() > 0 && commonVO.isParseButton())|| MCSApplication.getInstance().getUserInfo().msAccountInfo!=null) {
                if (btnArray!=null){
                    for (int i = 0; i < btnArray.length(); ++i) {
                        commonVO.buttonVOs.add(ButtonVO.parseFromJson(btnArray.optJSONObject(i)));
                    }
                }
            }
            return commonVO;
        }
    }

    /**
     * Gates button parsing on the current account role. No role or an empty moduleType gives
     * false. "wporder" needs both wangpuOrder and wangpuAggregate, "wpreturnorder" needs
     * wangpuActivist and wangpuAggregate, and "appointment" needs wangpuSubscribe. Any other
     * non-empty module type is allowed.
     */
    private boolean isParseButton(){
        PowerAccountRole powerAccountRole =MCSApplication.getInstance().getUserInfo().curAccountRole;
        if (powerAccountRole==null||(StringUtils.isEmpty(moduleType))){
            return false;
        }else if (StringUtils.isEqual(moduleType,"wporder")&&!(powerAccountRole.wangpuOrder&&powerAccountRole.wangpuAggregate)){
            return false;
        }else if (StringUtils.isEqual(moduleType,"wpreturnorder")&&!(powerAccountRole.wangpuActivist&&powerAccountRole.wangpuAggregate)){
            return false;
        }else if (StringUtils.isEqual(moduleType,"appointment")&&!powerAccountRole.wangpuSubscribe){
            return false;
        }else {
            return true;
        }
    }

    public boolean isShowDate() {
        // Returns true for the ten module types listed here. Others, such as "appointment" or
        // "ztorder", give false.
        return StringUtils.isEqual("wpreturnorder", moduleType) || StringUtils.isEqual("wporder", moduleType) || StringUtils.isEqual("wellatra", moduleType) || StringUtils.isEqual("kld", moduleType) || StringUtils.isEqual("kldreturnorder", moduleType) || StringUtils.isEqual("newappointment", moduleType) || StringUtils.isEqual("wzx", moduleType) || StringUtils.isEqual("dmdorder", moduleType) || StringUtils.isEqual("dmdrecharge", moduleType)  || StringUtils.isEqual("dmdconsume", moduleType) ;
    }

    public static class GoodsVO {

        public String image;
        public String title;
        public String num;
        public String subtitle;

        /**
         * A null object returns null, which is how a non-object array entry becomes a null element
         * in the owning list. Missing keys become empty strings.
         */
        public static GoodsVO parseFromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            } else {
                GoodsVO goodsVO = new GoodsVO();
                goodsVO.image = jsonObject.optString("image");
                goodsVO.title = jsonObject.optString("title");
                goodsVO.num = jsonObject.optString("num");
                goodsVO.subtitle = jsonObject.optString("subtitle");
                return goodsVO;
            }
        }
    }

    public static class ContentVO {
        public String key;
        public String value;
        public String type;

        public static ContentVO parseFromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            } else {
                ContentVO contentVO = new ContentVO();
                contentVO.key = jsonObject.optString("key");
                contentVO.value = jsonObject.optString("value");
                contentVO.type = jsonObject.optString("type");
                return contentVO;
            }
        }
    }

    public static class ButtonVO {
        public String name;
        public String color;
        public String event;

        public static ButtonVO parseFromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            } else {
                ButtonVO vo = new ButtonVO();
                vo.name = jsonObject.optString("name");
                vo.color = jsonObject.optString("color");
                vo.event = jsonObject.optString("event");
                return vo;
            }
        }
    }

}
