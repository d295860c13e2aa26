/*
 * Reads new chat messages for one customer from a reply converted from XML to JSON. getCounts and
 * getChats both read the first entry of the data array, taking its Count or its Chats list.
 * getChats stamps every chat with fixed io_type and status values and with the given user's id,
 * name and head URL. getCustomerMarks instead expects data to be an object holding CustomerMarks,
 * so a single reply cannot satisfy both shapes.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.CustomerMark;
import com.hs.wellatra.entities.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSocketNewMsgForOpenIdJSON extends BaseJSON {
	public static int getCounts(String xml) {
		String json = XML2JSON(xml);
		// 0 is returned both for a real count of zero and for a reply that fails to parse, so
		// callers cannot tell the two apart.
		int counts = 0;
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			JSONObject jobdata = jsonArray.getJSONObject(0);
			counts = jobdata.getInt("Count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return counts;
	}

	/**
	 * The user is dereferenced for every chat, so it has to be non-null whenever the Chats array
	 * has entries.
	 */
	public static List<Chats> getChats(User user, String xml) {
		String json = XML2JSON(xml);
		List<Chats> list = new ArrayList<Chats>();
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			JSONObject jobdata = jsonArray.getJSONObject(0);
			JSONArray jsonArray1 = jobdata.getJSONArray("Chats");
			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject job = jsonArray1.getJSONObject(i);
				Chats lastChatting = new Chats();
				// Every parsed chat gets io_type 1 and status 4 regardless of the reply, and
				// event, event key, format and stream are set to "" because the reply carries none
				// of them.
				lastChatting.setIo_type(1);
				lastChatting.setStatus(4);
				lastChatting.setId(job.getInt("Id"));
				lastChatting.setAid(job.getInt("AId"));
				lastChatting.setOpenid(job.getString("OpenId"));
				lastChatting.setMsgtype(job.getString("MsgType"));
				lastChatting.setEvent("");
				lastChatting.setEventKey("");
				lastChatting.setContent(job.getString("Content"));
				lastChatting.setPicUrl(job.getString("PicUrl"));
				lastChatting.setBigPicUrl(job.getString("BigPicUrl"));
				lastChatting.setLoca_x(job.getString("Location_X"));
				lastChatting.setLoca_y(job.getString("Location_Y"));
				lastChatting.setScale(job.getString("Scale"));
				lastChatting.setLabel(job.getString("Label"));
				lastChatting.setNews_title(job.getString("Title"));
				lastChatting.setNews_description(job.getString("Description"));
				lastChatting.setNews_image(job.getString("Url"));
				lastChatting.setReplyuserid(job.getInt("ReplyUserId"));
				lastChatting.setReplyyuername(job.getString("ReplyUserName"));
				lastChatting.setAddtime(job.getString("AddTime"));
				lastChatting.setFormat("");
				lastChatting.setStream("");
				// The customer service fields come from the user argument, not from the reply, so
				// every chat in the list shows the same agent.
				lastChatting.setCustomerServiceId(user.getId());
				lastChatting.setCustomerServiceName(user.getName());
				lastChatting.setCustomerServiceHeadUrl(user.getHeadUrl());
				list.add(lastChatting);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Unlike the other methods this one is an instance method, so it needs an object of this class
	 * to be called.
	 */
	public List<CustomerMark> getCustomerMarks(String xml) {
		List<CustomerMark> list = new ArrayList<CustomerMark>();
		String json = XML2JSON(xml);
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONObject jobdata = object.getJSONObject("data");
			JSONArray jsonArray = jobdata.getJSONArray("CustomerMarks");
			// 只按条目数生成空的标记对象，不解析字段
			for (int i = 0; i < jsonArray.length(); i++) {
				// The result is discarded, but the call still throws if an entry is not a JSON
				// object, which stops the loop and returns the blank marks made so far.
				jsonArray.getJSONObject(i);
				CustomerMark customerMark = new CustomerMark();
				list.add(customerMark);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
