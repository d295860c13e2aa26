/*
 * Holds one day's dataDate and the four counters internalUv, internalPv, externalUv and
 * externalPv, read from a JSON object by a static factory.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class EverydayFlowAnalysesDataDetailVO extends BaseVO {
	public String dataDate;
	public long internalUv;
	public long internalPv;
	public long externalUv;
	public long externalPv;

	/**
	 * Always returns a new object. Null input leaves dataDate null and the counters at 0, while
	 * missing keys give an empty dataDate or 0.
	 */
	public static EverydayFlowAnalysesDataDetailVO buildFromJson(
			JSONObject answerJson) {
		EverydayFlowAnalysesDataDetailVO everydayFlowAnalysesDataDetailVO = new EverydayFlowAnalysesDataDetailVO();
		if (answerJson != null) {

			everydayFlowAnalysesDataDetailVO.dataDate = answerJson
					.optString("dataDate");

			everydayFlowAnalysesDataDetailVO.internalUv = answerJson
					.optLong("internalUv");

			everydayFlowAnalysesDataDetailVO.internalPv = answerJson
					.optLong("internalPv");
			everydayFlowAnalysesDataDetailVO.externalUv = answerJson
					.optLong("externalUv");
			everydayFlowAnalysesDataDetailVO.externalPv = answerJson
					.optLong("externalPv");

		}

		return everydayFlowAnalysesDataDetailVO;

	}
}
