/*
 * Holds the signed-in user's profile, service contact, public accounts, role and notification
 * switches, and converts it to and from JSON. toJson writes the profile as a JSON string, but it
 * stores the two switch objects separately in shared preferences under key_switch_info and
 * key_switch_micro_info. Both build methods read those keys back, so switch values travel through
 * preferences rather than through the JSON string. buildBeanFromJson reads the shape that toJson
 * writes, and buildBeanFromJsonWP reads a different shop-login shape with fixed role flags. The
 * nested SwitchVO and SwitchClientServerVO each supply their own defaults when the stored text is
 * empty or absent.
 */
package com.wellatra.base.vo;

import android.text.TextUtils;

import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.distribution.DistributionVo;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.common.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoVO extends BaseVO {

    public ArrayList<DistributionVo> distributionVos;
    public DistributionVo distributionVo;
    /**
     * toJson writes this under "cid" and buildBeanFromJson reads it from there, but
     * buildBeanFromJsonWP takes it from "id".
     */
    public long cusId;// 用户ID
    public String status; // 用户的状态
    /**
     * The key is "bid" in the toJson shape and "bId" in the shop-login shape read by
     * buildBeanFromJsonWP.
     */
    public long bid; // 商家ID
    public String shoppingTime;// 购买时间
    public ArrayList<AccountVO> accountVOs;
    // 购买的公众账号
    public AccountVO currentAccoutVO;
    public String serviceName;// 服务专员姓名
    public String servicePhone;// 服务专员电话
    /**
     * Only buildBeanFromJsonWP sets this, and toJson does not write it, so it comes back null
     * after a toJson and buildBeanFromJson round trip.
     */
    public String nameSelfGet;// 自提取货人的姓名
    public String serviceNickName; // 服务专员昵称
    public boolean isOffline;
    public String serviceAvatar;// 服务专员头像URL
    /**
     * buildBeanFromJsonWP always sets 1; buildBeanFromJson reads "accountType" and falls back to 0
     * when it is missing.
     */
    public int accountType;// 公众账号类型
    public String fullAddress; // 取货的详细地址

    // 创建环信账号相关的属性
    public String hxAccount;
    /**
     * toJson writes both values at the top level, but buildBeanFromJson ignores those keys and
     * copies them from the resolved current account instead.
     */
    public String hxPassWord;

    /**
     * Serialized as the number 1 or 0 and read back as true only for exactly 1, so a stored 2
     * reads as false.
     */
    public boolean isAdmin;

    //多店登陆的帐号信息
    public MSAccountInfo msAccountInfo;
    /**
     * buildBeanFromJson reads this only when the key exists, and then overwrites it whenever
     * accountManagerVO yields no account.
     */
    public boolean isMultiAccout;

    //角色信息
    public PowerAccountRole curAccountRole;

    //微商城相关
    public SwitchClientServerVO switchClientServerVO;
    public SwitchVO switchVO;


    /**
     * The multi-store info is not part of toJson's output, so it must be saved separately through
     * this method.
     */
    public static String msInfoToJson(MSAccountInfo msAccountInfo) {
        return MSAccountInfo.toJson(msAccountInfo);
    }

    /**
     * Returns null for a null user. The preference writes at the end sit inside the try, so a
     * JSONException on an earlier put skips them and still returns the partly filled object.
     */
    public static String toJson(UserInfoVO userInfoVO) {
        if (userInfoVO == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("isOffline", userInfoVO.isOffline);
            obj.put("bid", userInfoVO.bid);
            obj.put("cid", userInfoVO.cusId);
            obj.put("hxAccount", userInfoVO.hxAccount);
            obj.put("hxPassWord", userInfoVO.hxPassWord);
            obj.put("paName", userInfoVO.serviceNickName);// 我的服务专员的昵称
            obj.put("paHeadimgurl", userInfoVO.serviceAvatar);// 服务专员头像路径
            obj.put("paIdentity", userInfoVO.serviceName);
            obj.put("paCellphone", userInfoVO.servicePhone);
            obj.put("accountType", userInfoVO.accountType);
            obj.put("fullAddress", userInfoVO.fullAddress);
            // Written as an int so that buildBeanFromJson's optInt("isAdmin") == 1 check reads it
            // back correctly.
            obj.put("isAdmin", userInfoVO.isAdmin ? 1 : 0);
            obj.put("isMultiAccout", userInfoVO.isMultiAccout);

            // //公众帐号信息
            if (userInfoVO.accountVOs != null && userInfoVO.accountVOs.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < userInfoVO.accountVOs.size(); i++) {
                    AccountVO vo = userInfoVO.accountVOs.get(i);
                    array.put(AccountVO.toJsonObject(vo));
                }
                obj.put("publicAccountList", array);// 公众账号列表
            }

            // Stored under accountManagerVO, which buildBeanFromJson resolves before falling back
            // to the account list.
            JSONObject currentJSONObject = AccountVO.toJsonObject(userInfoVO.currentAccoutVO);
            obj.put("accountManagerVO", currentJSONObject);
            // Switches are persisted here instead of being put into obj. Both build methods reload
            // them from these same keys.
            SharedPreferencesUtils.saveString("key_switch_micro_info", SwitchClientServerVO.toJson(userInfoVO.switchClientServerVO));
            SharedPreferencesUtils.saveString("key_switch_info", SwitchVO.toJson(userInfoVO.switchVO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Creates and keeps an empty role on first call, so this getter never returns null, although a
     * direct read of the public field still can.
     */
    public PowerAccountRole getCurAccountRole() {
        if(curAccountRole == null){
            curAccountRole = new PowerAccountRole();
        }
        return curAccountRole;
    }

    /**
     * 设置为默认角色
     * @param jsonObject
     */
    public static UserInfoVO buildBeanFromJsonWP(JSONObject jsonObject) {
        // Maps the shop-login response; jsonObject must be non-null because optLong is called on
        // it without a check. The current account is built directly from aId, shopName and
        // shopLogo rather than from a nested object.
        UserInfoVO vo = new UserInfoVO();
        vo.cusId = jsonObject.optLong("id");// 会员id
        vo.bid = jsonObject.optLong("bId");// 商城id

        vo.currentAccoutVO = new AccountVO();
        vo.currentAccoutVO.aid = jsonObject.optLong("aId");
        vo.currentAccoutVO.name = jsonObject.optString("shopName");
        vo.currentAccoutVO.avatar = jsonObject.optString("shopLogo");

        // The name comes from the stored "username" preference, not from jsonObject.
        vo.serviceName = SharedPreferencesUtils.getString2("username");// 商家识别Identity,服务专员姓名
        vo.servicePhone = jsonObject.optString("tel");// 商家Cellphone,服务专员电话
        vo.nameSelfGet = jsonObject.optString("name");// 自提取货人姓名
        vo.fullAddress = jsonObject.optString("fullAddress");

        //设置为默认角色
        vo.curAccountRole = new PowerAccountRole();
        // Only these three role flags are switched on, and accountType is fixed at 1 whatever the
        // input contains.
        vo.curAccountRole.wangpuAggregate = true;
        vo.curAccountRole.wangpuOrderStatistical = true;
        vo.curAccountRole.messageManagerAny = true;
        vo.accountType = 1;

        //获取网铺开关信息
        vo.switchVO = SwitchVO.buildBeanFromJson(SharedPreferencesUtils.getString2("key_switch_info"));
        if (vo.switchVO == null) {
            vo.switchVO = new SwitchVO();
        }
        vo.switchClientServerVO = SwitchClientServerVO.buildBeanFromJson(SharedPreferencesUtils.getString2("key_switch_micro_info"));
        // Unparsable stored text falls back to a default-constructed object with all flags
        // false.
        if (vo.switchClientServerVO == null) {
            vo.switchClientServerVO = new SwitchClientServerVO();
        }

        return vo;
    }

    /**
     * Returns null for null input. Scalars are read first, then the account list, then the current
     * account, so the list is available for the single-account fallback.
     */
    public static UserInfoVO buildBeanFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        UserInfoVO vo = new UserInfoVO();
        vo.isOffline = obj.optBoolean("isOffline");

        vo.bid = obj.optLong("bid");// 商城id
        vo.cusId = obj.optLong("cid");// 会员id
        vo.serviceNickName = obj.optString("paName");// 我的服务专员的昵称
        vo.serviceAvatar = obj.optString("paHeadimgurl");// 服务专员头像路径
        vo.serviceName = obj.optString("paIdentity");// 商家识别Identity,服务专员姓名
        vo.servicePhone = obj.optString("paCellphone");// 商家Cellphone,服务专员电话
        vo.accountType = obj.optInt("accountType", 0);// 公众号类型
        vo.fullAddress = obj.optString("fullAddress");

        vo.isAdmin = obj.optInt("isAdmin") == 1;

        // //公众帐号信息
        JSONArray array = obj.optJSONArray("publicAccountList");
        // A missing or empty array leaves accountVOs null, which the fallback below treats the
        // same as a list that does not have exactly one entry.
        if (array != null && array.length() > 0) {
            vo.accountVOs = new ArrayList<AccountVO>();
            for (int i = 0; i < array.length(); i++) {
                AccountVO accountVO = AccountVO.buildBeanFromJson(array.optJSONObject(i));
                vo.accountVOs.add(accountVO);
            }
        }

        if (obj.has("isMultiAccout")) {
            vo.isMultiAccout = obj.optBoolean("isMultiAccout");
        }

        // 获取当前的公众号信息
        vo.currentAccoutVO = AccountVO.buildBeanFromJson(obj.optJSONObject("accountManagerVO"));
        // Example: no accountManagerVO and a list of one account makes that account current with
        // isMultiAccout false; a list of zero or three gives an empty AccountVO with isMultiAccout
        // true, replacing any value read above.
        if (vo.currentAccoutVO == null) {
            vo.currentAccoutVO = new AccountVO();
            if (vo.accountVOs != null && vo.accountVOs.size() == 1) {
                vo.currentAccoutVO = vo.accountVOs.get(0);

                vo.isMultiAccout = false;
            } else {
                vo.isMultiAccout = true;
            }
        }
        // The credentials follow whichever account was resolved, so they change if the fallback
        // picked the list's only entry.
        if (vo.currentAccoutVO != null) {
            vo.hxAccount = vo.currentAccoutVO.hxAccount;
            vo.hxPassWord = vo.currentAccoutVO.hxPassWord;
        }

        // Called only after the current account and its credentials are in place, so the helper
        // receives a fully resolved account.
        UserInfoUtils.initAccountRole(vo);

        //获取微商城相关的信息
        {
            // The switches use the same fallbacks as buildBeanFromJsonWP: empty stored text gives
            // defaults from the nested builders, and unparsable text gives a new object with all
            // flags false.
            vo.switchClientServerVO = SwitchClientServerVO.buildBeanFromJson(SharedPreferencesUtils.getString2("key_switch_micro_info"));
            vo.switchVO = SwitchVO.buildBeanFromJson(SharedPreferencesUtils.getString2("key_switch_info"));
            if (vo.switchClientServerVO == null) {
                vo.switchClientServerVO = new SwitchClientServerVO();
            }
            if (vo.switchVO == null) {
                vo.switchVO = new SwitchVO();
            }

            // The single-account fallback can assign a null list entry, so this guard ensures the
            // method never returns a null current account.
            if(vo.currentAccoutVO == null){
                vo.currentAccoutVO = new AccountVO();
            }
        }

        return vo;
    }




    /**
     * Null or empty text returns null, and malformed JSON also returns null after printing the
     * stack trace.
     */
    public static UserInfoVO buildBeanFromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        UserInfoVO vo = null;

        try {
            JSONObject jsonObject = new JSONObject(str);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vo;
    }




    public static UserInfoVO buildDistributionFromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        UserInfoVO vo = null;

        ArrayList<DistributionVo> list = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vo;
    }

    /**
     * 微商城的开关信息
     */
    public static class SwitchVO extends BaseVO {

        public boolean isOpenWellatraMsg; //客户端消息通知
        public boolean isOpenAllNotice; //消息提示   true是开关打开，false是开关关闭
        public boolean isOpenOrderStatusChange; //订单状态提醒

        /**
         * Empty or null text turns all three switches on. Text that fails to parse returns null,
         * which the callers in UserInfoVO replace with an all-off SwitchVO.
         */
        public static SwitchVO buildBeanFromJson(String str) {
            if (TextUtils.isEmpty(str)) {
                SwitchVO vo = new SwitchVO();
                vo.isOpenAllNotice = true;
                vo.isOpenWellatraMsg = true;
                vo.isOpenOrderStatusChange = true;
                return vo;
            }

            SwitchVO vo = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                vo = buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vo;
        }

        public static SwitchVO buildBeanFromJson(JSONObject obj) {
            SwitchVO vo = new SwitchVO();
            if (obj == null) {
                vo.isOpenAllNotice = true;
                vo.isOpenWellatraMsg = true;
                vo.isOpenOrderStatusChange = true;
                return vo;
            }

            // optBoolean gives false for missing keys, so "{}" turns every switch off while an
            // empty string turns every switch on.
            vo.isOpenOrderStatusChange = obj.optBoolean("isOpenOrderStatusChange");
            vo.isOpenWellatraMsg = obj.optBoolean("isOpenWellatraMsg");
            vo.isOpenAllNotice = obj.optBoolean("isOpenAllNotice");

            return vo;
        }


        /**
         * Returns null for a null switch object instead of an empty JSON string.
         */
        public static String toJson(SwitchVO vo) {
            JSONObject jobj = toJsonObject(vo);
            return jobj == null ? null : jobj.toString();
        }

        public static JSONObject toJsonObject(SwitchVO vo) {
            if (vo == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put("isOpenOrderStatusChange", vo.isOpenOrderStatusChange);
                obj.put("isOpenWellatraMsg", vo.isOpenWellatraMsg);
                obj.put("isOpenAllNotice", vo.isOpenAllNotice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * 微商城的屏蔽客服提醒相关
     */
    public static class SwitchClientServerVO extends BaseVO{
        public boolean isOpenMsgMcs; //消息客服提醒开关：打开和关闭   true则为开关打开，false开关为关闭状态
        public boolean isOpenDisturb; //免打扰（分为关闭和打开）true则为开关打开，false开关为关闭状态
        public boolean isOpenNoticeShowContent;//通知是否显示内容


        /**
         * Empty text gives do-not-disturb off with message alerts and content display on;
         * unparsable text returns null.
         */
        public static SwitchClientServerVO buildBeanFromJson(String str) {
            if (TextUtils.isEmpty(str)) {
                SwitchClientServerVO vo = new SwitchClientServerVO();
                vo.isOpenDisturb = false;
                vo.isOpenNoticeShowContent = true;
                vo.isOpenMsgMcs = true;
                return vo;
            }

            SwitchClientServerVO vo = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                vo = buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vo;
        }

        public static SwitchClientServerVO buildBeanFromJson(JSONObject obj) {
            if (obj == null) {
                SwitchClientServerVO vo = new SwitchClientServerVO();
                vo.isOpenDisturb = false;
                vo.isOpenNoticeShowContent = true;
                vo.isOpenMsgMcs = true;
                return vo;
            }

            SwitchClientServerVO vo = new SwitchClientServerVO();
            // Missing keys read as false, so "{}" turns off message alerts and content display,
            // unlike the defaults used for empty text.
            vo.isOpenDisturb = obj.optBoolean("isOpenDisturb");
            vo.isOpenNoticeShowContent = obj.optBoolean("isOpenNoticeShowContent");
            vo.isOpenMsgMcs = obj.optBoolean("isOpenMsgMcs");

            return vo;
        }

        public static String toJson(SwitchClientServerVO vo) {
            JSONObject jobj = toJsonObject(vo);
            return jobj == null ? null : jobj.toString();
        }

        public static JSONObject toJsonObject(SwitchClientServerVO vo) {
            if (vo == null) {
                return null;
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put("isOpenMsgMcs", vo.isOpenMsgMcs);
                obj.put("isOpenDisturb", vo.isOpenDisturb);
                obj.put("isOpenNoticeShowContent", vo.isOpenNoticeShowContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }
}
