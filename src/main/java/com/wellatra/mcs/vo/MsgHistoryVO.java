/*
 * Parses one chat-history entry from JSON and derives userInfoId from fromType. The String
 * overload returns null for empty or malformed text and otherwise delegates to the JSONObject
 * overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgHistoryVO extends BaseVO {
  public String aId;

  /**
   * Not read from a JSON key: it is set at the end of buildBeanFromJson from either openId or
   * wellatraOpenId.
   */
  public String userInfoId;
  public String cusId;
  public String avatar;
  public String name;
  public String time;
  public int fromType;
  public String openId;
  public String wellatraOpenId;
  public boolean canContract;
  public String hxId;

  public static MsgHistoryVO buildBeanFromJson(String jsonString) {
    MsgHistoryVO vo = null;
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

  public static MsgHistoryVO buildBeanFromJson(JSONObject json) {
    MsgHistoryVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new MsgHistoryVO();

    // Several fields use differently named keys: avatar comes from headUrl, name from nickName,
    // time from lastTime and hxId from hxAccount.
    vo.avatar = json.optString("headUrl");
    vo.aId = json.optString("aId");
    vo.cusId = json.optString("cusId");
    vo.name = json.optString("nickName");
    vo.time = json.optString("lastTime");
    vo.openId = json.optString("openId");
    vo.wellatraOpenId = json.optString("wellatraOpenId");
    vo.fromType = json.optInt("fromType");
    vo.hxId = json.optString("hxAccount");
    vo.canContract = json.optBoolean("canContract");

    // fromType 1 uses openId as the user id. Every other value, including 0 when the key is
    // missing, uses wellatraOpenId.
    if (vo.fromType == 1) {
      vo.userInfoId = vo.openId;
    } else {
      vo.userInfoId = vo.wellatraOpenId;
    }

    return vo;
  }
}
