/*
 * Lists recharge records, optionally for one member card, and opens a record's detail screen with
 * its id and remark. Paging and the rest of the request come from the base class's
 * buildRequestParams; this class adds only the card number. The list reloads on every resume.
 */
package com.wellatra.customertoshop.fragment.custoshop;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.fragment.base.AbsListFragment;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.adapter.custoshop.RechargeRecordAdapter;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.RechargeRecordVO;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 充值记录
 */

public class RechargeRecordFragment extends AbsListFragment<RechargeRecordVO> {

    private String memberCardNo;

    public RechargeRecordFragment() {
    }

    @Override
    protected void onListItemClick(RechargeRecordVO bean, int position) {
        openRechargeDetail(bean, position);
    }

    @Override
    protected RechargeRecordVO jsonToItem(JSONObject json) {
        return parseRecharge(json);
    }

    @Override
    protected String getApiPath() {
        return "kldTradingRecordService/API/getRechargeLogPageListAndTotal";
    }

    protected RechargeRecordVO parseRecharge(JSONObject json) {
        Gson gson = new Gson();

        // Each row is mapped into a RechargeRecordVO by a fresh Gson instance.
        return gson.fromJson(json.toString(), RechargeRecordVO.class);
    }

    @Override
    protected void readArguments(Bundle args) {
        // A missing key leaves memberCardNo null, and then no card filter is sent.
        memberCardNo = args.getString("memberCardNo");

    }

    @Override
    protected void buildRequestParams() {
        // The base parameters are built first; memberCardNo is then added at the top level, only
        // when non-empty.
        super.buildRequestParams();

        if(!StringUtils.isEmpty(memberCardNo)) {
            params.put("memberCardNo", memberCardNo);
        }
    }

    @Override
    protected AbsListAdapter createAdapter(Context context, List data) {
        return new RechargeRecordAdapter(context, data);
    }

    protected void openRechargeDetail(RechargeRecordVO vo, int position) {
        IntentUtils.openTRRechargeDetail(activity, vo.getId(),vo.getRemark());
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh runs every time the fragment resumes, including its first display and each
        // return from the detail screen.
        refresh();
    }
}
