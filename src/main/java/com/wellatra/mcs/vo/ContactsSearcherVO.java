/*
 * Turns a contact-search result into a view object. The String overload parses the text and
 * delegates to the JSONObject overload, which maps server keys onto fields and then derives
 * userInfoId from fromType.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsSearcherVO extends BaseVO {
	public String avatar;
	public String name;
	public String msg;
	public boolean isRecep;
	public boolean canContract;
	public int fromType;
	public long aId;
	public String openId;
	public String wellatraOpenId;
	public String userInfoId;
	public String createTime;
	public String hxId;

	public static ContactsSearcherVO buildBeanFromJson(String json) {
		ContactsSearcherVO contactsSearcherVO = null;
		if (!TextUtils.isEmpty(json))
			try {
				JSONObject jSONObject = new JSONObject(json);

				contactsSearcherVO =buildBeanFromJson(jSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return contactsSearcherVO;
	}
	
	/**
	 * Null input gives null. Server keys differ from field names here: headUrl becomes avatar,
	 * nickName becomes name and huanXinId becomes hxId.
	 */
	public static ContactsSearcherVO buildBeanFromJson(JSONObject jSONObject) {
		ContactsSearcherVO vo = null;
		if (jSONObject != null)
		{
			vo=new ContactsSearcherVO();
			vo.avatar=jSONObject.optString("headUrl");
			vo.name=jSONObject.optString("nickName");
			// msg takes the createTime value, so msg and createTime hold the same string.
			vo.msg=jSONObject.optString("createTime");
			// optBoolean gives false and optInt gives 0 when the key is missing.
			vo.canContract=jSONObject.optBoolean("canContract");
			vo.isRecep=jSONObject.optBoolean("recep");
			vo.fromType=jSONObject.optInt("fromType");
			vo.aId=jSONObject.optLong("aId");
			
			vo.openId=jSONObject.optString("openId");
			vo.wellatraOpenId=jSONObject.optString("wellatraOpenId");
			vo.createTime=jSONObject.optString("createTime");
			vo.hxId=jSONObject.optString("huanXinId");
			
			// openId is used when fromType is 1, otherwise wellatraOpenId. A missing fromType reads
			// as 0 and so picks wellatraOpenId.
			if(vo.fromType==1)
				vo.userInfoId=vo.openId;
			else
				vo.userInfoId=vo.wellatraOpenId;
		}
		return vo;
	}

}
