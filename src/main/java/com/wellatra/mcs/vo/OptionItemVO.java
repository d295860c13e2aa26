/*
 * Parses a title and value text pair from JSON, and OrderDetailVO builds its optionItems list from
 * it. Empty text, malformed JSON and a null object all yield null.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionItemVO extends BaseVO {
  public static OptionItemVO buildBeanFromJson(String jsonString) {
    OptionItemVO vo = null;
    if (TextUtils.isEmpty(jsonString)) {
      return vo;
    }

    JSONObject jsonObj;
    try {
      jsonObj = new JSONObject(jsonString);
      vo = buildBeanFromJson(jsonObj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return vo;
  }

  public static OptionItemVO buildBeanFromJson(JSONObject json) {
    OptionItemVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new OptionItemVO();
    vo.title = json.optString("title");
    vo.value = json.optString("value");

    return vo;
  }

  public String title;
  public String value;
}
