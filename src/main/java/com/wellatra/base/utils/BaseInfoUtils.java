/*
 * Reports the platform SDK level and sets a dialog's window type according to that level.
 */
package com.wellatra.base.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.WindowManager;

/**
 * SDK操作系统相关类
 * 
 */
public class BaseInfoUtils {
    
    public static String cachedInfo = null;
    
    /**
     * 获取SDK版本号
     * @return SDK版本号
     */
    public static int getSdkVersion() {
    	return Build.VERSION.SDK_INT;
    }
    
    public static void applyDialogWindowType(Dialog dialog){
    	if(dialog!=null)
    	{
    	  dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE);
	      // From KITKAT on, this second setType replaces TYPE_PRIORITY_PHONE with TYPE_TOAST;
	      // older versions keep the first type.
	      if(BaseInfoUtils.getSdkVersion()>=Build.VERSION_CODES.KITKAT)
	      {
	        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
	      }
    	}
    }
    
}
