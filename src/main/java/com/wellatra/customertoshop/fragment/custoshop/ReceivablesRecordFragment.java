/*
 * Lists the account's receivables records ten per page and opens a record's detail screen by its
 * order number when a row is tapped. It queries the same endpoint as OrderRecordFragment, but with
 * order type 1 and no openId, and turns each row into a ReceivablesRecordVO with Gson.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.customertoshop.adapter.custoshop.ReceivablesRecordAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.ReceivablesRecordVO;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 收款记录
 */

public class ReceivablesRecordFragment extends AbsListFragment<ReceivablesRecordVO> {

    public ReceivablesRecordFragment() {
    }

    @Override
    protected void onListItemClick(ReceivablesRecordVO bean, int position) {
        openReceivableDetail(bean, position);
    }

    @Override
    protected ReceivablesRecordVO jsonToItem(JSONObject json) {
        return parseRecord(json);
    }

    @Override
    protected String getApiPath() {
        return "kldTradingRecordService/API/queryOrders";
    }

    protected ReceivablesRecordVO parseRecord(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ReceivablesRecordVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List data) {
        return new ReceivablesRecordAdapter(context, data);
    }

    protected void openReceivableDetail(ReceivablesRecordVO vo, int position) {
        IntentUtils.openTRReceivablesDetail(activity, vo.getOrderNo());
    }


    @Override
    protected void buildRequestParams() {
        // Only aid is top-level; paging and the fixed filters go nested under data.
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        JSONObject paramJs = new JSONObject();
        try {

            paramJs.put("pageSize", 10);
            paramJs.put("pageIndex", refreshView.getPageIndex());
            // Order type 1 and order status 1 are fixed; unlike the order list, no sort order is
            // sent.
            paramJs.put("orderType", 1);
            paramJs.put("orderStatus", 1);

            params.put("data", paramJs);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
