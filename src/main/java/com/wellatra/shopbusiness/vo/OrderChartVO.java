/*
 * Parses order statistics into totals for orders, paid orders and paying people. It also turns the
 * "orderList" array into one OrderChartItem per element for the trend chart. orderList is created
 * before the null check, so callers always get a non-null list, possibly empty. A null object
 * yields zero totals.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单量统计
 */
public class OrderChartVO extends BaseVO {
    /**
     * 订单量
     */
    public long orders;
    /**
     * 付款订单量
     */
    public long paidOrderCount;
    /**
     * 付款人数
     */
    public long payPeps;
    /**
     * 下单趋势图
     */
    public List<OrderChartItem> orderList;

    public static OrderChartVO buildFromJson(JSONObject jsonObject) {
        OrderChartVO vo = new OrderChartVO();
        vo.orderList = new ArrayList<OrderChartItem>();
        if (jsonObject != null) {
            vo.orders = jsonObject.optLong("orders");
            vo.paidOrderCount = jsonObject.optLong("paidOrderCount");
            vo.payPeps = jsonObject.optLong("payPeps");

            JSONArray jsonArray = jsonObject.optJSONArray("orderList");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element comes back from optJSONObject as null, which
                    // OrderChartItem.buildFromJson turns into an item with zero counts and a null
                    // date, so the list length always equals the array length.
                    vo.orderList.add(OrderChartItem.buildFromJson(jsonArray.optJSONObject(i)));
                }
            }
        }
        return vo;
    }


    /**
     * One point of the order trend: the date text plus the order, paid-order and paid-person
     * counts for that date.
     */
    public static class OrderChartItem extends BaseVO {
        /**
         * 时间
         */
        public String date;
        /**
         * 订单量
         */
        public long orders;
        /**
         * 付款订单量
         */
        public long paidOrderCount;
        /**
         * 付款人次
         */
        public long paidPerCount;

        public static OrderChartItem buildFromJson(JSONObject jsonObject) {
            OrderChartItem vo = new OrderChartItem();
            if (jsonObject != null) {
                vo.orders = jsonObject.optLong("orders");
                vo.paidOrderCount = jsonObject.optLong("paidOrderCount");
                vo.paidPerCount = jsonObject.optLong("paidPerCount");
                // A missing date gives an empty string from optString, while a null object leaves
                // date null.
                vo.date = jsonObject.optString("date");
            }
            return vo;
        }
    }
}
