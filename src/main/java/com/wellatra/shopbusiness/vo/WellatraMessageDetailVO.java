/*
 * Message detail whose title and text come from the "data" object of a JSON response.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class WellatraMessageDetailVO extends BaseVO {
    private String title;
    private String text;

    @Override
    public void parseData(JSONObject jsObject) {
        // If "data" is missing or is not an object, title and text keep their previous values.
        JSONObject data = jsObject.optJSONObject("data");
        if (data != null) {
            title = data.optString("title");
            text = data.optString("text");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
