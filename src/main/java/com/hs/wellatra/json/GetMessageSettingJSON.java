/*
 * Reads the message display settings from a reply converted from XML to JSON: each method returns
 * one integer from the data object, ShowMessage or NoTrouble, and returns -1 when parsing fails.
 */
package com.hs.wellatra.json;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageSettingJSON extends BaseJSON {

	public static int ShowMessage(String xml) {
		// -1 remains the result when the reply is not JSON, has no data object or has no integer
		// ShowMessage.
		int showmes = -1;
		String json = XML2JSON(xml);
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONObject job = object.getJSONObject("data");
			showmes = job.getInt("ShowMessage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return showmes;
	}
	
	public static int NoTrouble(String xml) {
		// Same fallback as ShowMessage, read from the NoTrouble key instead.
		int notrouble = -1;
		String json = XML2JSON(xml);
		JSONObject object;
		try {
			object = new JSONObject(json);
			JSONObject job = object.getJSONObject("data");
			notrouble = job.getInt("NoTrouble");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notrouble;
	}

}
