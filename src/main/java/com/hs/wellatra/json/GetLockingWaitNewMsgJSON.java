/*
 * Turns a server reply, converted from XML to JSON by the inherited XML2JSON, into lists of locked
 * customers and customer marks. getLockCustomers reads the data object's CustomerMarks array first
 * and its LockCustomers array second. It then copies each customer's flag, mark text and
 * completion state from the marks that share its OpenId. getCustomerMarks parses the same reply
 * again and also runs getLockCustomers on it, so that each mark can take the head image URL of the
 * customer with the same OpenId. Both methods print any JSONException and return whatever they had
 * built before it.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.CustomerMark;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLockingWaitNewMsgJSON extends BaseJSON {

	/**
	 * 获取未读消息的客户信息
	 */
	public static List<LockCustomer> getLockCustomers(String xml) {
		// The reply's data value must be a JSON object holding both a CustomerMarks and a
		// LockCustomers array; getJSONObject and getJSONArray throw if either is absent or of
		// another type.
		String json = XML2JSON(xml);
		List<LockCustomer> list = new ArrayList<LockCustomer>();
		List<CustomerMark> marklist = new ArrayList<CustomerMark>();
		JSONObject job;
		try {
			job = new JSONObject(json);
			JSONObject jobdata = job.getJSONObject("data");
			// Marks are read completely before any customer because the merge step needs the whole
			// list; a missing or mistyped key in any mark throws here, so the method returns an
			// empty customer list.
			JSONArray jsonArray1 = jobdata.getJSONArray("CustomerMarks");
			if (jsonArray1.length() > 0) {
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jobmark = jsonArray1.getJSONObject(i);
					CustomerMark customerMark = new CustomerMark();
					customerMark.setId(jobmark.getInt("Id"));
					customerMark.setAid(jobmark.getInt("AId"));
					customerMark.setOpenId(jobmark.getString("OpenId"));
					customerMark.setNickName(jobmark.getString("NickName"));
					customerMark.setWellatraId(jobmark.getString("WellatraId"));
					customerMark.setFlag(jobmark.getInt("Flag"));
					customerMark.setMark(jobmark.getString("Mark"));
					customerMark.setAddtime(jobmark.getString("AddTime"));
					customerMark.setComplete(jobmark.getBoolean("IsComplete"));
					marklist.add(customerMark);
				}
			}
			// Customers are appended one by one, so an exception on the third entry still returns
			// the first two, already merged with their marks.
			JSONArray jsonArray = jobdata.getJSONArray("LockCustomers");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject job1 = jsonArray.getJSONObject(i);
					LockCustomer lockCustomer = new LockCustomer();
					lockCustomer.setId(job1.getInt("Id"));
					lockCustomer.setAid(job1.getInt("AId"));
					lockCustomer.setOpenid(job1.getString("OpenId"));
					lockCustomer.setNickname(job1.getString("NickName"));
					lockCustomer.setSex(job1.getString("Sex"));
					lockCustomer.setCity(job1.getString("City"));
					lockCustomer.setCountry(job1.getString("Country"));
					lockCustomer.setProvince(job1.getString("Province"));
					lockCustomer.setLanguage(job1.getString("Language"));
					lockCustomer.setHeadimageurl(job1.getString("HeadImgUrl"));
					lockCustomer.setSubscribetime(job1.getString("SubscribeTime"));
					lockCustomer.setLastmsg(job1.getString("LastMsg"));
					lockCustomer.setIslock(job1.getBoolean("IsLock"));
					lockCustomer.setLocktime(job1.getString("LockTime"));
					lockCustomer.setUsreply(job1.getBoolean("IsReply"));
					lockCustomer.setReplytime(job1.getString("ReplyTime"));
					lockCustomer.setIsdel(job1.getBoolean("IsDel"));
					lockCustomer.setFristaddtime(job1.getString("FirstAddTime"));
					lockCustomer.setLastaddtime(job1.getString("LastAddTime"));
					lockCustomer.setMsgtime(job1.getInt("MsgTimes"));
					lockCustomer.setWeimobid(job1.getString("WellatraId"));
					lockCustomer.setMarkname(job1.getString("MarkName"));
					lockCustomer.setMark(job1.getString("Mark"));
					lockCustomer.setChannel(job1.getInt("Channel"));
					lockCustomer.setAddress(job1.getString("Address"));
					lockCustomer.setAddtime(job1.getString("AddTime"));
					lockCustomer.setVip(job1.getString("VIP"));
					
					LogUtil.d("getMark:"+lockCustomer.getMark());
					LogUtil.d("getMarkname:"+lockCustomer.getMarkname());
					
					// Both an empty value and the literal text "null" become "", so callers see a
					// single empty form for Mark and, just below, for MarkName.
					if(Util.isEmpty(lockCustomer.getMark()) || lockCustomer.getMark().equals("null")){
						lockCustomer.setMark("");
					}
					if(Util.isEmpty(lockCustomer.getMarkname()) || lockCustomer.getMarkname().equals("null")){
						lockCustomer.setMarkname("");
					}
					// 合并该客户的标记信息
					for(int j=0;j<marklist.size();j++){
						CustomerMark customerMark = marklist.get(j);
						// The loop does not break, so every matching mark is applied in turn; with
						// two marks for one OpenId carrying flags 1 then 2, the customer ends with
						// flag 2 and the second mark's text.
						if(lockCustomer.getOpenid().equals(customerMark.getOpenId())){
							lockCustomer.setFlag(customerMark.getFlag());
							lockCustomer.setFlagmark(customerMark.getMark());
							lockCustomer.setIscomplete(customerMark.isComplete());
						}
					}
					list.add(lockCustomer);
				}
			}
		} catch (JSONException e) {
			// The exception is only printed, and the partly filled list is still returned.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Builds the marks together with head image URLs; the reply must satisfy getLockCustomers as
	 * well, since that method parses the same XML.
	 */
	public static List<CustomerMark> getCustomerMarks(String xml) {
		
		List<CustomerMark> list = new ArrayList<>();
        String realjson = XML2JSON(xml);
        // The reply is parsed a second time here; the result is used only for the head URL lookup
        // below and for the size logged next.
        List<LockCustomer> locks = getLockCustomers(xml);
		LogUtil.d("【消息队列尺寸：】" + locks.size());
		try {
			JSONObject root = new JSONObject(realjson);
			JSONObject jobdata = root.getJSONObject("data");
			JSONArray jsonArray = jobdata.getJSONArray("CustomerMarks");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jobmark = jsonArray.getJSONObject(i);
				CustomerMark customerMark = new CustomerMark();
				customerMark.setId(jobmark.getInt("Id"));
				customerMark.setAid(jobmark.getInt("AId"));
				customerMark.setOpenId(jobmark.getString("OpenId"));
				customerMark.setNickName(jobmark.getString("NickName"));
				customerMark.setWellatraId(jobmark.getString("WellatraId"));
				customerMark.setFlag(jobmark.getInt("Flag"));
				customerMark.setMark(jobmark.getString("Mark"));
				customerMark.setAddtime(jobmark.getString("AddTime"));
				customerMark.setComplete(jobmark.getBoolean("IsComplete"));
				// 从对应的锁定客户取头像
				if(locks.size() > 0 ){
					for(LockCustomer lockCustomer:locks){
						// The scan stops at the first customer with the same OpenId; each
						// non-matching customer before it writes "", so for customers A and B and
						// a mark for B the URL goes from "" to B's URL, and with no match it ends
						// as "".
						if(lockCustomer.getOpenid().equals(customerMark.getOpenId())){
							customerMark.setHeadUrl(lockCustomer.getHeadimageurl());
							LogUtil.d("【有图片：】" + customerMark.getHeadUrl());
							break;
						}else{
							customerMark.setHeadUrl("");
						}
					}
				}
				// A mark is added only after all of its fields have been read, so an exception
				// never leaves a half-filled mark in the list.
				list.add(customerMark);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
