/*
 * Parses a page of orders: a total count and the items array, with each entry converted by the
 * imported OrderItemVO. The String overload returns null for empty or malformed text and otherwise
 * delegates to the JSONObject overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.OrderItemVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListVO extends BaseVO {
  public static OrderListVO buildBeanFromJson(String jsonString) {
    OrderListVO vo = null;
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

  public static OrderListVO buildBeanFromJson(JSONObject json) {
    OrderListVO vo = null;
    if (json == null) {
      return vo;
    }
    vo = new OrderListVO();
    // totalCount is read with optInt and stored in a long, so a missing key gives 0.
    vo.totalCount = json.optInt("totalCount");
    JSONArray items = json.optJSONArray("items");
    if (items != null) {
      // The explicit import of com.wellatra.base.vo.OrderItemVO takes precedence over the
      // same-named class in this package, so items holds the base type. items stays null when the
      // items key is absent.
      vo.items = new ArrayList<OrderItemVO>();

      for (int i = 0; i < items.length(); ++i) {
        vo.items.add(OrderItemVO.buildBeanFromJson(items.optJSONObject(i)));
      }
    }

    return vo;
  }

  public long totalCount;
  public ArrayList<OrderItemVO> items;
}
