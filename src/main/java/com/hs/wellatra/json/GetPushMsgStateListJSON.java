/*
 * Reads the on/off states of three push message kinds from a reply converted from XML to JSON: for
 * each position of the data array, UseType gives whether the kind is used and IsNotice whether it
 * notifies. Each method parses the whole reply again and reads a single boolean, so querying all
 * six flags parses the same XML six times. Any parse failure yields false.
 */
package com.hs.wellatra.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each flag is read by fixed position in the data array: index 0 for wellatra, 1 for order, 2 for
 * member.
 */
public class GetPushMsgStateListJSON extends BaseJSON {

	/**
	 * 查询信息状态
	 */
	public static boolean is_wellatra_use(String xml) {
		String json = BaseJSON.XML2JSON(xml);
		JSONObject object = null;
		// false is returned whenever the reply fails to parse, data is missing, or UseType is not
		// a boolean.
		boolean isuse = false;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			JSONObject job = jsonArray.getJSONObject(0);
			isuse = job.getBoolean("UseType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isuse;
	}
	
	public static boolean is_order_use(String xml) {
		String json = BaseJSON.XML2JSON(xml);
		JSONObject object = null;
		boolean isuse = false;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			// getJSONObject(1) throws if the array has fewer than two entries, which again leads
			// to false.
			JSONObject job = jsonArray.getJSONObject(1);
			isuse = job.getBoolean("UseType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isuse;
	}
	
	public static boolean is_member_use(String xml) {
		String json = BaseJSON.XML2JSON(xml);
		JSONObject object = null;
		boolean isuse = false;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			// Needs at least three entries in data; a shorter array gives false.
			JSONObject job = jsonArray.getJSONObject(2);
			isuse = job.getBoolean("UseType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isuse;
	}
	
	public static boolean is_wellatra_notice(String xml) {
		String json = BaseJSON.XML2JSON(xml);
		JSONObject object = null;
		// IsNotice is read from the same entry that is_wellatra_use reads, so both flags come from
		// one object in the reply.
		boolean isnotice = false;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			JSONObject job = jsonArray.getJSONObject(0);
			isnotice = job.getBoolean("IsNotice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isnotice;
	}
	
	public static boolean is_order_notice(String xml) {
		String json = BaseJSON.XML2JSON(xml);
		JSONObject object = null;
		boolean isnotice = false;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			JSONObject job = jsonArray.getJSONObject(1);
			isnotice = job.getBoolean("IsNotice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isnotice;
	}
	
	public static boolean is_member_notice(String xml) {
		String json = BaseJSON.XML2JSON(xml);
		JSONObject object = null;
		boolean isnotice = false;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			JSONObject job = jsonArray.getJSONObject(2);
			isnotice = job.getBoolean("IsNotice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isnotice;
	}
}
