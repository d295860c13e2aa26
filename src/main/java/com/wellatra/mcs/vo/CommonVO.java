/*
 * Models one message card, parsed from JSON into scalar fields plus three lists built by the
 * nested classes: goods, content key-value lines and buttons. Buttons are parsed only when the
 * current account role permits handling the card's moduleType. The same JSON can therefore yield
 * an empty button list for one role and a filled one for another. isHasGoods and isShowDate answer
 * simple questions about the parsed card.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonVO extends BaseVO {

    public String moduleType,contentType,title,state,footer,detailsUrl,event,orderId,orderNo,openId,crowdFundingId,payType,returnOrderId,addTime,pushTime;
    public ArrayList<GoodsVO> goodsVOs;
    public ArrayList<ContentVO> contentVOs;
    public ArrayList<ButtonVO> buttonVOs;
    public boolean deal;//是否已经处理（微信订单）
    public int activityType,kldType;//0	中奖	1 谢谢参与
    /**
     * These are the values kldType takes. Parsing reads kldType with optInt, so a missing key
     * gives 0, which matches none of them.
     */
    public static final int KLD_TYPE_RECEIVABLES = 1;//售卖
    public static final int KLD_TYPE_ORDER = 2;//购物
    public static final int KLD_TYPE_RECHARGE = 3;//充值
    public static final int KLD_TYPE_APPOINTMENT = 4;//预约

    public boolean isHasGoods(){
        // False for a null or empty goods list; after parsing, the list is never null.
        return (goodsVOs!=null&&goodsVOs.size()!=0)?true:false;
    }

    public static CommonVO buildBeanFromJson(String json){
        // Null or empty text and invalid JSON both return null; the parse error is printed.
        if(TextUtils.isEmpty(json))return null;
        CommonVO commonGoodsVo = null;
        try {
            JSONObject jsonObject=new JSONObject(json);
            commonGoodsVo = buildBeanFromJson(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return commonGoodsVo;
    }

    public static CommonVO buildBeanFromJson(JSONObject jsonObject) {
        if(jsonObject == null) return null;
        CommonVO commonGoodsVo = new CommonVO();
        // moduleType is read before the button array because isParseButton, called below on this
        // instance, decides from it.
        commonGoodsVo.moduleType = jsonObject.optString("moduleType");
        commonGoodsVo.contentType = jsonObject.optString("contentType");
        commonGoodsVo.title = jsonObject.optString("title");
        commonGoodsVo.state = jsonObject.optString("state");
        commonGoodsVo.deal = jsonObject.optBoolean("deal");
        commonGoodsVo.activityType = jsonObject.optInt("activityType");
        commonGoodsVo.addTime = jsonObject.optString("addTime");
        commonGoodsVo.pushTime = jsonObject.optString("pushTime");
        commonGoodsVo.kldType = jsonObject.optInt("kldType");
        commonGoodsVo.orderId = jsonObject.optString("orderId");
        commonGoodsVo.footer = jsonObject.optString("footer");
        commonGoodsVo.detailsUrl = jsonObject.optString("detailsUrl");
        commonGoodsVo.event = jsonObject.optString("event");
        commonGoodsVo.orderNo = jsonObject.optString("orderNo");
        commonGoodsVo.openId = jsonObject.optString("openId");
        commonGoodsVo.crowdFundingId = jsonObject.optString("crowdFundingId");
        commonGoodsVo.payType = jsonObject.optString("payType");
        commonGoodsVo.returnOrderId = jsonObject.optString("returnOrderId");

        JSONArray goodsList = jsonObject.optJSONArray("goods");
        // Each list is created even when its array is absent, so parsed cards always have
        // non-null, possibly empty lists. An array element that is not an object adds a null
        // entry.
        commonGoodsVo.goodsVOs = new ArrayList<>();
        if(goodsList!=null&&goodsList.length()>0){
            for(int i = 0;i<goodsList.length();i++){
                commonGoodsVo.goodsVOs.add(GoodsVO.buildGoodsFromJson(goodsList.optJSONObject(i)));
            }
        }

        JSONArray contentList=jsonObject.optJSONArray("content");
        commonGoodsVo.contentVOs =new ArrayList<>();
        if (contentList != null&&contentList.length()>0) {
            for (int i = 0; i < contentList.length(); i++) {
                commonGoodsVo.contentVOs.add(ContentVO.buildContentFromJson(contentList.optJSONObject(i)));
            }
        }
        JSONArray buttonList=jsonObject.optJSONArray("button");
        commonGoodsVo.buttonVOs =new ArrayList<>();
        if (buttonList != null&&buttonList.length()>0) {
            // Without permission the button array is skipped entirely, and buttonVOs stays empty.
            if(commonGoodsVo.isParseButton()){
                for (int i = 0; i < buttonList.length(); i++) {
                    commonGoodsVo.buttonVOs.add(ButtonVO.buildButtonFromJson(buttonList.optJSONObject(i)));
                }
            }

        }

        return commonGoodsVo;
    }

    //是否有权限来解析按钮，根据权限是否有按钮
    private boolean isParseButton( ) {
        // Reads curAccountRole directly from the application's user info. No role, or an empty
        // moduleType, means no buttons.
        PowerAccountRole curAccountRole = MCSApplication.getInstance().getUserInfo().curAccountRole;
        if(curAccountRole!=null&&!StringUtils.isEmptyText(moduleType)){
                // Each clause passes unless moduleType names a guarded type. wporder needs
                // wporderHandlePower and orderPower, wpreturnorder needs wpreturnorderHandlePower
                // and orderPower, and appointment needs appointmentHandlePower. Any other type,
                // for example kld, passes all three clauses and returns true.
                if((!StringUtils.isEqual(moduleType,"wporder")||(curAccountRole.wporderHandlePower&&curAccountRole.orderPower))&&
                    (!StringUtils.isEqual(moduleType,"wpreturnorder")||(curAccountRole.wpreturnorderHandlePower&&curAccountRole.orderPower))&&
                        (!StringUtils.isEqual(moduleType,"appointment")||curAccountRole.appointmentHandlePower)){
                    return true;
                }
        }

        return false;
    }

    public boolean isShowDate() {
        // The seven literals equal type constant values in CommonMsgVO, such as wporder and
        // newappointment; any other type returns false.
        return StringUtils.isEqual( "wpreturnorder", moduleType)
                ||StringUtils.isEqual( "wporder", moduleType)||
                StringUtils.isEqual( "wellatra", moduleType)||
                StringUtils.isEqual( "kld", moduleType)||
                StringUtils.isEqual("kldreturnorder", moduleType)||
                StringUtils.isEqual("newappointment", moduleType)||
                StringUtils.isEqual("wzx", moduleType);

    }

    /**
     * One goods line of a card. All four fields are read as strings, so num keeps its JSON text
     * form.
     */
    public static class GoodsVO {
        public String image,title,num,subtitle;

        public static GoodsVO buildGoodsFromJson(JSONObject jsonObject) {
            if(jsonObject == null) return null;
            GoodsVO goodsVo = new GoodsVO();
            goodsVo.image = jsonObject.optString("image");
            goodsVo.title = jsonObject.optString("title");
            goodsVo.num = jsonObject.optString("num");
            goodsVo.subtitle = jsonObject.optString("subtitle");
            return goodsVo;
        }

    }

    /**
     * One key-value line of the card body, with a type string kept alongside.
     */
    public static class ContentVO {
        public String key,value,type;

        public static ContentVO buildContentFromJson(JSONObject jsonObject) {
            if(jsonObject == null) return null;
            ContentVO contentVO = new ContentVO();
            contentVO.key = jsonObject.optString("key");
            contentVO.value = jsonObject.optString("value");
            contentVO.type = jsonObject.optString("type");
            return contentVO;
        }

    }

    /**
     * One action button with its name, color and event strings; a null object gives null.
     */
    public static class ButtonVO {
        public String name,color,event;

        public static ButtonVO buildButtonFromJson(JSONObject jsonObject) {
            if(jsonObject == null) return null;
            ButtonVO button = new ButtonVO();
            button.name = jsonObject.optString("name");
            button.color = jsonObject.optString("color");
            button.event = jsonObject.optString("event");
            return button;
        }

    }
}
