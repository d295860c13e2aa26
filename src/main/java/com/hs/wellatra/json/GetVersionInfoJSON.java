/*
 * Reads the "data" object of a response into a single UpdateVersion, and returns an object even
 * when parsing fails.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.UpdateVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionInfoJSON extends BaseJSON {

	public static UpdateVersion parse(String response) {
		String str = XML2JSON(response);
		UpdateVersion temp = new UpdateVersion();
		try {
			JSONObject jo = new JSONObject(str).getJSONObject("data");
			temp.setId(jo.getInt("Id"));
			temp.setVersionCode(jo.getInt("VersionCode"));
			temp.setVersionName(jo.getString("VersionName"));
			temp.setMinversionCode(jo.getInt("MinVersionCode"));
			temp.setMessage(jo.getString("Message"));
			temp.setDownloadUrl(jo.getString("DownLoadUrl"));
		} catch (JSONException e) {
			// Fields read before the first missing or mistyped key stay set, and the later ones
			// keep whatever the new UpdateVersion held.
			e.printStackTrace();
		}
		return temp;
	}
}
