/*
 * Shared HEM state in a single eager instance. HEMSdk fills appContext and appKey, initCommonId
 * stores the commonId, and getConfigStrategy lazily produces a strategy. getVersionName and
 * getImei depend on appContext having been set.
 */
package com.wellatra.hem.core;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.hem.model.strategy.HEMStrategyModel;
import com.wellatra.hem.util.HEMJsonUtil;
import com.wellatra.hem.util.HEMSharedPreferencesManager;
import com.wellatra.hem.util.HEMSystemInfoUtil;

/**
 * HEM state: the host context, the appKey, the commonId from getConfig and the strategy from
 * getStrategy (until one arrives, the one saved under key_strage, else all collection off).
 */
public class HEMApp {
    private static HEMApp instance = new HEMApp();

    /**
     * This is set by HEMSdk.initConfig; before that, getVersionName returns "" and getImei hands
     * null to getDeviceId, which returns "".
     */
    public Context appContext;
    public String appKey;
    public String mCommonId;
    public String mUserId;
    public HEMStrategyModel mConfigStrategy;

    public static HEMApp getInstance() {
        return instance;
    }

    /**
     * The model is resolved once and then cached. Assigning mConfigStrategy elsewhere replaces
     * what this method returns.
     */
    public HEMStrategyModel getConfigStrategy() {
        if (mConfigStrategy == null) {
            String saved = HEMSharedPreferencesManager.getString(HEMSharedPreferencesManager.KEY_STRAGE);
            if (!TextUtils.isEmpty(saved)) {
                // The saved JSON is parsed into the model; if parsing yields null, the default
                // below applies.
                mConfigStrategy = HEMJsonUtil.json2Obj(saved, HEMStrategyModel.class);
            }
        }
        if (mConfigStrategy == null) {
            // A default-built model ensures callers never receive null.
            mConfigStrategy = new HEMStrategyModel();
        }
        return mConfigStrategy;
    }

    public void initCommonId(String commonId) {
        mCommonId = commonId;
    }

    public String getVersionName() {
        try {
            // Any failure, including a missing context or package lookup error, returns "".
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImei() {
        return HEMSystemInfoUtil.getDeviceId(appContext);
    }
}
