/*
 * Reads a single state string from the response's data object through the BaseVO parseData hook;
 * state stays unchanged when data is absent.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class DealMessageVO extends BaseVO {
	
	public String getState() {
		return state;
	}


	private String state;
	
	@Override
	public void parseData(JSONObject jo) {
		JSONObject data=jo.optJSONObject("data");
		if(data!=null){
			state=data.optString("state");
		}
	}

}
