/*
 * Holds aId, dataDate, pv and uv read from JSON by a static factory, plus pvProcess and uvProcess,
 * which the factory leaves at 0.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class EverydayFlowAnalysesItemVO extends BaseVO {
	public long aId;
	public String dataDate;
	public long pv;
	public long uv;
	public float pvProcess;
	public float uvProcess;

	public static EverydayFlowAnalysesItemVO buildFromJson(
			JSONObject answerJson) {
		// Null input still yields an object, with zero counters and a null dataDate.
		EverydayFlowAnalysesItemVO everydayFlowAnalysesItemVO = new EverydayFlowAnalysesItemVO();
		if (answerJson != null) {

			everydayFlowAnalysesItemVO.aId = answerJson.optLong("aId");

			everydayFlowAnalysesItemVO.pv = answerJson.optLong("pv");

			everydayFlowAnalysesItemVO.uv = answerJson.optLong("uv");
			everydayFlowAnalysesItemVO.dataDate = answerJson
					.optString("dataDate");

		}

		return everydayFlowAnalysesItemVO;

	}
}
