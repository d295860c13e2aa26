/*
 * Shows a paged list of the current account's appointment records. The AbsListFragment base
 * requests getUrl with the params filled in buildParams, passes each JSON item to parseItem, which
 * maps it with Gson to an AppointmentRecordVO, and shows the results through
 * AppointmentRecordAdapter. Tapping a record opens the order detail screen for that record's order
 * number.
 */
package com.wellatra.mcs.fragment.custoshop;

import android.content.Context;

import com.google.gson.Gson;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.custoshop.AppointmentRecordAdapter;
import com.wellatra.mcs.fragment.base.AbsListFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.custoshop.AppointmentRecordVO;

import java.util.List;

import org.json.JSONObject;

public class AppointmentRecordFragment extends AbsListFragment {

    @Override
    protected void onItemClick(Object obj, int position) {
        openOrderDetail((AppointmentRecordVO) obj, position);
    }

    @Override
    protected Object parseItem(JSONObject itemObj) {
        return parseRecord(itemObj);
    }

    @Override
    protected String getUrl() {
        return "bookService/API/kldOrderManage";
    }

    protected AppointmentRecordVO parseRecord(JSONObject itemObj) {
        // A new Gson instance is created for every item, and fields are matched by name from the
        // item's JSON text.
        Gson gson = new Gson();
        AppointmentRecordVO tVO = gson.fromJson(itemObj.toString(), AppointmentRecordVO.class);
        return tVO;
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new AppointmentRecordAdapter(context, dataList);
    }

    protected void openOrderDetail(AppointmentRecordVO recordVO, int position) {
        IntentUtils.startOrderDetail(activity, recordVO.getOrderNo());
    }

    @Override
    protected void buildParams() {
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageSize", 20);
        // The page index is read from pageInfo on each call, so every load-more request carries
        // the page the base class is currently on.
        params.put("pageIndex", pageInfo.getPageIndex());
        params.put("moduleCode", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
