/*
 * Parses a patch check reply from JSON text or an object into a flag, a download url and a size.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchVO extends BaseVO {
    
    public boolean hasPatch;
    
    public String url;
    
    public int size;
    
    public static PatchVO buildBeanFromJson(String content) {
        PatchVO o = null;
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
    
    public static PatchVO buildBeanFromJson(JSONObject jo) {
        if (jo == null)
            return null;
        
        PatchVO vo = new PatchVO();
        // Only the integer 1 marks a patch as available; a missing key reads as 0 and so gives
        // false, as does any other number.
        vo.hasPatch = jo.optInt("hasPatch") == 1;
        vo.url = jo.optString("url");
        vo.size = jo.optInt("size");
        return vo;
    }
}
