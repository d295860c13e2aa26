/*
 * Shows a paged list of verification records from queryMemberCouponLog, either product records or
 * card and coupon records, chosen by the "type" argument. buildParams sends the account aid and a
 * data object with a fixed page size of 10, the current page index and the coupon type codes for
 * the chosen kind. parseItems maps each JSON record with Gson. It inserts a date header row before
 * the first record of each new date, and the dates seen so far are kept across pages in
 * loggedDates. loadData clears that set so a full reload emits its headers again. Tapping a
 * clickable record opens VerificationDetailActivity.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.custoshop.VerificationRecordVO;
import com.wellatra.base.widget.pull.recyleview.VerificationRecordDividerItemDecoration;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.VerificationDetailActivity;
import com.wellatra.customertoshop.adapter.custoshop.VerificationRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:核销记录 Fragment
 * <p>
 */
public class VerificationRecordFragment extends AbsListFragment {
    /**
     * This also selects the coupon type codes in buildParams and the title passed to the detail
     * screen.
     */
    private int recordType;//1：商品记录，其他：卡券记录
    /**
     * These dates already have a header row. Keeping them across pages stops a date that spans two
     * pages from getting a second header.
     */
    private List<String> loggedDates = new ArrayList<>();

    @Override
    protected void onListItemClick(Object o, int positionInList) {
        // Header rows are VerificationRecordVO too, so this cast holds for every row; openDetail
        // decides whether anything opens.
        openDetail((VerificationRecordVO) o, positionInList);
    }

    @Override
    protected Object parseItem(JSONObject js) {
        return parseRecord(js);
    }

    @Override
    protected String getRequestUrl() {
        return "kldCouponService/API/queryMemberCouponLog";
    }

    /**
     * A new Gson is used on each call to map the record's JSON fields onto VerificationRecordVO.
     */
    protected VerificationRecordVO parseRecord(JSONObject js) {
        Gson recordGson = new Gson();
        return recordGson.fromJson(js.toString(), VerificationRecordVO.class);
    }


    @Override
    protected AbsListAdapter createAdapter(Context context, List list) {
        return new VerificationRecordAdapter(context, list);
    }

    /**
     * Bundle.getInt returns 0 when "type" is absent, and that selects coupon records.
     */
    @Override
    protected void parseArguments(Bundle bundle) {
        //获取参数
        recordType = bundle.getInt("type");

    }

    @Override
    protected void buildParams() {

        requestParams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("pageSize", 10);
            // The page index is read from the shared pageHelper, so each request asks for whatever
            // page it points to at the time.
            paramJs.put("pageIndex", pageHelper.getPageIndex());

            JSONArray couponTypeJsonArray = new JSONArray();
            // Type 1 sends coupon types 3, 4, 5 and 6; any other type sends 0, 1 and 2.
            if (recordType == 1) {
                //商品
                couponTypeJsonArray.put(3);
                couponTypeJsonArray.put(4);
                couponTypeJsonArray.put(5);
                couponTypeJsonArray.put(6);
            } else {
                //卡券
                couponTypeJsonArray.put(0);
                couponTypeJsonArray.put(1);
                couponTypeJsonArray.put(2);
            }
            paramJs.put("couponType", couponTypeJsonArray);
            // "data" is added only after every put succeeds. If one throws, the request carries
            // only aid.
            requestParams.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getDividerPadding() {
        return baseActivity.getResources().getDimensionPixelSize(R.dimen.page_padding_level_two);
    }

    @Override
    public void loadData() {
        // The date set is cleared before the reload starts, so the first page of the new list gets
        // its headers again.
        loggedDates.clear();
        super.loadData();
    }

    protected void openDetail(VerificationRecordVO verificationRecrodVO, int position) {
        // Records whose isCanClick is false do nothing. The detail screen receives the record and
        // a product or coupon title chosen by recordType.
        if (verificationRecrodVO.isCanClick()) {
            Intent intent = new Intent(baseActivity, VerificationDetailActivity.class);
            intent.putExtra("verificationRecrodVO", verificationRecrodVO);
            intent.putExtra("type", baseActivity.getResString(recordType == 1 ? R.string.text_product_name : R.string.text_trade_record_coupon));
            startActivity(intent);
        }
    }

    @Override
    protected void parseItems(JSONArray array, List list) {
        // Example: records dated A, A, B added to an empty list give [headerA, r1, r2, headerB,
        // r3]. When headerB is added the size is 4, so index 2 (r2) is also marked for a
        // full-width line. Every header and the last record before each later header get
        // full-width lines.
        for (int i = 0; i < array.length(); i++) {
            JSONObject js = array.optJSONObject(i);
            VerificationRecordVO verificationRecrodVO = parseRecord(js);
            // The record's date string is the grouping key, and the header row is built from that
            // same string.
            String ds = verificationRecrodVO.getDateString();
            if (!loggedDates.contains(ds)) {//避免重复时间记录
                loggedDates.add(ds);
                VerificationRecordVO dateVerificationRecrodVO = new VerificationRecordVO(ds);
                list.add(dateVerificationRecrodVO);
                dateVerificationRecrodVO.setPartLineFullScreen(true);
                int size = list.size();
                if (size > 1) {
                    int prePosition = size - 2;
                    // The index and null checks guard the cast of the row just before the new
                    // header.
                    if (ListUtils.isValidIndex(list, prePosition)) {
                        VerificationRecordVO preVerificationRecrodVO = (VerificationRecordVO) list.get(prePosition);
                        if (preVerificationRecrodVO != null) {
                            preVerificationRecrodVO.setPartLineFullScreen(true);
                        }
                    }

                }
            }
            // Each record is added after any header created for its date.
            list.add(verificationRecrodVO);

        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The divider uses the padding from getDividerPadding and the color from getDividerColor.
        VerificationRecordDividerItemDecoration listDividerItemDecoration = new VerificationRecordDividerItemDecoration(getDividerPadding());
        listDividerItemDecoration.setDividerColor(getDividerColor());
        return listDividerItemDecoration;
    }
}
