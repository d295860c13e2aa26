/*
 * Shows the account's appointment verification records as a paged list grouped by day. fillParams
 * builds each page request. parseRecords turns the returned array into records and inserts a date
 * header item before the first record of each new dateString. seenDates is shared across pages,
 * which stops a date that spans two pages from getting a second header. reload clears it so that
 * the first page starts headers afresh, and tapping a clickable record opens its detail screen.
 */
package com.wellatra.mcs.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.AppointmentRecordAdapterNew;
import com.wellatra.mcs.adapter.base.AbsListAdapter;
import com.wellatra.mcs.fragment.base.AbsListFragment;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.BookVerListVO;
import com.wellatra.mcs.vo.custoshop.VerificationRecordVO;
import com.wellatra.mcs.widget.pull.recyleview.VerificationRecordDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentRecordFragmentNew extends AbsListFragment {

    private List<String> seenDates = new ArrayList<>();

    @Override
    protected void bindItem(Object object, int position) {
        openVerificationRecord((BookVerListVO) object, position);
    }

    @Override
    protected Object parseItem(JSONObject itemJson) {
        return parseRecord(itemJson);
    }

    @Override
    protected String getApiPath() {
        return "reserveNewService/API/baseVerifyRecord";
    }

    protected BookVerListVO parseRecord(JSONObject jsonObject) {
        Gson gson = new Gson();
        // The JSON object is turned back into text so that Gson can map it onto BookVerListVO; a
        // new Gson is made on every call.
        return gson.fromJson(jsonObject.toString(), BookVerListVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        AppointmentRecordAdapterNew adapter = new AppointmentRecordAdapterNew(context, dataList);
        return adapter;
    }

    @Override
    protected void fillParams() {
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // A fixed window from 2000 to 2200 is sent as the time range, with 20 records per page and
        // the page number taken from the pager.
        params.put("startTime", "2000-01-01 00:00:00");
        params.put("endTime", "2200-01-01 00:00:00");
        params.put("limit", 20);
        params.put("page", pager.getCurrentPage());
    }

    @Override
    public void reload() {
        seenDates.clear();
        // seenDates is cleared before super.reload so that headers for the reloaded first page are
        // not skipped.
        super.reload();
    }
    @Override
    protected int getItemPadding() {
        return context.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }
    protected void openVerificationRecord(BookVerListVO appointmentVerificationRecordVO, int position) {
        // Records that are not clickable are ignored; otherwise the fields are copied across, for
        // example serviceName into the coupon name and verifyType into the verify type name,
        // before the detail screen opens.
        if (appointmentVerificationRecordVO.isCanClick()) {
            VerificationRecordVO verificationRecordVO = new VerificationRecordVO();
            verificationRecordVO.setCouponName(appointmentVerificationRecordVO.serviceName);
            verificationRecordVO.setUpdateTime(appointmentVerificationRecordVO.verifyTime);
            verificationRecordVO.setSnNo(appointmentVerificationRecordVO.verifyCode);
            verificationRecordVO.setVerifyAccount(appointmentVerificationRecordVO.verifyAccount);
            verificationRecordVO.setVerifyTypeName(appointmentVerificationRecordVO.verifyType);
            verificationRecordVO.setCouponUserNickName(appointmentVerificationRecordVO.nickName);
            IntentUtils.startVerificationRecordDetail(context, verificationRecordVO);
        }
    }
    @Override
    protected void parseRecords(JSONArray itemArray, List dataList) {
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject js = itemArray.optJSONObject(i);
            BookVerListVO appointmentVerificationRecordVO = parseRecord(js);

            // 判断添加日期条目
            String dateStr = appointmentVerificationRecordVO.dateString;
            // Example: on an empty list, dates A, A, B yield header A, record, record, header B,
            // record; when header B is added the size is 4, so index 2, the second A record, also
            // gets a full-screen divider.
            if (!seenDates.contains(dateStr)) {
                seenDates.add(dateStr);
                BookVerListVO appointmentVerificationRDate = new BookVerListVO(dateStr);
                dataList.add(appointmentVerificationRDate);
                appointmentVerificationRDate.setPartLineFullScreen(true);
                // 添加日期条目时，前一个条目的分割线也设置为全屏
                int dataSize = dataList.size();
                // The first header in an empty list has no item before it, so only sizes above 1
                // look back one place past the new header.
                if (dataSize > 1) {
                    int preIndex = dataSize - 2;
                    if (ListUtils.isValidIndex(dataList, preIndex)) {
                        BookVerListVO upfastbookingRVO = (BookVerListVO) dataList.get(preIndex);
                        if (upfastbookingRVO != null) {
                            upfastbookingRVO.setPartLineFullScreen(true);
                        }
                    }
                }
            }
            dataList.add(appointmentVerificationRecordVO);
        }
    }
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        VerificationRecordDividerItemDecoration dividerItemDecoration = new VerificationRecordDividerItemDecoration(getItemPadding());
        // The decoration is given the item padding and the fragment's own data list.
        dividerItemDecoration.setDataList(getDataList());
        return dividerItemDecoration;
    }
}
