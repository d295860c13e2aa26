/*
 * Parses an order detail JSON object into a value object. The JSONObject overload reads the scalar
 * fields directly and builds bookTimes from the bookTimesList array through BookTimeVO and
 * optionItems through OptionItemVO. The string overload only parses the text and delegates,
 * printing the error and returning null on malformed JSON. The title, value and aid lists are
 * never filled here and stay null.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailVO extends BaseVO {
    /**
     * 总单的名称
     */
    public String bookName;
    /**
     * 预约订单号
     */
    public String bookOrderNo;
    /**
     * 预约单状态
     */
    public int bookOrderState;
    /**
     * 订单状态描述
     */
    public String bookStatusMsg;
    /**
     * 订单提交日期
     */
    public String bookSubTime;
    /**
     * 当前订单可以核销的次数
     */
    public int enableNum;
    /**
     * 这里是预约单中每期的记录
     */
    public ArrayList<BookTimeVO> bookTimes;
    /**
     * 订单中系统 全部 自定义字段 的所有内容
     */
    public ArrayList<OptionItemVO> optionItems;
    /**
     * 预约单编号
     */
    public long orderId;
    /**
     * 拒绝原因
     */
    public String refuseDesc;
    /**
     * 顾客填写信息的key
     */
    public ArrayList<String> title;
    /**
     * 顾客填写信息的value
     */
    public ArrayList<String> value;
    /**
     * 预约系统信息有id
     */
    public ArrayList<Integer> aid;

    public static OrderDetailVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        OrderDetailVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    public static OrderDetailVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        OrderDetailVO vo = new OrderDetailVO();
        vo.bookName = json.optString("bookName");
        vo.bookOrderNo = json.optString("bookOrderNo");
        // bookOrderState and enableNum become 0 when absent or non-numeric.
        vo.bookOrderState = json.optInt("bookOrderState");
        vo.enableNum = json.optInt("enableNum");
        vo.bookSubTime = json.optString("bookSubTime");
        // The JSON key is bookTimesList, not bookTimes. When it is missing the list stays null
        // rather than empty, so callers must check for null; elements that are not objects become
        // null entries.
        JSONArray bookTimes = json.optJSONArray("bookTimesList");
        if (bookTimes != null) {
            vo.bookTimes = new ArrayList<>();
            for (int i = 0; i < bookTimes.length(); i++) {
                vo.bookTimes.add(BookTimeVO.buildBeanFromJson(bookTimes.optJSONObject(i)));
            }
        }
        // optionItems follows the same rule: null when absent, with null entries for non-object
        // elements.
        JSONArray optionItems = json.optJSONArray("optionItems");
        if (optionItems != null) {
            vo.optionItems = new ArrayList<>();
            for (int i = 0; i < optionItems.length(); i++) {
                vo.optionItems.add(OptionItemVO.buildBeanFromJson(optionItems.optJSONObject(i)));
            }
        }
        // orderId is read as a long and gives 0 when absent, while refuseDesc and bookStatusMsg
        // become empty strings.
        vo.orderId = json.optLong("orderId");
        vo.refuseDesc = json.optString("refuseDesc");
        vo.bookStatusMsg = json.optString("bookStatusMsg");

        return vo;
    }
}
