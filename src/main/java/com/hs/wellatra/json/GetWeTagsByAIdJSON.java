/*
 * Turns the "data" array of a response into Tag objects, one per element, after logging the text
 * that XML2JSON returns.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.Tag;
import com.hs.wellatra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeTagsByAIdJSON extends BaseJSON {
	public static List<Tag> list(String response) {
		String str = XML2JSON(response);
		LogUtil.d("ALL tags:" + str);
		List<Tag> list = new ArrayList<Tag>();
		JSONArray jarray;
		try {
			// Here "data" must be an array, where the sibling parsers expect an object.
			jarray = new JSONObject(str).getJSONArray("data");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					Tag tag = new Tag();
					JSONObject jo = jarray.getJSONObject(i);
					tag.setTagid(jo.getInt("Id"));
					tag.setAid(jo.getInt("AId"));
					tag.setTagname(jo.getString("TagName"));
					tag.setAddtime(jo.getString("AddTime"));
					list.add(tag);
				}
			}
		} catch (JSONException e) {
			// A failure partway through keeps the tags already added; if "data" is absent or is
			// not an array, the list comes back empty.
			e.printStackTrace();
		}
		return list;
	}
}
