/*
 * Shows a paged list of verification records, each JSON object mapped by Gson into a
 * BookVerListVO. While parsing, a date header entry is inserted before the first record of each
 * date, and seenDates carries the dates already headed across pages so that a page continuing the
 * same date adds no second header. A refresh clears seenDates before reloading, so the first page
 * gets its headers again. Tapping a record that allows clicks copies its fields into a
 * VerificationRecordVO and opens the detail screen.
 */
package com.wellatra.apply.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.apply.R;
import com.wellatra.apply.adapter.AppointmentRecordAdapterNew;
import com.wellatra.apply.vo.BookVerListVO;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;
import com.wellatra.base.widget.pull.recyleview.VerificationRecordDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentRecordFragmentNew extends AbsListFragment {
    /**
     * Dates that already have a header in the current list; shared by every page parse until
     * onRefresh clears it.
     */
    private List<String> seenDates = new ArrayList<>();

    @Override
    protected void onItemClick(Object item, int position) {
        // Items come from parseItems, so each is a BookVerListVO, whether a header or a record.
        openVerificationRecord((BookVerListVO) item, position);
    }

    @Override
    protected Object parseItem(JSONObject item) {
        return parseRecord(item);
    }

    @Override
    protected String getUrl() {
        return "reserveNewService/API/baseVerifyRecord";
    }

    protected BookVerListVO parseRecord(JSONObject record) {
        Gson gson = new Gson();
        // A new Gson per record; the record's JSON field names must match the BookVerListVO
        // fields.
        return gson.fromJson(record.toString(), BookVerListVO.class);
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new AppointmentRecordAdapterNew(context, dataList);
    }

    @Override
    protected void buildRequestParams() {
        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // A fixed, very wide time range, so the query is in effect bounded only by paging.
        requestParams.put("startTime", "2000-01-01 00:00:00");
        requestParams.put("endTime", "2200-01-01 00:00:00");
        requestParams.put("limit", 20);
        // Page index is taken from the base class's status helper, 20 records per page.
        requestParams.put("page", statusHelper.getPageIndex());
    }

    @Override
    public void onRefresh() {
        // Cleared before the base reload so the fresh first page does not skip headers for dates
        // seen before.
        seenDates.clear();
        super.onRefresh();
    }

    protected int getDividerHeight() {
        return activity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    protected void openVerificationRecord(BookVerListVO item, int position) {
        // Entries that do not allow clicks are ignored.
        if (!item.isCanClick()) return;
        VerificationRecordVO record = new VerificationRecordVO();
        record.setCouponName(item.serviceName);
        record.setUpdateTime(item.verifyTime);
        record.setSnNo(item.verifyCode);
        record.setVerifyAccount(item.verifyAccount);
        record.setVerifyTypeName(item.verifyType);
        record.setCouponUserNickName(item.nickName);
        IntentUtils.openVerificationDetail(activity, record);
    }

    @Override
    protected void parseItems(JSONArray dataArray, List dataList) {
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.optJSONObject(i);
            BookVerListVO record = parseRecord(item);
            String date = record.dateString;
            // Insert a date header before the first record of each date
            if (!seenDates.contains(date)) {
                seenDates.add(date);
                BookVerListVO dateRecord = new BookVerListVO(date);
                dataList.add(dateRecord);
                // Added to dataList before the size is read, so the size already counts this
                // header.
                dateRecord.setPartLineFullScreen(true);
                int dataCount = dataList.size();
                if (dataCount > 1) {
                    // Size minus two is the entry just before the new header, the last record of
                    // the previous date. With [H1, a, b] plus H2 the size is 4, so index 2 (b)
                    // gets the full-width line; for the very first header the size is 1 and
                    // nothing is changed.
                    int lastIndex = dataCount - 2;
                    if (ListUtils.isValidIndex(dataList, lastIndex)) {
                        BookVerListVO lastRecord = (BookVerListVO) dataList.get(lastIndex);
                        if (lastRecord != null) lastRecord.setPartLineFullScreen(true);
                    }
                }
            }
            dataList.add(record);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        VerificationRecordDividerItemDecoration decoration = new VerificationRecordDividerItemDecoration(getDividerHeight());
        // The decoration reads the adapter, so it is handed the adapter that shows this list.
        decoration.setAdapter(getAdapter());
        return decoration;
    }
}
