/*
 * Turns one reservation record from JSON into list display fields. buildBeanFromJson reads the raw
 * fields, derives the status label from reservestate through bindState, and joins the date and the
 * time part into reservationTime. The string overload parses the text and delegates, returning
 * null on empty or malformed input.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationManagerVO extends BaseVO {

    public String orderTilte;// 预约名称（标题）
    public String orderNum;// 订单号码
    public String orderDate; // 提交预约日期
    public String reservationTime;// 预约时间
    public String name;// 填写的联系人
    public String mobile;// 填写的手机号码
    public String remark; // 备注信息
    public String sureStatus;// 当前预定状态

    public String remarkFirstLine;
    public boolean isOpenRemark;

    public int reserveState;

    public String id;

    public static ReservationManagerVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ReservationManagerVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    public static ReservationManagerVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ReservationManagerVO vo = new ReservationManagerVO();
        // The same id value fills both orderNum and id.
        vo.orderNum = json.optString("id");
        vo.id = json.optString("id");
        vo.orderDate = json.optString("submittime");
        vo.reserveState = json.optInt("reservestate");
        // bindState reads only reserveState, so it must run after that field is set.
        bindState(vo);
        // Date and time part are joined with one space; if both keys are missing the result is a
        // single space.
        vo.reservationTime = json.optString("reservedate") + " " + json.optString("reservetimepart");
        vo.name = json.optString("username");
        vo.orderTilte = json.optString("name");
        vo.mobile = json.optString("telephone");
        vo.remark = json.optString("remark");
        return vo;
    }

    /**
     * Maps codes 1 to 4 to their labels. Any other code, including the 0 from a missing key,
     * leaves sureStatus unchanged, which is null on a new object.
     */
    public static void bindState(ReservationManagerVO vo) {
        if (vo.reserveState == 1) {
            vo.sureStatus = "未处理";
        } else if (vo.reserveState == 2) {
            vo.sureStatus = "已确认";
        } else if (vo.reserveState == 3) {
            vo.sureStatus = "已拒绝";
        } else if (vo.reserveState == 4) {
            vo.sureStatus = "已取消";
        }
    }

}
