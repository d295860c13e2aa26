/*
 * Builds the shop header summary. The avatar and name come from the current account held by
 * MCSApplication, not from the JSON, while the pending counts and yesterday's figures are read
 * from the JSON and stored as strings. The string overload parses and delegates to the JSON-object
 * overload, and both return null for empty, null or unparseable input. A third factory fills every
 * field with fixed literals without reading any JSON.
 */
package com.wellatra.shopbusiness.vo;

import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageMongShopAvatarVO extends BaseVO {

    /**
     * 店铺头像
     */
    public String avatar;

    /**
     * 店铺名称
     */
    public String name;
    /**
     * 待发货数量
     */
    public String numWaitSend;

    /**
     * 待退货数量
     */
    public String numWaitRight;

    /**
     * 已卖完的商品数量
     */
    public String numSellOut;

    /**
     * 昨日累计过账金额
     */
    public String mountYestoday;

    /**
     * 昨日订单数量
     */
    public String numOrderYestoday;

    public static MainPageMongShopAvatarVO buildBeanFromJson(String json) {
        MainPageMongShopAvatarVO vo = null;
        if (TextUtils.isEmpty(json)) {
            vo = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                vo = MainPageMongShopAvatarVO.buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vo;
    }

    public static MainPageMongShopAvatarVO buildBeanFromJson(JSONObject json) {
        MainPageMongShopAvatarVO vo = null;
        if (null == json) {
            vo = null;
        } else {
            vo = new MainPageMongShopAvatarVO();
            // Needs MCSApplication to hold user info with a current account at call time; the JSON
            // passed in is never consulted for these two fields.
            vo.avatar = MCSApplication.getInstance().getUserInfo().currentAccoutVO.avatar;
            vo.name = MCSApplication.getInstance().getUserInfo().currentAccoutVO.name;
            // Counts become text through string concatenation, so a missing key becomes "0" and 7
            // becomes "7".
            vo.numWaitSend = json.optInt("toBeShippedCount") + "";
            vo.numWaitRight = json.optInt("toBeRefundCount") + "";
            vo.numSellOut = json.optInt("soldOutGoodsCount") + "";
            // optDouble gives NaN for a missing amount, so the text becomes "NaN"; 12.5 becomes
            // "12.5".
            vo.mountYestoday = json.optDouble("tradingAmount") + "";
            vo.numOrderYestoday = json.optInt("orderCount") + "";
        }
        return vo;
    }

    public static MainPageMongShopAvatarVO buildBeanFromTest() {
        MCSApplication.getInstance().getUserInfo();
        MainPageMongShopAvatarVO vo = null;
        vo = new MainPageMongShopAvatarVO();
        vo.avatar = "http://img4.imgtn.bdimg.com/it/u=4236942158,2307642402&fm=21&gp=0.jpg";
        vo.name = "青菜";
        vo.numWaitSend = "18";
        vo.numWaitRight = "18";
        vo.numSellOut = "18";
        vo.mountYestoday = "18";
        vo.numOrderYestoday = "18";
        return vo;
    }

}
