/*
 * Lists the account's order records ten per page, optionally limited by an openId argument, and
 * turns each row into an OrderRecordVO with Gson. Tapping a row opens its order detail screen by
 * order number.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.adapter.custoshop.OrderRecordAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.OrderRecordVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 点单记录
 */

public class OrderRecordFragment extends AbsListFragment<OrderRecordVO> {

    private String openId;

    public OrderRecordFragment() {
    }

    @Override
    protected void onListItemClick(OrderRecordVO bean, int position) {
        openOrderDetail(bean, position);
    }

    @Override
    protected OrderRecordVO jsonToItem(JSONObject json) {
        return parseOrder(json);
    }

    @Override
    protected String getApiPath() {
        return "kldTradingRecordService/API/queryOrders";
    }

    protected OrderRecordVO parseOrder(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), OrderRecordVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List data) {
        return new OrderRecordAdapter(context, data);
    }

    protected void openOrderDetail(OrderRecordVO vo, int position) {
        IntentUtils.openTROrderDetail(activity, vo.getOrderNo());
    }

    @Override
    protected void readArguments(Bundle args) {
        openId = args.getString("openId");
    }


    @Override
    protected void buildRequestParams() {
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        // openId is a top-level parameter added only when non-empty; without it the request
        // carries only aid and data.
        if (!StringUtils.isEmpty(openId)) {
            params.put("openId", openId);
        }

        JSONObject paramJs = new JSONObject();
        try {

            paramJs.put("pageSize", 10);
            paramJs.put("pageIndex", refreshView.getPageIndex());
            // The filters are fixed: order type 0, descending order and order status 1.
            // ReceivablesRecordFragment calls the same endpoint with order type 1.
            paramJs.put("orderType", 0);
            paramJs.put("order", "desc");
            paramJs.put("orderStatus", 1);

            params.put("data", paramJs);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
