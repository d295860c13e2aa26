package com.hs.wellatra.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tags set on one customer: "data" is an array of tags shaped like GetWeTagsByAIdJSON's.
 */
public class GetWeTagsByOpenIdJSON extends BaseJSON {

	/** The tag ids, or those read before a parse error. */
	public static List<Integer> getTags(String response) {
		List<Integer> tags = new ArrayList<Integer>();
		try {
			JSONArray jarray = new JSONObject(XML2JSON(response)).getJSONArray("data");
			for (int i = 0; i < jarray.length(); i++) {
				tags.add(jarray.getJSONObject(i).getInt("Id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tags;
	}

	/** The tag names, or those read before a parse error. */
	public static List<String> getTagNames(String response) {
		List<String> names = new ArrayList<String>();
		try {
			JSONArray jarray = new JSONObject(XML2JSON(response)).getJSONArray("data");
			for (int i = 0; i < jarray.length(); i++) {
				names.add(jarray.getJSONObject(i).getString("TagName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return names;
	}
}
