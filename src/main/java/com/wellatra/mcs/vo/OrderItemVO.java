/*
 * Parses a title with an integer value from JSON. The String overload returns null for empty or
 * malformed text. The JSONObject overload returns null for null input and otherwise reads value
 * with optInt, so a missing value becomes 0.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemVO extends BaseVO {
  public static OrderItemVO buildBeanFromJson(String jsonString) {
    OrderItemVO vo =null;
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

  public static OrderItemVO buildBeanFromJson(JSONObject json) {
    OrderItemVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new OrderItemVO();
    vo.value = json.optInt("value");
    vo.title = json.optString("title");
    return vo;
  }

  public int value;
  public String title;
}
