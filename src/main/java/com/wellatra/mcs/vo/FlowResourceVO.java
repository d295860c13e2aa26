/*
 * Holds a sourceName with its pv and uv read from JSON; the factory does not set pvProcess or
 * uvProcess, so they stay 0, and null input gives an object with defaults.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class FlowResourceVO extends BaseVO {
	public String sourceName;
	public long pv;
	public long uv;
	public float pvProcess;
	public float uvProcess;

	public static FlowResourceVO buildFromJson(JSONObject answerJson) {
		FlowResourceVO flowResourceItemVO = new FlowResourceVO();
		if (answerJson != null) {

			flowResourceItemVO.sourceName = answerJson.optString("sourceName");
			
			flowResourceItemVO.pv = answerJson.optLong("pv");
			
			flowResourceItemVO.uv = answerJson.optLong("uv");

		}
		return flowResourceItemVO;

	}
}
