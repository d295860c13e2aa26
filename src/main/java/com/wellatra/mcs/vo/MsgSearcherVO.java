/*
 * Holds one message-search result. The builders fill only time and msgChat from JSON; the other
 * fields, including contactsVO, isCheck and count, keep their defaults here. Empty text, malformed
 * JSON or a null object yield null.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.mcs.common.db.ContactsVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSearcherVO extends BaseVO {

  public String fransId;
  public int fansType;
  public String userInfoId;
  public String time;
  public String msgChat;
  public ContactsVO contactsVO;

  public boolean isCheck;

  public int count;

  public static MsgSearcherVO buildBeanFromJson(String jsonString) {
    MsgSearcherVO vo = null;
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

  public static MsgSearcherVO buildBeanFromJson(JSONObject json) {
    MsgSearcherVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new MsgSearcherVO();
    vo.time = json.optString("time");
    vo.msgChat = json.optString("msgChat");
    return vo;
  }
}
