/*
 * Keeps the user held in MCSApplication in step with storage and session state. It saves the user
 * to SharedPreferences on the AsynTaskExeUtils executor. It checks login and the 100-user limit,
 * sets up the current role, and stores tokens. It tears the session down on logout and reads
 * sender names from chat messages.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtils {

    /**
     * Serialising happens later on the executor, so changes made to userInfoVO before the task
     * runs are saved too. null saves "{}".
     */
    public static void saveUserInfo(final UserInfoVO userInfoVO) {
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userInfoVO == null) {
                    SharedPreferencesUtils.saveString("key_user_info", "{}");
                } else {
                    SharedPreferencesUtils.saveString("key_user_info", UserInfoVO.toJson(userInfoVO));
                }
            }
        });
    }

    /**
     * Writes the same key as saveUserInfo, so whichever task runs last wins. Only msAccountInfo is
     * stored.
     */
    public static void saveMsUserInfo(Context context, final UserInfoVO userInfoVO) {
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userInfoVO == null) {
                    SharedPreferencesUtils.saveString("key_user_info", "{}");
                } else {
                    SharedPreferencesUtils.saveString("key_user_info", UserInfoVO.msInfoToJson(userInfoVO.msAccountInfo));
                }
            }
        });
    }

    public static boolean isAccountTypeOne() {
        return MCSApplication.getInstance().getUserInfo().accountType == 1;
    }

    public static boolean isAccountType(int type) {
        // Only type 1 matches. initAccountRole gives this type the self-pickup role.
        return type == 1;
    }

    public static boolean checkUserLimit(Activity ctx){
        if (isUserLimitReached()) {
            // Returns true after showing the dialog, so the caller can stop before taking on
            // another user.
            DialogUtils.showTipDialog(ctx, "最多可接入100人", ctx.getResources().getString(R.string.sure), null);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUserLimitReached() {
        int VALUE_MAX_USER = 100;
        // True when 100 or more tokens are held; exactly 100 counts as reached.
        return MCSApplication.getInstance().mInsertTokens != null && MCSApplication.getInstance().mInsertTokens.size() >= VALUE_MAX_USER;
    }

    /** 退出登陆 */
    public static void logout() {
        // The broadcast goes out first and the in-memory state is cleared at once. The preference
        // reset runs on the executor and may finish after this method returns.
        BroadCastUtilNews.sendLocalBroadcast("action_close_activity");
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtils.resetPreferences(MCSApplication.getInstance());
            }
        });
        MCSApplication.getInstance().setUserInfo(null);
        MCSApplication.getInstance().mUnReadMessageVO = null;
        MCSApplication.getInstance().mPayWayVO = null;
        NoficationUtilsBase.cancelAllNotifications();
        // 环信退出
        ChatUtils.logoutChat();

    }

    public static boolean isLoggedIn() {
        boolean isLogined = false;
        // For login type 2, only msAccountInfo is checked. Other types need base user info with a
        // non-zero cusId and aid, so cusId 0 means logged out.
        if (MCSApplication.currentLoginType == 2) {
            isLogined = (MCSApplication.getInstance().getUserInfo().msAccountInfo != null);
        } else {
            isLogined = !(MCSApplication.getInstance().getUserInfoBase() == null || MCSApplication.getInstance().getUserInfoBase().currentAccoutVO == null
                    || MCSApplication.getInstance().getUserInfoBase().cusId == 0 || MCSApplication.getInstance().getUserInfoBase().currentAccoutVO.aid == 0);
        }
        return isLogined;
    }

    public static void initAccountRole(UserInfoVO userInfoVO) {
        // Without a non-zero aid, curAccountRole is left as it was.
        if (userInfoVO.currentAccoutVO != null && userInfoVO.currentAccoutVO.aid != 0) {
            if (UserInfoUtils.isAccountType(userInfoVO.accountType)) {
                userInfoVO.curAccountRole = new PowerAccountRole();
                // the self-pickup role its login gives (UserInfoVO.buildBeanFromJsonWP)
                userInfoVO.curAccountRole.wangpuAggregate = true;
                userInfoVO.curAccountRole.wangpuOrderStatistical = true;
                userInfoVO.curAccountRole.messageManagerAny = true;
            } else {
                // Assigns the account's own role object rather than a copy, so later changes to
                // either show in both.
                userInfoVO.curAccountRole = userInfoVO.currentAccoutVO.accountRole;
            }
        }
    }

    public static void saveTokens(JSONObject data) {
        try {
            // getString throws on a missing key, so a missing token also skips md5Key. Empty
            // values keep the previously stored ones.
            String token = data.getString("token");
            String md5Key = data.getString("md5Key");
            if (!TextUtils.isEmpty(token)) {
                SharedPreferencesUtils.saveString("token", token);
            }
            if (!TextUtils.isEmpty(md5Key)) {
                SharedPreferencesUtils.saveString("md5", md5Key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static String getSenderName(EMMessage msg) {
        String senderName = "微客服";
        // Without a "userInfo" attribute the default name is returned. JSON without "name" gives
        // "", and invalid JSON keeps the default.
        String userInfo = msg.getStringAttribute("userInfo", null);
        if (userInfo == null) {
            return senderName;
        }
        try {
            JSONObject msgJosn = new JSONObject(userInfo);
            senderName = msgJosn.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senderName;
    }

    /** 自提点账号（accountType 为 1） */
    public static boolean isZTShopUser() {
        // Same as isAccountTypeOne.
        return isAccountTypeOne();
    }
}
