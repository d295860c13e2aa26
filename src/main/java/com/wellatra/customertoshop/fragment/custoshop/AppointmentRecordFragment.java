/*
 * Lists the appointment orders of the current account, page by page. The list base class requests
 * getUrl with the parameters from initParams and turns each returned JSON object into an
 * AppointmentRecordVO through parseItem. AppointmentRecordAdapter shows the records, and tapping a
 * row opens the appointment detail for its order number.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.customertoshop.adapter.custoshop.AppointmentRecordAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordVO;

import java.util.List;

import org.json.JSONObject;

public class AppointmentRecordFragment extends AbsListFragment {

    @Override
    protected void onItemClick(Object itemData, int position) {
        AppointmentRecordVO appointmentRecordVO = (AppointmentRecordVO) itemData;
        onRecordClick(appointmentRecordVO, position);
    }

    @Override
    protected Object parseItem(JSONObject object) {
        return parseRecord(object);
    }

    @Override
    protected String getUrl() {
        return "bookService/API/kldOrderManage";
    }

    /**
     * Gson maps the object's fields onto AppointmentRecordVO by name. A new Gson instance is built
     * for each item.
     */
    protected AppointmentRecordVO parseRecord(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), AppointmentRecordVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new AppointmentRecordAdapter(context, dataList);
    }

    /**
     * Subclasses may override this to handle a tapped record differently. The position argument is
     * not used here.
     */
    protected void onRecordClick(AppointmentRecordVO appointmentRecordVO, int position) {
        IntentUtils.openTRAppointmentDetail(activity, appointmentRecordVO.getOrderNo());
    }

    @Override
    protected void initParams() {
        // currentAccoutVO must be set before a page is requested, or this line throws
        // NullPointerException.
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("pageSize", 20);
        // Reads the pager's index each time the parameters are built, so every request asks for
        // the page the pager is on, twenty rows at a time.
        params.put("pageIndex", pager.getPageIndex());
        params.put("moduleCode", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
