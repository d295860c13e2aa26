/*
 * Parses login responses, cutting each one with JSONUtil.XML2JSON and reading either the top-level
 * "code" and "msg" or the "data" object. getLists builds one User per entry of the
 * "PublicAccounts" array in data, and copies the account-wide data fields, the caller's
 * credentials, device identifiers and fixed default settings into each User. getUser reads only
 * the first entry and sets none of those extras. Each method parses the response again on its own,
 * and on a JSONException it prints the trace and returns its fallback: -1, an empty string, or a
 * partly filled object or list.
 */
package com.hs.wellatra.json;

import android.content.Context;

import com.hs.wellatra.entities.User;
import com.hs.wellatra.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginJSON {
	/**
	 * These are values of LoginType as returned by getLoginType; nothing in this class compares
	 * against them.
	 */
	public static final int LOGIN_TYPE_WM = 1;
	public static final int LOGIN_TYPE_GH = 2;

	/**
	 * Named codes to compare with the result of statusCode, which is -1 when parsing fails.
	 */
	public static final int STATUS_200 = 200;
	public static final int STATUS_600 = 600;

	public static int statusCode(String response) {
		// XML2JSON drops the first 78 and last 9 characters, so a response shorter than 87
		// characters throws StringIndexOutOfBoundsException, which the JSONException catch does
		// not handle.
		String str = JSONUtil.XML2JSON(response);
		int msg = -1;
		JSONObject jo;
		try {
			jo = new JSONObject(str);
			msg = jo.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static String errorMessage(String response) {
		String str = JSONUtil.XML2JSON(response);
		String msg = "";
		JSONObject jo;
		try {
			jo = new JSONObject(str);
			msg = jo.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is an empty string when "msg" is missing or the body does not parse.
		return msg;
	}

	public static int getLoginType(String response) {
		String str = JSONUtil.XML2JSON(response);
		int type = -1;
		JSONObject datajo;
		try {
			datajo = new JSONObject(str).getJSONObject("data");
			// The value is read from "data" rather than the top level, and is -1 when either one
			// is absent.
			type = datajo.getInt("LoginType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * An empty PublicAccounts array yields an empty list, and a failure on entry i keeps entries 0
	 * through i-1.
	 */
	public static List<User> getLists(Context context,String response,
			String loginname, String loginpass) {
		String str = JSONUtil.XML2JSON(response);

		List<User> list = new ArrayList<User>();
		JSONArray jarray;
		JSONObject datajo;
		try {
			datajo = new JSONObject(str).getJSONObject("data");
			jarray = datajo.getJSONArray("PublicAccounts");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jo = jarray.getJSONObject(i);
				User user = new User();
				user.setLoginname(loginname);
				user.setLoginpwd(loginpass);
				// Account-wide values come from datajo, not jo, so every User in the list shares
				// them.
				user.setLogintype(datajo.getInt("LoginType"));
				user.setBid(datajo.getInt("BId"));
				user.setMemGrade(datajo.getInt("MemGrade"));
				user.setSlbSocketIp(datajo.getString("SLBSocketIp"));
				user.setSlbPort(datajo.getString("SLBPort"));
				user.setSocketIp(datajo.getString("SocketIp"));
				user.setPort(datajo.getString("Port"));

				user.setAid(jo.getInt("AId"));
				user.setName(jo.getString("Name"));
				user.setId(jo.getInt("Id"));
				user.setNickNme(jo.getString("NickName"));
				user.setUserName(jo.getString("UserName"));
				user.setTel(jo.getString("Tel"));
				user.setHeadUrl(jo.getString("HeadUrl"));
				user.setRole(jo.getInt("Role"));
				user.setAutoGetTimes(jo.getInt("AutoGetTimes"));
				user.setAutoReplyId(jo.getInt("AutoReplyId"));
				user.setAccessReply(jo.getBoolean("IsAccessReply"));
				user.setAccessReply(jo.getString("AccessReply"));
				user.setAutoCloseMin(jo.getInt("AutoCloseMin"));
				user.setAutoCloseReply(jo.getString("AutoCloseReply"));
				user.setLastLoginTime(jo.getString("LastLoginTime"));
				user.setEmail(jo.getString("Email"));
				user.setQq(jo.getString("QQ"));

				// The response carries no settings, so every flag starts at 1 and the leave text
				// starts empty.
				user.setSet_msg_push(1);
				user.setSet_msg_zd(1);
				user.setSet_msg_sy_1(1);
				user.setSet_msg_sy_2(1);
				user.setSet_msg_sy_3(1);
				user.setSet_msg_sy_4(1);
				user.setSet_msg_sy_type(1);
				user.setSet_msg_detail(1);
				user.setSet_nightmode(1);
				user.setSet_leave_autotext("");
				user.setSet_use_pcset(1);
				user.setSet_sync_pc(1);
				user.setSet_assit_wm(1);
				user.setSet_assit_order(1);
				user.setSet_assit_vip(1);
				user.setSet_assit_wm_news(1);
				user.setSet_assit_order_news(1);
				user.setSet_assit_vip_news(1);

				user.setBack_1("");
				user.setBack_2("");
				user.setOnlinetype(1);
				// Device identifiers come from the Context, not from the response.
				user.setDevicetoken(Util.getDeviceID(context));
				user.setUuid(Util.getAndroidId(context));
				// Only the first account is marked selected; the rest keep the default of User.
				if (i == 0) {
					user.setSelected(true);
				}
				list.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static User getUser(String response) {
		String str = JSONUtil.XML2JSON(response);
		User user = new User();
		JSONObject datajo;
		JSONArray jarray;
		try {
			datajo = new JSONObject(str).getJSONObject("data");
			jarray = datajo.getJSONArray("PublicAccounts");
			// The first entry is fetched before any setter runs, so an empty PublicAccounts array
			// returns a User with no fields set.
			JSONObject jo = jarray.getJSONObject(0);
			user.setLogintype(datajo.getInt("LoginType"));
			user.setBid(datajo.getInt("BId"));
			user.setMemGrade(datajo.getInt("MemGrade"));
			user.setSlbSocketIp(datajo.getString("SLBSocketIp"));
			user.setSlbPort(datajo.getString("SLBPort"));
			user.setSocketIp(datajo.getString("SocketIp"));
			user.setPort(datajo.getString("Port"));

			user.setAid(jo.getInt("AId"));
			user.setName(jo.getString("Name"));
			user.setId(jo.getInt("Id"));
			user.setNickNme(jo.getString("NickName"));
			user.setUserName(jo.getString("UserName"));
			user.setTel(jo.getString("Tel"));
			user.setHeadUrl(jo.getString("HeadUrl"));
			user.setRole(jo.getInt("Role"));
			user.setAutoGetTimes(jo.getInt("AutoGetTimes"));
			user.setAutoReplyId(jo.getInt("AutoReplyId"));
			user.setAccessReply(jo.getBoolean("IsAccessReply"));
			user.setAccessReply(jo.getString("AccessReply"));
			user.setAutoCloseMin(jo.getInt("AutoCloseMin"));
			user.setAutoCloseReply(jo.getString("AutoCloseReply"));
			user.setLastLoginTime(jo.getString("LastLoginTime"));
			user.setEmail(jo.getString("Email"));
			user.setQq(jo.getString("QQ"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

}
