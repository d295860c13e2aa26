/*
 * Converts a fan profile between JSON and fields. buildBeanFromJson reads server keys into fields,
 * and toJson writes a subset back out. Reading toJson output back through buildBeanFromJson
 * restores only avatar, nickname and mobile.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FransInfoVO extends BaseVO {
	public String avatar;
	public String nickname;
	public String fansSex;
	public String fansArea;
	public String mobile;
	public String memberLevel;
	public String memberBalance;
	public String memberScore;
	public String orderNum;
	public String allCostMoney;
	public String flagContent;
	public String memberId;
	public String openId;
	public String wellatraOpenId;
	public String remark;

	/**
	 * Returns null for null, empty or unparseable text; parse errors are printed, not thrown.
	 */
	public static FransInfoVO buildBeanFromJson(String json) {
		FransInfoVO fransInfoVO = null;
		if (!TextUtils.isEmpty(json))
			try {
				JSONObject jSONObject = new JSONObject(json);

				fransInfoVO =buildBeanFromJson(jSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return fransInfoVO;
	}
	
	public static FransInfoVO buildBeanFromJson(JSONObject jSONObject) {
		FransInfoVO vo = null;
		if (jSONObject != null)
		{
			vo=new FransInfoVO();
			// avatar comes from weiXinHeadimgurl, and fansSex and fansArea come from sex and area.
			vo.avatar=jSONObject.optString("weiXinHeadimgurl");
			vo.nickname=jSONObject.optString("nickname");
			vo.fansSex=jSONObject.optString("sex");
			vo.fansArea=jSONObject.optString("area");
			vo.mobile=jSONObject.optString("mobile");
			// Member fields are renamed on the way in: cName becomes memberLevel, coin becomes
			// memberBalance and points becomes memberScore.
			vo.memberLevel=jSONObject.optString("cName");
			vo.memberBalance=jSONObject.optString("coin");
			vo.memberScore=jSONObject.optString("points");
			vo.memberId=jSONObject.optString("memberId");
			vo.wellatraOpenId=jSONObject.optString("wellatraOpenId");
			vo.openId=jSONObject.optString("openId");
			// orderNum and allCostMoney come from vshopOrderCount and vshopDealAmount, and
			// flagContent comes from mark; all of them stay strings.
			vo.orderNum=jSONObject.optString("vshopOrderCount");
			vo.allCostMoney=jSONObject.optString("vshopDealAmount");
			vo.flagContent=jSONObject.optString("mark");
			vo.remark=jSONObject.optString("remark");
		}
		return vo;
	}
	
	/**
	 * Returns null for null input. The written keys are the field names, not the server keys read
	 * above, except weiXinHeadimgurl, nickname and mobile. memberId, openId, wellatraOpenId and
	 * remark are not written. A null field leaves its key out.
	 */
	public static String toJson(FransInfoVO fransInfoVO) {
		if(fransInfoVO==null)
			return null;
		JSONObject jSONObject=new JSONObject();
		// A JSONException stops the remaining puts, but the keys written so far are still
		// returned.
		try {
			jSONObject.put("weiXinHeadimgurl", fransInfoVO.avatar);
			jSONObject.put("nickname", fransInfoVO.nickname);
			jSONObject.put("fansSex", fransInfoVO.fansSex);
			jSONObject.put("fansArea", fransInfoVO.fansArea);
			jSONObject.put("mobile", fransInfoVO.mobile);
			jSONObject.put("memberLevel", fransInfoVO.memberLevel);
			jSONObject.put("memberBalance", fransInfoVO.memberBalance);
			jSONObject.put("memberScore", fransInfoVO.memberScore);
			jSONObject.put("orderNum", fransInfoVO.orderNum);
			jSONObject.put("allCostMoney", fransInfoVO.allCostMoney);
			jSONObject.put("flagContent", fransInfoVO.flagContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject.toString();
	}

}
