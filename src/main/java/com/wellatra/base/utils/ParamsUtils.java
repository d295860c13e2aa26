/*
 * Puts the current user's service display name into a request map under "cusName".
 */
package com.wellatra.base.utils;

import com.wellatra.base.MCSApplication;
import com.wellatra.common.utils.CommonUtils;

import java.util.HashMap;

public class ParamsUtils {
    public static void fillCusName(HashMap map) {
        if (map != null) {
            // The nickname wins when it is non-empty; otherwise serviceName is used. A null map is
            // left alone.
            if (!CommonUtils.isNullOrEmpty(MCSApplication.getInstance().getUserInfo().serviceNickName))
                map.put("cusName", MCSApplication.getInstance()
                        .getUserInfo().serviceNickName);
            else
                map.put("cusName",
                        MCSApplication.getInstance().getUserInfo().serviceName);
        }
    }
}
