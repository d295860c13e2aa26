/*
 * Parses a traffic overview from JSON. buildFromJson reads the total pv, uv and date, then passes
 * each trfcList entry to FlowChartItem.buildFromJson. The result is never null, and on return
 * trfcList is a list that is empty when json or the array is absent.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowChartVO extends BaseVO {

    /**
     * PV
     */
    public long pv;

    /**
     * UV
     */
    public long uv;

    /**
     * 日期（yyyy-MM-dd）
     */
    public String dataDate;

    /**
     * 流量走势数据
     */
    public List<FlowChartItem> trfcList;


    public static FlowChartVO buildFromJson(JSONObject json) {
        FlowChartVO vo = new FlowChartVO();
        // Created before the null check, so a null json still yields an empty list.
        vo.trfcList = new ArrayList<FlowChartItem>();
        if(null!=json){
            vo.pv = json.optLong("pv");
            vo.uv = json.optLong("uv");
            vo.dataDate = json.optString("dataDate");
            JSONArray jsonArray = json.optJSONArray("trfcList");
            if(null!=jsonArray){
                int len = jsonArray.length();
                for(int i=0;i<len;i++){
                    // Non-object entries come back null from optJSONObject and become zero-count
                    // items, so the list length matches the array length.
                    vo.trfcList.add(FlowChartItem.buildFromJson(jsonArray.optJSONObject(i)));
                }
            }
        }
        return vo;
    }


    public static class FlowChartItem extends BaseVO {

        /**
         * 浏览量
         */
        public long pv;

        /**
         * 浏览人群数
         */
        public long uv;

        /**
         * 日期（yyyy-MM-dd）
         */
        public String dataDate;

        /**
         * A null json gives zero counts and a null dataDate.
         */
        public static FlowChartItem buildFromJson(JSONObject json) {
            FlowChartItem item = new FlowChartItem();
            if(null!=json){
                item.pv = json.optLong("pv");
                item.uv = json.optLong("uv");
                item.dataDate = json.optString("dataDate");
            }
            return item;
        }
    }
}
