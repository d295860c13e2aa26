/*
 * Parses an update's description and version from JSON, turning the version into a display label.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDetailVO extends BaseVO {

    public String updateContent;

    public String version;

    public boolean isCheck;

    public static UpdateDetailVO buildBeanFromJson(String content) {
        UpdateDetailVO o = null;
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

    public static UpdateDetailVO buildBeanFromJson(JSONObject jo) {
        if (jo == null)
            return null;

        UpdateDetailVO vo = new UpdateDetailVO();
        vo.updateContent = jo.optString("description");
        StringBuilder versionBuilder = new StringBuilder();
        // For version "2.3.1" this gives "版本:V2.3.1"; a missing version reads as an empty string
        // and leaves just "版本:V". isCheck is not set by the parser.
        versionBuilder.append("版本").append(":").append('V').append(jo.optString("version"));
        vo.version = versionBuilder.toString();
        return vo;
    }
}
