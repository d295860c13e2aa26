/*
 * Parses order chart data: overall order, paid order and paying-customer counts, plus one
 * OrderChartItem per entry of orderList. Neither builder returns null, and orderList is always a
 * list, empty when the key is missing.
 */
package com.wellatra.mcs.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderChartVO extends BaseVO {
  public long orders;// 总订单数
  public long paidOrderCount;// 已支付订单数
  public long payPeps;//已支付客户数
  public List<OrderChartItem> orderList;

  public static OrderChartVO buildFromJson(JSONObject json) {
    OrderChartVO vo = new OrderChartVO();
    vo.orderList = new ArrayList<>();
    if (json != null) {
      vo.orders = json.optLong("orders");
      vo.paidOrderCount = json.optLong("paidOrderCount");
      vo.payPeps = json.optLong("payPeps");

      JSONArray jsonArray = json.optJSONArray("orderList");
      if (jsonArray != null) {
        for (int i = 0; i < jsonArray.length(); i++) {
          // A non-object entry gives null from optJSONObject, which OrderChartItem turns into an
          // all-default item. So the list size always equals the array length; for example, three
          // entries give three items.
          vo.orderList.add(OrderChartItem.buildFromJson(jsonArray.optJSONObject(i)));
        }
      }
    }
    return vo;
  }

  public static class OrderChartItem extends BaseVO {
    public long orders;// 总订单数
    public long paidOrderCount;// 已支付订单数
    public long paidPerCount;//已支付客户数
    public String date;//日期

    public static OrderChartItem buildFromJson(JSONObject json) {
      OrderChartItem vo = new OrderChartItem();
      if (json != null) {
        vo.orders = json.optLong("orders");
        vo.paidOrderCount = json.optLong("paidOrderCount");
        // Per-item paying customers use the key paidPerCount, while the top-level count uses
        // payPeps.
        vo.paidPerCount = json.optLong("paidPerCount");
        vo.date = json.optString("date");
      }
      return vo;
    }
  }

}
