/*
 * Builds a value/title pair from JSON, either from raw text, which is parsed and then handed to
 * the object overload, or from an already parsed object.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemVO extends BaseVO {
    
    public int value;
    
    public String title;
    
    /**
     * Empty or null text returns null at once; text that fails to parse prints the stack trace and
     * also returns null.
     */
    public static OrderItemVO buildBeanFromJson(String content) {
        OrderItemVO o = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(content);
            o = buildBeanFromJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
    
    public static OrderItemVO buildBeanFromJson(JSONObject jo) {
        if (jo == null)
            return null;
        
        OrderItemVO vo = new OrderItemVO();
        vo.value = jo.optInt("value");
        vo.title = jo.optString("title");
        return vo;
    }
}
