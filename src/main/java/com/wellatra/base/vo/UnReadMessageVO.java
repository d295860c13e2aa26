/*
 * Reads an unread message count from a response body and lets callers adjust it afterwards.
 */
package com.wellatra.base.vo;

import org.json.JSONObject;

public class UnReadMessageVO extends BaseVO {
	private int count; // 未读消息条数

	public UnReadMessageVO(String body) {
		parse(body);
	}

	public UnReadMessageVO() {
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		// The count is read only when the code is 200 and a "data" object exists; otherwise it
		// keeps its previous value, 0 on a new object.
		if (getCode() == 200 && jsonObject != null) {
			JSONObject dataJs = jsonObject.optJSONObject("data");
			if (dataJs != null)
				count = dataJs.optInt("count");
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Adds the delta without any bounds, so a negative argument lowers the count and can take it
	 * below zero.
	 */
	public void updateMessageCount(int addMessageCount) {
		count += addMessageCount;
	}

}
