/*
 * Builds a shop summary for the main page. avatar and name come from the current account in the
 * application's user info, while the counts and the amount come from JSON and are turned into
 * strings. buildBeanFromTest returns fixed sample values instead.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.mcs.MCSApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageMongShopAvatarVO extends BaseVO {
	public String avatar;
	public String name;
	public String numWaitSend;
	public String numWaitRight;
	public String numSellOut;
	public String mountYestoday;
	public String numOrderYestoday;

	public static MainPageMongShopAvatarVO buildBeanFromJson(String json) {
		MainPageMongShopAvatarVO mainPageMongShopAvatarVO = null;
		if (!TextUtils.isEmpty(json))
			try {
				JSONObject jSONObject = new JSONObject(json);

				mainPageMongShopAvatarVO =buildBeanFromJson(jSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return mainPageMongShopAvatarVO;
	}
	
	public static MainPageMongShopAvatarVO buildBeanFromJson(JSONObject jSONObject) {
		MainPageMongShopAvatarVO vo = null;
		if (jSONObject != null)
		{
			// Requires getUserInfo().currentAccoutVO to be set, since both fields read it
			// directly.
			vo=new MainPageMongShopAvatarVO();
			vo.avatar=MCSApplication.getInstance().getUserInfo().currentAccoutVO.avatar;
			vo.name=MCSApplication.getInstance().getUserInfo().currentAccoutVO.name;
			// Numbers become text by concatenation: a missing count gives "0", and tradingAmount
			// 12.5 gives "12.5", while a missing tradingAmount gives "NaN".
			vo.numWaitSend=jSONObject.optInt("toBeShippedCount")+"";
			vo.numWaitRight=jSONObject.optInt("toBeRefundCount")+"";
			vo.numSellOut=jSONObject.optInt("soldOutGoodsCount")+"";
			vo.mountYestoday=jSONObject.optDouble("tradingAmount")+"";
			vo.numOrderYestoday=jSONObject.optInt("orderCount")+"";
		}
		return vo;
	}

	
	public static MainPageMongShopAvatarVO buildBeanFromTest() {
		MCSApplication.getInstance().getUserInfo();
		// Every count field is "18", and no JSON is read.
		MainPageMongShopAvatarVO vo = new MainPageMongShopAvatarVO();
		vo.avatar="http://img4.imgtn.bdimg.com/it/u=4236942158,2307642402&fm=21&gp=0.jpg";
		vo.name ="青菜";
		vo.numWaitSend ="18";
		vo.numWaitRight ="18";
		vo.numSellOut ="18";
		vo.mountYestoday ="18";
		vo.numOrderYestoday = "18";
		
		return vo;
	}

}
