/*
 * Account record read from JSON and written back with the same keys, so toJsonObject produces what
 * buildBeanFromJson reads. The String parser delegates to the JSONObject parser, and permissions
 * are converted by PowerAccountRole in both directions. copy and buildBeanFromUserInfo build new
 * instances from existing data.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountVO extends BaseVO {

    public PowerAccountRole accountRole;

    public String avatar;

    public String name;

    public boolean isCheck;

    public long aid;

    public String hxAccount;

    public String hxPassWord;

    public int isAuth;

    /**
     * Returns null for empty text or malformed JSON; the JSONException is only logged.
     */
    public static AccountVO buildBeanFromJson(String objString) {
        AccountVO goodsVO = null;

        if (!TextUtils.isEmpty(objString)) {
            try {
                JSONObject all = new JSONObject(objString);
                goodsVO = buildBeanFromJson(all);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return goodsVO;

    }

    /**
     * Copies field by field; accountRole is copied by reference, so the copy and the original
     * share one PowerAccountRole.
     */
    public AccountVO copy() {
        AccountVO accountVO = new AccountVO();
        accountVO.aid = this.aid;
        accountVO.avatar = this.avatar;
        accountVO.name = this.name;
        accountVO.hxAccount = this.hxAccount;
        accountVO.hxPassWord = this.hxPassWord;
        accountVO.isCheck = this.isCheck;
        accountVO.isAuth = this.isAuth;
        accountVO.accountRole = this.accountRole;
        return accountVO;
    }

    /**
     * Fills only avatar and name, from userInfo.currentAccoutVO, which must be non-null. aid and
     * isAuth stay 0 and the other strings stay null.
     */
    public static AccountVO buildBeanFromUserInfo(UserInfoVO userInfo) {
        AccountVO accountVO = null;
        if (userInfo == null) {
            return accountVO;
        }
        accountVO = new AccountVO();
        accountVO.avatar = userInfo.currentAccoutVO.avatar;
        accountVO.isCheck = false;
        accountVO.name = userInfo.currentAccoutVO.name;
        return accountVO;
    }

    /**
     * Missing string keys become empty strings, missing aid and isAuth become 0, and a missing
     * isCheck becomes false.
     */
    public static AccountVO buildBeanFromJson(JSONObject obj) {
        AccountVO accountVO = null;

        if (obj != null) {
            accountVO = new AccountVO();
            accountVO.avatar = obj.optString("accountHeadUrl");
            accountVO.name = obj.optString("accountName");
            accountVO.hxAccount = obj.optString("hxAccount");
            accountVO.hxPassWord = obj.optString("hxPassWord");
            accountVO.isCheck = obj.optBoolean("isCheck", false);
            accountVO.aid = obj.optLong("aid");
            accountVO.isAuth = obj.optInt("isAuth");
            accountVO.accountRole = PowerAccountRole.buildFromJsonArray(obj.optJSONArray("accountAuthorityList"));
        }
        return accountVO;
    }

    /**
     * Returns null for a null account. A JSONException leaves the object holding only the keys put
     * before the failure.
     */
    public static JSONObject toJsonObject(AccountVO accountVO) {
        JSONObject jobj = null;

        if (accountVO != null) {
            jobj = new JSONObject();
            try {
                jobj.put("accountHeadUrl", accountVO.avatar);
                jobj.put("accountName", accountVO.name);
                jobj.put("hxAccount", accountVO.hxAccount);
                jobj.put("hxPassWord", accountVO.hxPassWord);
                jobj.put("aid", accountVO.aid);
                jobj.put("isCheck", accountVO.isCheck);
                jobj.put("isAuth", accountVO.isAuth);
                jobj.put("accountAuthorityList", PowerAccountRole.toJsonArray(accountVO.accountRole));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jobj;
    }

}
