/*
 * Holds three printing switches and moves them between JSON text and the shared preferences store.
 * buildBeanFromJson reads the switches from text, toJson writes them back under the same keys, and
 * update saves that text through SharedPreferencesUtils.
 */
package com.wellatra.base.vo;

import com.wellatra.common.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintSwitchVO extends BaseVO {

    /**
     * 扫码核销打印开关设置
     */
    public boolean isOpenScanDestroySet = true;

    /**
     * 收银台打印开关设置
     */
    public boolean isOpenCrasherDeskSet = true;

    /**
     * 会员充值打印开关设置
     */
    public boolean isOpenMemberRechargeSet = true;

    /**
     * Null content returns null, and empty or malformed text is caught and also returns null.
     * optBoolean gives false for a missing key, so a parsed object does not keep the field
     * defaults of true.
     */
    public static PrintSwitchVO buildBeanFromJson(String content) {
        if (content != null) {
            try {
                JSONObject jo = new JSONObject(content);
                PrintSwitchVO vo = new PrintSwitchVO();
                vo.isOpenScanDestroySet = jo.optBoolean("isOpenScanDestroySet");
                vo.isOpenCrasherDeskSet = jo.optBoolean("isOpenCrasherDeskSet");
                vo.isOpenMemberRechargeSet = jo.optBoolean("isOpenMemberRechargeSet");
                return vo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toJson(PrintSwitchVO vo) {
        if (vo == null) {
            return null;
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("isOpenCrasherDeskSet", vo.isOpenCrasherDeskSet);
            jobj.put("isOpenMemberRechargeSet", vo.isOpenMemberRechargeSet);
            jobj.put("isOpenScanDestroySet", vo.isOpenScanDestroySet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }

    /**
     * A null argument is ignored; otherwise the JSON from toJson is stored under
     * "key_print_switch", replacing whatever that key held.
     */
    public static void update(PrintSwitchVO dataVO) {
        if (dataVO != null) {
            SharedPreferencesUtils.saveString("key_print_switch", PrintSwitchVO.toJson(dataVO));
        }
    }
}
