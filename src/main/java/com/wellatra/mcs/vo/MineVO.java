/*
 * Parses the current user's profile display data (avatars, names, mobile and a cacheNum text) from
 * JSON. The String overload returns null for empty text or malformed JSON and otherwise delegates
 * to the JSONObject overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MineVO extends BaseVO {
  public static MineVO buildBeanFromJson(String jsonString) {
    MineVO vo = null;
    if (TextUtils.isEmpty(jsonString))
      return vo;
    JSONObject jsonObj;
    try {
      jsonObj = new JSONObject(jsonString);
      vo = buildBeanFromJson(jsonObj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return vo;
  }

  public static MineVO buildBeanFromJson(JSONObject json) {
    MineVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new MineVO();

    // All six fields go through optString, so missing keys come back as empty strings, and a
    // numeric cacheNum is stored as its text form.
    vo.avatar = json.optString("avatar");
    vo.name = json.optString("name");
    vo.avatarTwo = json.optString("avatarTwo");
    vo.nickname = json.optString("nickname");
    vo.mobile = json.optString("mobile");
    vo.cacheNum = json.optString("cacheNum");
    return vo;
  }

  public String avatar;
  public String name;
  public String avatarTwo;
  public String nickname;
  public String mobile;
  public String cacheNum;
}
