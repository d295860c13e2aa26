/*
 * Parses message-notification switch settings from JSON. The String overload returns null for
 * empty or malformed text and otherwise delegates to the JSONObject overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSetVO extends BaseVO {
  public static MessageSetVO buildBeanFromJson(String jsonString) {
    MessageSetVO vo = null;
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

  /**
   * Returns null for a null object. Otherwise every switch field is assigned, whether or not its
   * key is present.
   */
  public static MessageSetVO buildBeanFromJson(JSONObject json) {
    MessageSetVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new MessageSetVO();

    // Each switch is kept as the raw string from optString, so a missing key becomes an empty
    // string rather than a boolean false.
    vo.switchOrderStatusChange = json.optString("switchOrderStatusChange");
    vo.switchOrderIncreased = json.optString("switchOrderIncreased");
    vo.switchOrderPayed = json.optString("switchOrderPayed");
    vo.switchOrderSendGoods = json.optString("switchOrderSendGoods");
    vo.switchOrderRightMsg = json.optString("switchOrderRightMsg");
    vo.switchWellatraMsg = json.optString("switchWellatraMsg");

    vo.switchMemberMsg = json.optString("switchMemberMsg");

    return vo;
  }

  public String switchOrderStatusChange;
  public String switchOrderIncreased;
  public String switchOrderPayed;
  public String switchOrderSendGoods;
  public String switchOrderRightMsg;
  public String switchWellatraMsg;

  public String switchMemberMsg;
}
