/*
 * Sends statistics events to a fixed endpoint through HttpProxy. Both send methods turn an element
 * id into a parameter map via buildStatisticsParams, which first refreshes the shared static
 * fields from the current user and device through initCommonParams. Those fields are overwritten
 * on every build and shared by all callers, so the map is a snapshot of the latest call.
 */
package com.wellatra.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.CommonUtils;

import java.util.HashMap;

public class NetworkRequestFlagUtils {
    private static long accountId;
    private static String appMarket;
    private static String appName;
    private static String appVersion;
    private static String deviceId;
    private static String eventType;
    private static String model;
    private static String pageName;
    private static String platform;
    private static int platformVersion;
    private static long customerId;
    private static int isWpAccount;
    private static int isAdmin;
    private static long timestamp;
    private static int isAuth;
    private static long wellatraId;

    /**
     * Null or empty arguments send nothing.
     */
    public static void sendStatisticsWithType(Context context, String elementid,
                                              String messagetype) {
        if (StringUtils.isEmpty(elementid)
                || StringUtils.isEmpty(messagetype)){
            return;
        }
        HashMap parameter = new HashMap();
        // Parameters are built only for this one element id, with slashes turned into underscores
        // and messagetype added. For any other id the map stays empty, yet the request is still
        // sent while a context is given.
        if (elementid.equals("pushMsgService/API/getVocationMsg")) {
            elementid = elementid.replaceAll("/", "_");
            parameter = buildStatisticsParams(elementid);
            parameter.put("messagetype", messagetype);
        }
        if (context != null) {
            HttpProxy.newBuilder(context)
                    .setUrl("https://statistic.weimobdc.com/wm.js").setParams(parameter)
                    .send();
        }
    }

    public static void sendStatistics(Context context, String elementid) {

        // This id is left to sendStatisticsWithType and is not sent here.
        if (StringUtils.isEmpty(elementid)
                || elementid
                .equals("pushMsgService/API/getVocationMsg")){
            return;
        }

        // Slashes become underscores, so "a/b/c" is sent as "a_b_c".
        elementid = elementid.replaceAll("/", "_");
        if (context != null) {
            HashMap parameter = buildStatisticsParams(elementid);
            HttpProxy.newBuilder(context)
                    .setUrl("https://statistic.weimobdc.com/wm.js").setParams(parameter)
                    .send();
        }
    }

    /**
     * Each call builds a new map, but its values come from static fields refreshed just before by
     * initCommonParams.
     */
    public static HashMap buildStatisticsParams(String elementid) {
        initCommonParams();
        HashMap parameter = new HashMap();

        parameter.put("pagename", pageName);
        parameter.put("elementid", elementid);
        parameter.put("eventtype", eventType);
        parameter.put("weimobid", Long.valueOf(wellatraId));
        parameter.put("aId", Long.valueOf(accountId));
        parameter.put("cId", Long.valueOf(customerId));
        parameter.put("isWPAccount", Integer.valueOf(isWpAccount));
        parameter.put("isAdmin", Integer.valueOf(isAdmin));
        parameter.put("appVersion", appVersion);

        parameter.put("platform", platform);

        parameter.put("deviceid", deviceId);
        parameter.put("model", model);
        parameter.put("platformVersion", Integer.valueOf(platformVersion));
        parameter.put("appmarket", appMarket);

        parameter.put("timestamp", Long.valueOf(timestamp));

        parameter.put("isAuth", Integer.valueOf(isAuth));
        return parameter;
    }

    /**
     * getUserInfo() must return a non-null user, since its fields are read directly.
     */
    private static void initCommonParams() {
        UserInfoVO uvo = MCSApplication.getInstance().getUserInfo();
        appName = "weimobapp";
        pageName = "wellatra2.0";
        eventType = "interface";
        wellatraId = uvo.bid;
        // With no current account, accountId and isAuth keep whatever an earlier call stored,
        // starting at 0.
        if (uvo.currentAccoutVO != null)
            accountId = uvo.currentAccoutVO.aid;
        // Both branches store the same customer id; only the isWpAccount flag depends on
        // accountType being 1.
        if (uvo.accountType == 1) {
            customerId = uvo.cusId;
            isWpAccount = 1;
        } else {
            customerId = uvo.cusId;
            isWpAccount = 0;
        }
        isAdmin = !uvo.isAdmin ? 0 : 1;
        appVersion = CommonUtils
                .getVersionName(MCSApplication.getInstance());
        platform = "android";
        deviceId = CommonUtils
                .getDeviceId(MCSApplication.getInstance());
        model = Build.MODEL;
        // SDK version and channel are looked up only while still 0 or empty, then reused on later
        // calls.
        if (platformVersion == 0) {
            platformVersion = CommonUtils.getSdkVersion();
        }
        if (TextUtils.isEmpty(appMarket)) {
            appMarket = CommonUtils.getUmengChannel(MCSApplication
                    .getInstance());
        }
        // The timestamp is refreshed on every build, in milliseconds since the epoch.
        timestamp = System.currentTimeMillis();
        if (uvo.currentAccoutVO != null)
            isAuth = uvo.currentAccoutVO.isAuth;
    }
}
