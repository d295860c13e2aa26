/*
 * Static helpers shared by the app: screen metrics and dp conversion, device and app identifiers,
 * a running-service check, email validation, and a pair of converters that copy a customer record
 * between LockCustomer and LockCustomer2. The methods keep no state; each reads what it needs from
 * the Context, Activity or Resources passed in. getAndroidId relies on isEmpty and falls back to
 * getDeviceID.
 */
package com.hs.wellatra.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.LockCustomer2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	public static void exit(Context context){
	}
		/**
		 * True only for null or the zero-length string; a string of spaces such as " " counts as
		 * not empty.
		 */
		public static boolean isEmpty(String s){
			return s ==null  || s.equals("");
		}
	/**
	 * Reads the default display's metrics into a fresh DisplayMetrics and returns the width in
	 * pixels; getScreenHeight below does the same for the height. ConfirmDialog sizes itself from
	 * this width.
	 */
	public static int getScreenWidth(Activity context){
		DisplayMetrics dm = new DisplayMetrics();  
        context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		return dm.widthPixels;
	}
	public static int getScreenHeight(Activity context){
		DisplayMetrics dm = new DisplayMetrics();  
        context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		return dm.heightPixels;
	}
	
	public static String getDeviceID(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		   return tm.getDeviceId();
	}
	/**
	 * Prefers the secure ANDROID_ID setting; when that is null or "" the telephony device ID is
	 * returned instead, so the result can come from either source.
	 */
	public static String getAndroidId(Context context){
			String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			if(isEmpty(android_id)){
				android_id = getDeviceID(context);
			}
		   return android_id;
	}
	public static String getAppVersion(){
		return "1" ;
	}
	/**
	 * Field-by-field copy into a new LockCustomer2, one setter per getter; lockCustomer below is
	 * the exact reverse. A field added to either type must be added to both converters or it is
	 * dropped on the round trip. A null item throws NullPointerException at the first getter.
	 */
	public static LockCustomer2 lockCustomer_2(LockCustomer item){
		LockCustomer2 lockCustomer2 = new LockCustomer2();
		lockCustomer2.setId(item.getId());
			lockCustomer2.setAid(item.getAid());
			lockCustomer2.setOpenid(item.getOpenid());
			lockCustomer2.setNickname(item.getNickname());
			lockCustomer2.setSex(item.getSex());
			lockCustomer2.setCity(item.getCity());
			lockCustomer2.setCountry(item.getCountry());
			lockCustomer2.setProvince(item.getProvince());
			lockCustomer2.setLanguage(item.getLanguage());
			lockCustomer2.setHeadimageurl(item.getHeadimageurl());
			lockCustomer2.setSubscribetime(item.getSubscribetime());
			lockCustomer2.setLastmsg(item.getLastmsg());
			lockCustomer2.setIslock(item.isIslock());
			lockCustomer2.setLocktime(item.getLocktime());
			lockCustomer2.setUsreply(item.isUsreply());
			lockCustomer2.setReplytime(item.getReplytime());
			lockCustomer2.setIsdel(item.isIsdel());
			lockCustomer2.setFristaddtime(item.getFristaddtime());
			lockCustomer2.setLastaddtime(item.getLastaddtime());
			lockCustomer2.setMsgtime(item.getMsgtime());
			lockCustomer2.setWeimobid(item.getWeimobid());
			lockCustomer2.setMarkname(item.getMarkname());
			lockCustomer2.setMark(item.getMark());
			lockCustomer2.setChannel(item.getChannel());
			lockCustomer2.setAddress(item.getAddress());
			lockCustomer2.setAddtime(item.getAddtime());
			lockCustomer2.setVip(item.getVip());
			lockCustomer2.setNewmsgsize(item.getNewmsgsize());
			lockCustomer2.setFlag(item.getFlag());
			lockCustomer2.setFlagmark(item.getFlagmark());
			lockCustomer2.setIscomplete(item.isIscomplete());
		return lockCustomer2;
	}
	public static LockCustomer lockCustomer(LockCustomer2 item){
		LockCustomer lockCustomer = new LockCustomer();
		lockCustomer.setId(item.getId());
			lockCustomer.setAid(item.getAid());
			lockCustomer.setOpenid(item.getOpenid());
			lockCustomer.setNickname(item.getNickname());
			lockCustomer.setSex(item.getSex());
			lockCustomer.setCity(item.getCity());
			lockCustomer.setCountry(item.getCountry());
			lockCustomer.setProvince(item.getProvince());
			lockCustomer.setLanguage(item.getLanguage());
			lockCustomer.setHeadimageurl(item.getHeadimageurl());
			lockCustomer.setSubscribetime(item.getSubscribetime());
			lockCustomer.setLastmsg(item.getLastmsg());
			lockCustomer.setIslock(item.isIslock());
			lockCustomer.setLocktime(item.getLocktime());
			lockCustomer.setUsreply(item.isUsreply());
			lockCustomer.setReplytime(item.getReplytime());
			lockCustomer.setIsdel(item.isIsdel());
			lockCustomer.setFristaddtime(item.getFristaddtime());
			lockCustomer.setLastaddtime(item.getLastaddtime());
			lockCustomer.setMsgtime(item.getMsgtime());
			lockCustomer.setWeimobid(item.getWeimobid());
			lockCustomer.setMarkname(item.getMarkname());
			lockCustomer.setMark(item.getMark());
			lockCustomer.setChannel(item.getChannel());
			lockCustomer.setAddress(item.getAddress());
			lockCustomer.setAddtime(item.getAddtime());
			lockCustomer.setVip(item.getVip());
			lockCustomer.setNewmsgsize(item.getNewmsgsize());
			lockCustomer.setFlag(item.getFlag());
			lockCustomer.setFlagmark(item.getFlagmark());
			lockCustomer.setIscomplete(item.isIscomplete());
		return lockCustomer;
	}
	public static boolean emailFormat(String email) { 
		Pattern pattern = Pattern.compile("^(?=[^@]{2})[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
		Matcher mat = pattern.matcher(email);  
		return mat.find(); 
	}
	/**
	 * applyDimension returns a float that the cast truncates: at density 1.5, 10 dp gives 15 px
	 * but 3 dp gives 4.5 and so 4 px.
	 */
	public static int dpToPx(Resources res,int value){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)value, res.getDisplayMetrics());
	}
	/**
	 * Looks up this app's own package; if that throws NameNotFoundException the trace is printed
	 * and -1 is returned, so callers should read -1 as unknown.
	 */
	public static int getVersionCode(Context context) {
	          PackageManager packageManager = context.getPackageManager();
	          PackageInfo packInfo = null;
	          try {
	              packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
	          } catch (PackageManager.NameNotFoundException e) {
	              e.printStackTrace();
	          }
	          if (packInfo != null) {
	           return packInfo.versionCode;
	          } else {
	           return -1;
	          }
	}
    public static boolean isServiceRunning(Context mContext, String className) {
            boolean isRunning = false;
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService("activity");
            // At most 30 running services are examined, and className must equal a service's fully
            // qualified class name exactly; the loop stops at the first match.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
            if (serviceList.size() <= 0) {
                    return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                    if (serviceList.get(i).service.getClassName().equals(className) == true) {
                            isRunning = true;
                            break;
                    }
            }
            return isRunning;
    }
}
