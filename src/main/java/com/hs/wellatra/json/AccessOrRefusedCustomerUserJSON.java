/*
 * Turns the wrapped reply of a customer access or refusal call into either its message text or a
 * LockCustomer. Each method first strips the outer wrapper with the inherited XML2JSON, so it must
 * receive the raw reply. It then reads fixed keys with org.json, and any JSONException is printed
 * and swallowed.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.LockCustomer;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessOrRefusedCustomerUserJSON extends BaseJSON {

	/**
	 * Gives the same result as the inherited errorMessage, but unwraps with XML2JSON from BaseJSON
	 * rather than JSONUtil. A missing or unreadable "msg" yields the empty string.
	 */
	public static String getErrorMsg(String result) {
		result = XML2JSON(result);
		String msg = "";
		try {
			JSONObject json = new JSONObject(result);
			msg = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	/**
	 * Reads the customer from data.objCus. On a JSONException the setters that already ran stay
	 * applied, so a missing "Sex" key returns an object with only Id, AId, OpenId and NickName
	 * set.
	 */
	public static LockCustomer getCustomer(String result){
		result = XML2JSON(result);
		LockCustomer customer = new LockCustomer();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			JSONObject objCus = data.getJSONObject("objCus");
			customer.setId(objCus.getInt("Id"));
			customer.setAid(objCus.getInt("AId"));
			customer.setOpenid(objCus.getString("OpenId"));
			customer.setNickname(objCus.getString("NickName"));
			customer.setSex(objCus.getString("Sex"));
			customer.setCity(objCus.getString("City"));
			customer.setCountry(objCus.getString("Country"));
			customer.setProvince(objCus.getString("Province"));
			customer.setLanguage(objCus.getString("Language"));
			customer.setHeadimageurl(objCus.getString("HeadImgUrl"));
			customer.setSubscribetime(objCus.getString("SubscribeTime"));
			customer.setLastmsg(objCus.getString("LastMsg"));
			customer.setIslock(objCus.getBoolean("IsLock"));
			customer.setLocktime(objCus.getString("LockTime"));
			customer.setUsreply(objCus.getBoolean("IsReply"));
			customer.setReplytime(objCus.getString("ReplyTime"));
			customer.setIsdel(objCus.getBoolean("IsDel"));
			customer.setFristaddtime(objCus.getString("FirstAddTime"));
			customer.setLastaddtime(objCus.getString("LastAddTime"));
			customer.setMsgtime(objCus.getInt("MsgTimes"));
			customer.setWeimobid(objCus.getString("WellatraId"));
			customer.setMarkname(objCus.getString("MarkName"));
			customer.setMark(objCus.getString("Mark"));
			customer.setChannel(objCus.getInt("Channel"));
			customer.setAddress(objCus.getString("Address"));
			customer.setAddtime(objCus.getString("AddTime"));
			customer.setVip(objCus.getString("VIP"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return customer;
	}

}
