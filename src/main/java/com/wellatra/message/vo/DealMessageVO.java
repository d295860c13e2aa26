package com.wellatra.message.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class DealMessageVO extends BaseVO{
    private String state;

    public String getState() {
        return state;
    }

    /**
     * state comes from the "data" object and is "" when that has no "state" key.
     */
    @Override
    public void parseData(JSONObject jo) {
        JSONObject data = jo.optJSONObject("data");
        state=data != null ? data.optString("state") : "";
    }
}
