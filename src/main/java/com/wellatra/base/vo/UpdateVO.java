/*
 * Describes an app update check result and converts it to and from JSON. buildBeanFromJson reads
 * six keys from text or an object, and toJson writes the same six keys back, so those fields
 * survive a round trip; isNeedToUpdateDetailView is never read or written.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVO extends BaseVO {
    
    public int hasNew;
    
    public int isForceUp;
    
    public String version;
    
    public String description;
    
    public String url;
    
    public String mobile;
    
    public boolean isNeedToUpdateDetailView;
    
    public static UpdateVO buildBeanFromJson(String content) {
        UpdateVO o = null;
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
    
    public static UpdateVO buildBeanFromJson(JSONObject jo) {
        if (jo == null)
            return null;
        
        UpdateVO vo = new UpdateVO();
        // hasNew and isForceUp stay integer codes here; callers decide which values mean yes, and
        // a missing key reads as 0.
        vo.hasNew = jo.optInt("hasNew");
        vo.isForceUp = jo.optInt("isForceUp");
        vo.version = jo.optString("version");
        vo.description = jo.optString("description");
        vo.url = jo.optString("url");
        vo.mobile = jo.optString("mobile");
        return vo;
    }
    
    /**
     * Returns null only for a null object. org.json drops a key whose value is null, so a null
     * string field is left out of the text and comes back as an empty string when parsed again.
     */
    public static String toJson(UpdateVO vo) {
        if (vo == null) {
            return null;
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("hasNew", vo.hasNew);
            jobj.put("isForceUp", vo.isForceUp);
            jobj.put("version", vo.version);
            jobj.put("description", vo.description);
            jobj.put("url", vo.url);
            jobj.put("mobile", vo.mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
    
}
