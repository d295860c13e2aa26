/*
 * Adds a cusName request parameter from the current user info, using serviceNickName when it is
 * non-empty and serviceName otherwise, and ignores a null map.
 */
package com.wellatra.mcs.utils;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.MCSApplication;

import java.util.HashMap;

//请求参数处理
public class ParamsUtils {
	//填入cusName
	public static void putCusName(HashMap param){
		if(param==null)
			return;
		if(!CommonUtils.isEmpty(MCSApplication.getInstance().getUserInfo().serviceNickName)){
			param.put("cusName", MCSApplication.getInstance().getUserInfo().serviceNickName);
		}else{
			param.put("cusName", MCSApplication.getInstance().getUserInfo().serviceName);
		}
	}

}
