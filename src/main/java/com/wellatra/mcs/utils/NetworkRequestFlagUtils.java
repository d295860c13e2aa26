/*
 * Builds and sends statistics reports to a fixed endpoint through HttpProxy. buildStatParams first
 * refreshes static fields from the current user info and device, then copies them and the element
 * id into a new map, which the two report methods post. The fields are shared across calls, and
 * each build overwrites them, though platformVersion and appMarket are fetched only once and then
 * kept. Slashes in element ids become underscores before sending.
 */
package com.wellatra.mcs.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.vo.UserInfoVO;

import java.util.HashMap;

public class NetworkRequestFlagUtils {
	
	private static String appName;
	private static String pageName;
	private static String eventType;//必填
	private static long businessId;
	private static long aId;//账号ID
	private static long cId;//联系人ID
	private static int isWPAccount;//accountType为1时为1，否则为0
	private static int isAdmin;//是否为管理员，是：1 否：0
	private static String appVersion;//应用版本
	private static String platform;//平台
	private static String deviceId;//手机或平板设备ID
	private static String model;//手机型号
	private static int platformVersion;// sdk
	private static String appMarket;//应用商店
	private static long timestamp;//时间戳
	private static int isAuth;
	
	
	/**
	 * 推送事件打开上报
	 * 
	 * @param context
	 * @param elementid
	 * @param messagetype
	 */
	public static void reportEventWithType(final Context context, String elementid, String messagetype) {
		// An empty element id or message type sends nothing.
		if(StringUtils.isEmptyText(elementid)||StringUtils.isEmptyText(messagetype)){
			return;
		}
		HashMap param = new HashMap();
		// Only this push-message id gets the full stat map plus messagetype; any other id posts
		// the empty map, if context is non-null.
		if (elementid.equals("pushMsgService/API/getVocationMsg")) {
			elementid = elementid.replaceAll("/", "_");
			param = buildStatParams(elementid);
			param.put("messagetype", messagetype);
		}
		if (context != null)
			HttpProxy.newBuilder(context)
					.url("https://statistic.example/stat.js")
					.params(param)
					.execute();
	}
	
	/**
	 * 统计接口上报
	 * @param context
	 * @param elementid
	 */
	public static void reportEvent(final Context context,String elementid) {
		if(StringUtils.isEmptyText(elementid)){
			return;
		}
		// This id is reported only through reportEventWithType, never here.
		if(elementid.equals("pushMsgService/API/getVocationMsg")){
			return;
		}
		
		// The regex "/" matches a literal slash, so e.g. "a/b/c" becomes "a_b_c".
		elementid = elementid.replaceAll("/", "_");
		if (context != null) {
			HashMap params = buildStatParams(elementid);
			HttpProxy.newBuilder(context)
					.url("https://statistic.example/stat.js").params(params)
					.execute();
		}
	}
	
	public static HashMap buildStatParams(String elementid){
		// Must run before the fields are read, or the map carries values from the previous call or
		// defaults.
		refreshCommonParams();
		HashMap params = new HashMap();
		params.put("pagename", pageName);
		params.put("elementid", elementid);// 接口地址，/ 用 _ 替换
		params.put("eventtype", eventType);// 必填
		params.put("weimobid", businessId);
		params.put("aId", aId);
		params.put("cId", cId);
		params.put("isWPAccount", isWPAccount);
		params.put("isAdmin", isAdmin);
		params.put("appVersion", appVersion);
		params.put("platform", platform);
		params.put("deviceid", deviceId);
		params.put("model", model);
		params.put("platformVersion", platformVersion);
		params.put("appmarket", appMarket);
		params.put("timestamp", timestamp);
		params.put("isAuth", isAuth);
		return params;
	}

	private static void refreshCommonParams() {
		// The user info is dereferenced with no null check, so it must be loaded before any report
		// is built.
		UserInfoVO uvo = MCSApplication.getInstance().getUserInfo();
		appName = "sampleapp";// 应用名称
		pageName = "sample2.0";
		eventType = "interface";// 必填
		businessId = uvo.bid;
		aId = uvo.currentAccoutVO.aid;//账号ID
		// Both branches take cId from cusId; only isWPAccount differs, 1 for accountType 1 and 0
		// for anything else.
		if (uvo.accountType == 1) {
			cId = uvo.cusId;// 联系人id
			isWPAccount = 1;
		} else {
			cId = uvo.cusId;// 联系人id
			isWPAccount = 0;
		}

		isAdmin = uvo.isAdmin?1:0;// 是否为管理员:1是，0否
		appVersion = CommonUtils.getAppVersion(MCSApplication.getInstance());// 应用版本
		platform = "android";// 平台
		deviceId = CommonUtils.getDeviceId(MCSApplication.getInstance());// 手机或平板设备ID
		model = Build.MODEL;// 手机型号
		// Zero means not fetched yet, so the SDK level is read at most once per process unless it
		// returns 0.
		if (platformVersion == 0)
			platformVersion = CommonUtils.getSdkVersion();// sdk
		// The market is looked up again only while the cached value is null or empty.
		if (TextUtils.isEmpty(appMarket))
			appMarket = CommonUtils.getAppMarket(MCSApplication.getInstance());// 应用商店
		timestamp = System.currentTimeMillis();// 时间戳
		// When currentAccoutVO is null, isAuth keeps its earlier value, 0 before any assignment.
		if(uvo.currentAccoutVO!=null){
			isAuth = uvo.currentAccoutVO.isAuth;
		}
	}

}
