/*
 * Reacts to the common-id-invalid code by clearing the app's common id and requesting a new one. A
 * shared timestamp throttles refetches to one per six seconds. Both public methods do the same
 * work.
 */
package com.wellatra.hem.http;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMLog;
import com.wellatra.hem.core.HEMQueryManager;

public class HEMHttpHelper {

    public static long mPreQueryConfigCommonTime = 0l;
    /**
     * 1000 * 60 * 0.1 works out to 6000 ms.
     */
    private static final double DELAY_GET_COMMON_ID = 1000 * 60 * 0.1;

    /**
     * Checks and updates the timestamp under the class lock, so concurrent callers cannot both
     * start a refetch. Example: with the last mark at 10000, a call at 13000 gives 3000 < 6000 and
     * returns false; a call at 16000 returns true and stores 16000. The initial 0 lets the first
     * call through.
     */
    private static synchronized boolean tryMarkRefetch() {
        long now = System.currentTimeMillis();
        if (!((now - mPreQueryConfigCommonTime) < DELAY_GET_COMMON_ID)) {
            mPreQueryConfigCommonTime = now;
            return true;
        }
        return false;
    }

    public static void handleNetStatusCode(int code){

        switch (code) {
            case HEMHttpConstants.NetCode.COMMOND_ID_NOEFFECT:
                // Cleared before the throttle check, so the id is gone even when no refetch
                // starts.
                HEMApp.getInstance().mCommonId = null;
                HEMLog.i("HEMHttpHelper", "间隔：" + (System.currentTimeMillis() - mPreQueryConfigCommonTime) + "毫秒");
                if (tryMarkRefetch()){
                    //重新请求
                    HEMQueryManager.getInstance().queryConfigCommon(HEMApp.getInstance().appKey);
                }
                break;
        }
    }

    public static void blockNetRequest(int code) {
        switch (code) {
            case HEMHttpConstants.NetCode.COMMOND_ID_NOEFFECT:
                HEMApp.getInstance().mCommonId = null;
                HEMLog.i("HEMHttpHelper", "间隔：" + (System.currentTimeMillis() - mPreQueryConfigCommonTime) + "毫秒");
                if (tryMarkRefetch()){
                    //重新请求
                    HEMQueryManager.getInstance().queryConfigCommon(HEMApp.getInstance().appKey);
                }
                break;
        }
    }
}
