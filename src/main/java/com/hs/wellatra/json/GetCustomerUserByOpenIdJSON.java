/*
 * Builds a LockCustomer from a reply whose "data" object is the customer itself. It uses the same
 * keys and setter mapping as AccessOrRefusedCustomerUserJSON.getCustomer, which reads them from
 * data.objCus instead.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.LockCustomer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerUserByOpenIdJSON extends BaseJSON {

	/**
	 * Keys map to setters as they stand, such as "WellatraId" to setWeimobid, "IsReply" to
	 * setUsreply and "FirstAddTime" to setFristaddtime. Renaming either side breaks the match. On
	 * a JSONException the object is returned with only the fields read before the failing key.
	 */
	public static LockCustomer parse(String result) {
		result = XML2JSON(result);
		LockCustomer customer = new LockCustomer();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			customer.setId(data.getInt("Id"));
			customer.setAid(data.getInt("AId"));
			customer.setOpenid(data.getString("OpenId"));
			customer.setNickname(data.getString("NickName"));
			customer.setSex(data.getString("Sex"));
			customer.setCity(data.getString("City"));
			customer.setCountry(data.getString("Country"));
			customer.setProvince(data.getString("Province"));
			customer.setLanguage(data.getString("Language"));
			customer.setHeadimageurl(data.getString("HeadImgUrl"));
			customer.setSubscribetime(data.getString("SubscribeTime"));
			customer.setLastmsg(data.getString("LastMsg"));
			// IsLock, IsReply and IsDel are read as booleans, and MsgTimes and Channel as ints. A
			// value that cannot be read as that type raises a JSONException.
			customer.setIslock(data.getBoolean("IsLock"));
			customer.setLocktime(data.getString("LockTime"));
			customer.setUsreply(data.getBoolean("IsReply"));
			customer.setReplytime(data.getString("ReplyTime"));
			customer.setIsdel(data.getBoolean("IsDel"));
			customer.setFristaddtime(data.getString("FirstAddTime"));
			customer.setLastaddtime(data.getString("LastAddTime"));
			customer.setMsgtime(data.getInt("MsgTimes"));
			customer.setWeimobid(data.getString("WellatraId"));
			customer.setMarkname(data.getString("MarkName"));
			customer.setMark(data.getString("Mark"));
			customer.setChannel(data.getInt("Channel"));
			customer.setAddress(data.getString("Address"));
			customer.setAddtime(data.getString("AddTime"));
			customer.setVip(data.getString("VIP"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return customer;
	}

}
