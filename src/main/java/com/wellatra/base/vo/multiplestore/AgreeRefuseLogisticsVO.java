/*
 * Parses the response to agreeing to or refusing a return and refund request, keeping only the
 * success flag and message from its "data" object.
 */
package com.wellatra.base.vo.multiplestore;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货退款同意和拒绝解析VO
 */
public class AgreeRefuseLogisticsVO implements Serializable {
	/**同意或拒绝退货退款是否成功*/
	private boolean isSuccess;
	private String msg;

	/**
	 * Malformed JSON or a missing "data" object leaves isSuccess false and msg null, so a failed
	 * parse reads as an unsuccessful request.
	 */
	public AgreeRefuseLogisticsVO(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				isSuccess = data.optBoolean("isSuccess");
				msg = data.optString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}
}
