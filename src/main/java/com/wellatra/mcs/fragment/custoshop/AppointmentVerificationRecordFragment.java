/*
 * Shows the store's verification records as one list grouped by day. It uses the AbsListFragment
 * paging flow but overrides parseItems so that, as each record is parsed with Gson, a date header
 * VO is inserted before the first record of each date not seen yet. shownDates remembers which
 * dates already have a header across pages and is cleared in resetList, so a reload groups from
 * scratch. Tapping a clickable record copies it into a VerificationRecordVO and opens the
 * verification detail screen.
 */
package com.wellatra.mcs.fragment.custoshop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.adapter.custoshop.AppointmentVerificationRecordAdapter;
import com.wellatra.mcs.fragment.base.AbsListFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.custoshop.AppointmentVerificationRecordVO;
import com.wellatra.mcs.vo.custoshop.VerificationRecordVO;
import com.wellatra.mcs.widget.pull.recyleview.VerificationRecordDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentVerificationRecordFragment extends AbsListFragment {

    /**
     * Dates that already have a header row in the list; kept across pages so a day split over two
     * pages gets only one header.
     */
    private List<String> shownDates = new ArrayList<>();

    @Override
    protected void onItemClick(Object obj, int position) {
        openVerificationDetail((AppointmentVerificationRecordVO) obj, position);
    }

    @Override
    protected Object parseItem(JSONObject itemObj) {
        return parseRecord(itemObj);
    }

    @Override
    protected String getUrl() {
        return "bookService/API/storeVerifyRecord";
    }

    protected AppointmentVerificationRecordVO parseRecord(JSONObject itemObj) {
        Gson gson = new Gson();
        AppointmentVerificationRecordVO tVO = gson.fromJson(itemObj.toString(), AppointmentVerificationRecordVO.class);
        return tVO;
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new AppointmentVerificationRecordAdapter(context, dataList);
    }

    @Override
    protected void buildParams() {
        // Starts from the base class params, then drops the "aId" entry, adds "aid" with the
        // current account id and sets storeId to null.
        super.buildParams();
        params.remove("aId");
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("storeId", null);
    }

    @Override
    public void resetList() {
        // Cleared before the base reset so that when the list refills, the first record of each
        // date gets its header again; otherwise dates seen before a refresh would come back with
        // no header.
        shownDates.clear();
        super.resetList();
    }

    @Override
    protected int getItemSpacing() {
        return activity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    protected void openVerificationDetail(AppointmentVerificationRecordVO recordVO, int position) {
        // Records not flagged clickable ignore taps.
        if (recordVO.isCanClick()) {
            IntentUtils.startVerificationRecordDetail(activity, toVerificationRecord(recordVO));
        }
    }

    /**
     * Copies fields one by one into the VO the detail screen takes, for example the verify code
     * becomes snNo and the service name becomes the coupon name.
     */
    private VerificationRecordVO toVerificationRecord(AppointmentVerificationRecordVO appointmentVerificationRecord) {
        VerificationRecordVO verificationRecordVO = new VerificationRecordVO();
        verificationRecordVO.setCouponName(appointmentVerificationRecord.getServiceName());
        verificationRecordVO.setUpdateTime(appointmentVerificationRecord.getVerifyTime());
        verificationRecordVO.setSnNo(appointmentVerificationRecord.getVerifyCode());
        verificationRecordVO.setUseStoreName(appointmentVerificationRecord.getVerifyStoreName());
        verificationRecordVO.setVerifyAccount(appointmentVerificationRecord.getVerifyAccount());
        verificationRecordVO.setVerifyTypeName(appointmentVerificationRecord.getVerifyType());
        verificationRecordVO.setCouponUserNickName(appointmentVerificationRecord.getNickName());
        return verificationRecordVO;
    }

    @Override
    protected void parseItems(JSONArray itemsArray, List dataList) {
        for (int i = 0; i < itemsArray.length(); i++) {
            JSONObject itemObj = itemsArray.optJSONObject(i);
            AppointmentVerificationRecordVO vo = parseRecord(itemObj);
            String dateString = vo.getDateString();
            // A header is added only the first time a date appears, across all loaded pages.
            if (!shownDates.contains(dateString)) {
                shownDates.add(dateString);
                AppointmentVerificationRecordVO dateVO = new AppointmentVerificationRecordVO(dateString);
                dataList.add(dateVO);
                dateVO.setPartLineFullScreen(true);

                // The item just before the new header is the last record of the previous date. For
                // example, with [header A, a1, a2] a record dated B adds header B at index 3, size
                // becomes 4, and index 2 (a2) also gets a full-width part line. For the very first
                // header the size is 1, so nothing is marked.
                int dataSize = dataList.size();
                if (dataSize > 1) {
                    int index = dataSize - 2;
                    if (ListUtils.isValidIndex(dataList, index)) {
                        AppointmentVerificationRecordVO upAppointmentVerificationReVO = (AppointmentVerificationRecordVO) dataList.get(index);
                        if (upAppointmentVerificationReVO != null) {
                            upAppointmentVerificationReVO.setPartLineFullScreen(true);
                        }
                    }
                }
            }
            // The record itself is always appended, after its header if one was just added.
            dataList.add(vo);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The divider decoration takes its spacing from getItemSpacing and its divider size from
        // the base class.
        VerificationRecordDividerItemDecoration listDividerItemDecoration = new VerificationRecordDividerItemDecoration(getItemSpacing());
        listDividerItemDecoration.setDividerSize(getDividerSize());
        return listDividerItemDecoration;
    }
}
