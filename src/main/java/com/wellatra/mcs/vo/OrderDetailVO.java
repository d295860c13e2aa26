/*
 * Parses a booking order's detail: its name, number, state, submit time, refusal text and status
 * message. It also reads the booked time slots and option items, built through BookTimeVO and
 * OptionItemVO. The String overload returns null for empty or malformed text and otherwise
 * delegates to the JSONObject overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailVO extends BaseVO {
  public ArrayList<BookTimeVO> bookTimes;
  /**
   * title, value and aid are not set by buildBeanFromJson and stay null after parsing.
   */
  public ArrayList<String> title;
  public ArrayList<String> value;
  public ArrayList<OptionItemVO> optionItems;

  public long orderId;
  public int enableNum;

  public ArrayList<Integer> aid;
  public int bookOrderState;
  public String bookSubTime;
  public String bookName;
  public String bookOrderNo;
  public String refuseDesc;
  public String bookStatusMsg;

  public static OrderDetailVO buildBeanFromJson(String jsonString) {
    OrderDetailVO vo = null;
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

  public static OrderDetailVO buildBeanFromJson(JSONObject json) {
    OrderDetailVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new OrderDetailVO();

    vo.bookName = json.optString("bookName");
    vo.bookOrderNo = json.optString("bookOrderNo");
    vo.bookOrderState = json.optInt("bookOrderState");
    vo.enableNum = json.optInt("enableNum");
    vo.bookSubTime = json.optString("bookSubTime");

    // bookTimes stays null when bookTimesList is absent and becomes an empty list for an empty
    // array, so null and empty stand for different inputs; optionItems below follows the same
    // rule.
    JSONArray bookTimes = json.optJSONArray("bookTimesList");
    if (bookTimes != null) {
      vo.bookTimes = new ArrayList<BookTimeVO>();
      for (int i = 0; i < bookTimes.length(); ++i) {
        vo.bookTimes.add(BookTimeVO.buildBeanFromJson(bookTimes.optJSONObject(i)));
      }
    }

    JSONArray optionItems = json.optJSONArray("optionItems");
    if (optionItems != null) {
      vo.optionItems = new ArrayList<OptionItemVO>();
      for (int i = 0; i < optionItems.length(); ++i) {
        // OptionItemVO returns null for a null object, so a non-object entry is stored as a null
        // element rather than skipped.
        vo.optionItems.add(OptionItemVO.buildBeanFromJson(optionItems.optJSONObject(i)));
      }
    }

    vo.orderId = json.optLong("orderId");
    vo.refuseDesc = json.optString("refuseDesc");
    vo.bookStatusMsg = json.optString("bookStatusMsg");
    return vo;
  }

}
