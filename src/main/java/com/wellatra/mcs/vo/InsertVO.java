/*
 * Builds a conversation list entry from JSON. The String overload parses the text and delegates to
 * the JSONObject overload, which maps server keys to fields and derives userInfoId from fansType.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertVO extends BaseVO {
	public String avatar;
	public String name;
	public String time;
	public String msg;
	public long count;
	public String aId;
	public String openId;
	public String wellatraOpenId;
	public String outCusName;
	public boolean isFlag;
	public String userInfoId;
	public int fansType;
	public String hxId;
	public String token;
	public int recepType;
	public long id;

	/**
	 * Null, empty or malformed text returns null; the parse error is only printed.
	 */
	public static InsertVO buildBeanFromJson(String json) {
		
		InsertVO insertVO = null;
		if (!TextUtils.isEmpty(json))
			try {
				JSONObject jSONObject = new JSONObject(json);

				insertVO =buildBeanFromJson(jSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return insertVO;
	}
	
	public static InsertVO buildBeanFromJson(JSONObject jSONObject) {
		InsertVO vo = null;
		if (jSONObject != null)
		{
			vo=new InsertVO();
			vo.avatar=jSONObject.optString("headUrl");
			vo.name=jSONObject.optString("nickName");
			// time and msg come from lastContactTime and lastMessageContext; count is
			// notReadCount, which is 0 when missing.
			vo.time=jSONObject.optString("lastContactTime");
			vo.msg=jSONObject.optString("lastMessageContext");
			vo.count=jSONObject.optLong("notReadCount");
			// aId is kept as a string here.
			vo.aId=jSONObject.optString("aId");
			vo.openId=jSONObject.optString("openId");
			vo.wellatraOpenId=jSONObject.optString("wellatraOpenId");
			vo.outCusName=jSONObject.optString("outCusName");
			// isFlag is the remark key read as a boolean, and it is false when missing.
			vo.isFlag=jSONObject.optBoolean("remark");
			vo.fansType=jSONObject.optInt("fromType");
			vo.hxId=jSONObject.optString("huanXinId");
			vo.token=jSONObject.optString("token");
			vo.recepType=jSONObject.optInt("recepType");
			// id is read with optInt and widened to long; a missing id gives 0.
			vo.id=jSONObject.optInt("id");
			// openId is used when fansType is 1, otherwise wellatraOpenId. A missing fromType gives
			// 0 and so picks wellatraOpenId.
			if(vo.fansType==1)
				vo.userInfoId=vo.openId;
			else
				vo.userInfoId=vo.wellatraOpenId;
			
		}
		return vo;
	}
   

}
