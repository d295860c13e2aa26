/*
 * Builds a chart model from JSON: the totals pv, uv and dataDate, plus a list of FlowChartItem
 * entries. The nested factory parses each entry from one element of trfcList.
 */
package com.wellatra.mcs.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowChartVO extends BaseVO {
	
	public long pv;
	public long uv;
	public String dataDate;
	
	public List<FlowChartItem> trfcList;
	
	public static FlowChartVO buildFromJson(JSONObject answerJson) {
		FlowChartVO flowChartVO = new FlowChartVO();
		// The list is created before the null check, so callers always get a non-null, possibly
		// empty trfcList.
		flowChartVO.trfcList = new ArrayList<FlowChartItem>();
		if (answerJson != null) {
			flowChartVO.pv = answerJson.optLong("pv");
			flowChartVO.uv = answerJson.optLong("uv");
			flowChartVO.dataDate = answerJson.optString("dataDate");
			JSONArray answersArrJson = answerJson.optJSONArray("trfcList");
			if (answersArrJson != null) {
				for (int i = 0; i < answersArrJson.length(); i++) {
					// A non-object element gives null here, which FlowChartItem turns into an item
					// with zero counts; the list therefore keeps one entry per array element.
					JSONObject answersJson = answersArrJson.optJSONObject(i);
					flowChartVO.trfcList.add(FlowChartItem.buildFromJson(answersJson));
				}
			}
		}
		return flowChartVO;
	}
	
	public static class FlowChartItem extends BaseVO {
		public long pv;
		public long uv;
		public String dataDate;
		
		public static FlowChartItem buildFromJson(JSONObject answerJson) {
			FlowChartItem flowChartItem = new FlowChartItem();
			if (answerJson != null) {
				flowChartItem.pv = answerJson.optLong("pv");
				flowChartItem.uv = answerJson.optLong("uv");
				flowChartItem.dataDate = answerJson.optString("dataDate");
			}
			return flowChartItem;
		}
	}

	

}
