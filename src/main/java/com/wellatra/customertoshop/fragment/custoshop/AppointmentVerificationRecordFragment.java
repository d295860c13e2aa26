/*
 * Lists the verification records of the current account, grouped by day. parseItems places a date
 * header item before the first record of each date it has not seen yet. It also flags the rows on
 * both sides of a group boundary, so VerificationRecordDividerItemDecoration draws a full-width
 * line there. The seen dates live in shownDates across page loads and are cleared by refresh, so a
 * reload starts the grouping over. A tapped record, if clickable, is copied into a
 * VerificationRecordVO to open the shared verification detail screen.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;
import com.wellatra.base.widget.pull.recyleview.VerificationRecordDividerItemDecoration;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.adapter.custoshop.AppointmentVerificationRecordAdapter;
import com.wellatra.customertoshop.vo.custoshop.AppointmentVerificationRecordVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentVerificationRecordFragment extends AbsListFragment {
    /**
     * Dates that already have a header. They are kept across pages, so a day that continues onto
     * the next page gets no second header.
     */
    private List<String> shownDates = new ArrayList<>();

    @Override
    protected void onItemClick(Object itemData, int position) {
        AppointmentVerificationRecordVO appointmentVerificationRecordVO = (AppointmentVerificationRecordVO) itemData;
        onRecordClick(appointmentVerificationRecordVO, position);
    }

    @Override
    protected Object parseItem(JSONObject object) {
        return parseRecord(object);
    }

    @Override
    protected String getUrl() {
        return "bookService/API/storeVerifyRecord";
    }

    protected AppointmentVerificationRecordVO parseRecord(JSONObject jsonObject) {
        return (new Gson()).fromJson(jsonObject.toString(), AppointmentVerificationRecordVO.class);

    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List dataList) {
        return new AppointmentVerificationRecordAdapter(context, dataList);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Map keys are case-sensitive, so any "aId" entry from the base parameters is removed and
        // the account id is sent under "aid" instead.
        params.remove("aId");
        params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // storeId is sent with a null value rather than left out.
        params.put("storeId", null);
    }

    @Override
    public void refresh() {
        // Cleared before reloading; otherwise the first page would come back without any date
        // headers.
        shownDates.clear();
        super.refresh();

    }

    @Override
    protected int getDividerPadding() {
        return activity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    protected void onRecordClick(AppointmentVerificationRecordVO appointmentVerificationRecordVO, int position) {
        // Records whose isCanClick is false ignore taps.
        if (appointmentVerificationRecordVO.isCanClick()) {
            IntentUtils.openVerificationDetail(activity, toVerificationRecord(appointmentVerificationRecordVO));
        }
    }

    private VerificationRecordVO toVerificationRecord(AppointmentVerificationRecordVO appointmentVerificationRecordVO) {
        // Copies the fields the detail screen reads, under new names. The service name becomes the
        // coupon name, the verify time the update time, the verify code the serial number, and the
        // nick name the coupon user's nick name.
        VerificationRecordVO verificationRecordVO = new VerificationRecordVO();
        verificationRecordVO.setCouponName(appointmentVerificationRecordVO.getServiceName());
        verificationRecordVO.setUpdateTime(appointmentVerificationRecordVO.getVerifyTime());
        verificationRecordVO.setSnNo(appointmentVerificationRecordVO.getVerifyCode());
        verificationRecordVO.setUseStoreName(appointmentVerificationRecordVO.getVerifyStoreName());
        verificationRecordVO.setVerifyAccount(appointmentVerificationRecordVO.getVerifyAccount());
        verificationRecordVO.setVerifyTypeName(appointmentVerificationRecordVO.getVerifyType());
        verificationRecordVO.setCouponUserNickName(appointmentVerificationRecordVO.getNickName());
        return verificationRecordVO;
    }

    // 按日期分组：每个新日期前插入一条日期项
    @Override
    protected void parseItems(JSONArray itemArray, List dataList) {
        JSONObject js;
        int index;
        for (index = 0; index < itemArray.length(); ++index) {
            js = itemArray.optJSONObject(index);
            AppointmentVerificationRecordVO appointmentVerificationRecordVO = this.parseRecord(js);
            String dateStr = appointmentVerificationRecordVO.getDateString();
            if (!this.shownDates.contains(dateStr)) {
                this.shownDates.add(dateStr);
                // The header is a record built from the date string alone. It is added just before
                // the record that introduced the date.
                AppointmentVerificationRecordVO appointmentVerificationRDate = new AppointmentVerificationRecordVO(dateStr);
                dataList.add(appointmentVerificationRDate);
                appointmentVerificationRDate.setPartLineFullScreen(true);
                int dataSize = dataList.size();
                // After the header is added, index size-2 is the row just before it, which is the
                // last row of the previous date. For example, with [header A, r1, r2], a new
                // header makes the size 4 and flags r2 at index 2. The very first header has no
                // row before it and is skipped.
                if (dataSize > 1) {
                    int prePosition = dataSize - 2;
                    if (ListUtils.isValidIndex(dataList, prePosition)) {
                        AppointmentVerificationRecordVO upAppointmentVerificationReVO = (AppointmentVerificationRecordVO) dataList.get(prePosition);
                        if (upAppointmentVerificationReVO != null) {
                            upAppointmentVerificationReVO.setPartLineFullScreen(true);
                        }
                    }
                }
            }

            // Every record is added after any header it triggered, in the order the server
            // returned the records.
            dataList.add(appointmentVerificationRecordVO);
        }

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The padding comes from getDividerPadding above, and whether the last row gets a line
        // comes from isDrawLastLine.
        VerificationRecordDividerItemDecoration listDividerItemDecoration = new VerificationRecordDividerItemDecoration(this.getDividerPadding());
        listDividerItemDecoration.setDrawLastLine(this.isDrawLastLine());
        return listDividerItemDecoration;
    }
}
