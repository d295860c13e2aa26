/*
 * Copies the version, message, download link and compatible version from the reply's "data" object
 * into an UpdateInfo. Only these strings are copied; no versions are compared here.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIosVersionJSON extends BaseJSON {

	public static UpdateInfo isNeedUpdate(String result) {
		result = XML2JSON(result);
		UpdateInfo info = new UpdateInfo();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			info.setVersion(data.getString("Version"));
			info.setMessage(data.getString("Message"));
			info.setDownloadurl(data.getString("DownLoadUrl"));
			info.setCompatibleversion(data.getString("CompatibleVersion"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
