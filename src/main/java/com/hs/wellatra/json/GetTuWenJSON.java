/*
 * Builds a list of TWItem entries from a response. The response is first passed through the
 * inherited XML2JSON, then each element of the "List" array inside the "data" object becomes one
 * item, and every item starts unselected.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.TWItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTuWenJSON extends BaseJSON {

	public static List<TWItem> list(String response) {
		String str = XML2JSON(response);
		List<TWItem> list = new ArrayList<TWItem>();
		JSONObject datajo;
		try {
			datajo = new JSONObject(str).getJSONObject("data");
			JSONArray jsony = datajo.getJSONArray("List");
			if (jsony.length() > 0) {
				for (int i = 0; i < jsony.length(); i++) {
					JSONObject jsono = jsony.getJSONObject(i);
					TWItem twItem = new TWItem();
					twItem.setId(jsono.getInt("Id"));
					twItem.setKeyword(jsono.getString("KeyWord"));
					twItem.setTitle(jsono.getString("Title"));
					twItem.setPicurl(jsono.getString("PicUrl"));
					twItem.setUrl(jsono.getString("Url"));
					twItem.setCtime(jsono.getString("CTime"));

					twItem.setSelected(false);
					list.add(twItem);
				}
			}
		} catch (JSONException e) {
			// If a key is missing or has the wrong type, items already added are kept and the
			// failing item is dropped, because add runs only after every setter succeeds.
			e.printStackTrace();
		}
		return list;
	}

}
