/*
 * Parses one reservation order list item from JSON. Scalar fields are read with the org.json opt
 * getters, which give 0 or empty strings for missing keys. The verificationSnList array is
 * serialized back to text and handed to Gson, which turns it into a list of strings. The string
 * overload parses the text and delegates, printing the error and returning null on malformed
 * input.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationOrderItemVO extends BaseVO {

    /**
     * 预约人数，每次可核销的数量
     */
    public int sno;
    /**
     * 预约单id
     */
    public int id;
    /**
     * 预约单编号
     */
    public String orderNo;
    /**
     * 预约名称
     */
    public String bookName;
    /**
     * 预约时间
     */
    public String bookServiceTimes;
    /**
     * 预约状态
     */
    public int bookState;

    /**
     * 可核销次数
     */
    public int enableNum;

    /**
     * 核销时间
     */
    public long bookSubTime;
    /**
     * 一期中的核销信息（组合状态）
     */
    public ArrayList<String> verificationSnList;
    /**
     * 一期中的核销信息其他释义
     */
    public String bookStatusMsg;

    public static ReservationOrderItemVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ReservationOrderItemVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    public static ReservationOrderItemVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ReservationOrderItemVO vo = new ReservationOrderItemVO();
        // id and sno are read as ints and fall back to 0 when absent or non-numeric.
        vo.id = json.optInt("id");
        vo.orderNo = json.optString("orderNo");
        vo.bookName = json.optString("bookName");
        vo.bookServiceTimes = json.optString("bookServiceTimes");
        vo.bookState = json.optInt("bookState");
        // bookSubTime is read as a long number, unlike the string submit times in the other detail
        // objects; a missing or non-numeric value gives 0.
        vo.bookSubTime = json.optLong("bookSubTime");
        vo.enableNum = json.optInt("enableNum");
        vo.sno = json.optInt("sno");
        vo.bookStatusMsg = json.optString("bookStatusMsg");
        // The list stays null when the key is missing or not an array.
        JSONArray verificationSnList = json.optJSONArray("verificationSnList");
        if (verificationSnList != null) {
            Gson gson = new Gson();
            // Gson parses the array text using a TypeToken for List<String>. Gson's default List
            // implementation is ArrayList, which is what makes the assignment to the ArrayList
            // field work.
            vo.verificationSnList = gson.fromJson(verificationSnList.toString(), new TypeToken<List<String>>() {
            }.getType());
        }
        return vo;
    }

}
