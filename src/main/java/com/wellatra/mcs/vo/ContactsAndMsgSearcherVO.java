/*
 * Builds a holder of contact and chat-search display strings from JSON. The String overload parses
 * the text and hands the parsed object to the JSONObject overload. That overload copies each field
 * from the key of the same name.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsAndMsgSearcherVO extends BaseVO {
	public String contacts;
	public String avatar;
	public String name;
	public String msg;

	public String title;
	public String chatHistory;
	public String avatarChat;
	public String nameChat;
	public String time;
	public String msgChat;
	
	/**
	 * Returns null for null or empty text and for text that does not parse as a JSON object; the
	 * parse error is printed, not thrown.
	 */
	public static ContactsAndMsgSearcherVO buildBeanFromJson(String json) {
		ContactsAndMsgSearcherVO contactsSearcherVO = null;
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
	 * Null input gives null; a missing key gives an empty string rather than null.
	 */
	public static ContactsAndMsgSearcherVO buildBeanFromJson(JSONObject jSONObject) {
		ContactsAndMsgSearcherVO vo = null;
		if (jSONObject != null)
		{
			vo=new ContactsAndMsgSearcherVO();
			vo.contacts=jSONObject.optString("contacts");
			vo.avatar=jSONObject.optString("avatar");
			vo.name=jSONObject.optString("name");
			vo.msg=jSONObject.optString("msg");
			vo.title=jSONObject.optString("title");
			vo.chatHistory=jSONObject.optString("chatHistory");
			vo.avatarChat=jSONObject.optString("avatarChat");
			vo.nameChat=jSONObject.optString("nameChat");
			vo.time=jSONObject.optString("time");
			vo.msgChat=jSONObject.optString("msgChat");

		}
		return vo;
	}
   

}
