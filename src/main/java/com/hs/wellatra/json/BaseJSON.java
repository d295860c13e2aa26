/*
 * Shared base for the reply parsers: it unwraps reply text and reads the common "code" and "msg"
 * fields, returning -1 or the empty string when they cannot be read.
 */
package com.hs.wellatra.json;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSON {
	public static final int STATUS_200 = 200;
	public static final int STATUS_300 = 300;
	public static final int STATUS_600 = 600;
	
	// 截去响应外层的 XML 包装，取出其中的 JSON 文本
	public static String XML2JSON(String result){
		// Input shorter than 87 characters makes substring throw an unchecked exception, which the
		// callers' JSONException handlers do not catch. Text that is already unwrapped must not be
		// passed again.
		return result.substring(78, result.length() - 9);
	}
	
	public static int statusCode(String result) {
		result = JSONUtil.XML2JSON(result);
		int code = -1;
		try {
			JSONObject json = new JSONObject(result);
			code = json.getInt("code");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return code;
	}
	
	public static String errorMessage(String result) {

		result = JSONUtil.XML2JSON(result);
		String msg = "";
		try {
			JSONObject json = new JSONObject(result);
			msg = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}
}
