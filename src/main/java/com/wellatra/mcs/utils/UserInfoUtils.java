/*
 * Keeps the logged-in user's state in step between MCSApplication and shared preferences. It saves
 * user info and tokens, assigns the account role, logs out, and checks account validity and the
 * open-chat limit. The user-info write and the logout clear run on AsynTaskExeUtils, so they can
 * finish after these methods return.
 */
package com.wellatra.mcs.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.vo.PowerAccountRole;
import com.wellatra.mcs.vo.UserInfoVO;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtils {

    public static void saveUserInfo(final UserInfoVO vo) {
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null user is stored as an empty JSON object rather than leaving the old value
                // in place.
                if (vo == null) {
                    SharedPreferencesUtils.putString("key_user_info", "{}");
                } else {
                    SharedPreferencesUtils.putString("key_user_info", UserInfoVO.toJson(vo));
                }
            }
        });
    }

    public static String getSenderName(EMMessage message) {
        String nickName = "微客服";
        try {
            // A missing attribute yields an empty string, which fails to parse and keeps the
            // default name. A JSON object without a name yields an empty string instead.
            JSONObject jsonObject = new JSONObject(message.getStringAttribute("userInfo", ""));
            nickName = jsonObject.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nickName;
    }

    public static void saveTokens(JSONObject data) {
        try {
            // getString throws when a key is missing, so a missing token or md5Key means neither
            // value is stored. Empty values are skipped one by one.
            String token = data.getString("token");
            String md5token = data.getString("md5Key");
            if (!TextUtils.isEmpty(token)) {
                SharedPreferencesUtils.putString("token", token);
            }
            if (!TextUtils.isEmpty(md5token)) {
                SharedPreferencesUtils.putString("md5", md5token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void assignAccountRole(UserInfoVO vo) {
        // No current account, or an aid of 0, leaves curAccountRole as it was.
        if (vo.currentAccoutVO == null || vo.currentAccoutVO.aid == 0L) {
            return;
        }
        if (isTypeOne(vo.accountType)) {
            vo.curAccountRole = new PowerAccountRole();
            vo.curAccountRole.chatPower = true;
            vo.curAccountRole.customerPower = true;
            vo.curAccountRole.memberPower = true;
            vo.curAccountRole.cashierPower = true;
        } else {
            // Other account types share the account's own role object rather than a copy.
            vo.curAccountRole = vo.currentAccoutVO.accountRole;
        }
    }

    public static void logout() {
        BroadCastUtilNews.sendBroadcast2("action_close_activity");
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.clear(MCSApplication.getInstance());
            }
        });
        // In-memory state is cleared right away, before the queued preference clear runs.
        MCSApplication.getInstance().setUserInfo(null);
        MCSApplication.getInstance().unReadMessage = null;
        MCSApplication.getInstance().payWay = null;
        NoficationUtils.cancelAllNotifications();
        ChatUtils.logoutHx();
    }

    public static boolean hasValidAccount() {
        return (MCSApplication.getInstance().getUserInfo() != null)
                && (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null)
                && (MCSApplication.getInstance().getUserInfo().cusId != 0L)
                && (MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid != 0L);
    }

    public static boolean isTypeOneAccount() {
        return MCSApplication.getInstance().getUserInfo().accountType == 1;
    }

    public static boolean isTypeOne(int accountType) {
        return accountType == 1;
    }

    public static boolean checkCustomerLimit(Activity activity) {
        boolean isOverLimit = isCustomerLimitReached();
        if (isOverLimit) {
            DialogUtils.showTipDialog(activity, "最多可接入100人", activity.getResources().getString(R.string.sure), null);
        }
        return isOverLimit;
    }

    public static boolean isCustomerLimitReached() {
        // True only when tokenExpiry holds more than 100 entries, so 100 gives false and 101 gives
        // true; reReceiveFans adds to that map.
        return (MCSApplication.getInstance().tokenExpiry != null) && (MCSApplication.getInstance().tokenExpiry.size() > 100);
    }
}
