/*
 * Starts HEM for an application. initConfig records the context and appKey in HEMApp, sets up the
 * preference stores and the location database, registers lifecycle callbacks and starts the stall
 * detector. It then asks HEMQueryManager for the common config. collectWebViewData hands web view
 * timings to HEMDataCollectUtil.
 */
package com.wellatra.hem;

import android.app.Application;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMBlockDetector;
import com.wellatra.hem.core.HEMQueryManager;
import com.wellatra.hem.db.HEMLocationDBHelper;
import com.wellatra.hem.db.HEMPreferenceManager;
import com.wellatra.hem.util.AppStatusUtils;
import com.wellatra.hem.util.HEMDataCollectUtil;
import com.wellatra.hem.util.HEMSharedPreferencesManager;

/**
 * HEM entry: sets up the store, the database, the lifecycle and stall monitors once per
 * application, then fetches the commonId and the collection strategy from the APM host.
 */
public class HEMSdk {
    /**
     * The instance is created eagerly and shared by every caller of Instance().
     */
    private static HEMSdk instance = new HEMSdk();

    private Application application;

    public static HEMSdk Instance() {
        return instance;
    }

    public void initConfig(String appKey, Application app) {
        // Calling again with the same Application is a no-op. A different Application reruns every
        // setup step.
        if (app == null || app == application) {
            return;
        }
        application = app;
        // The context and appKey are set before the managers start, so anything they trigger can
        // already read HEMApp.
        HEMApp.getInstance().appContext = app.getApplicationContext();
        HEMApp.getInstance().appKey = appKey;
        HEMSharedPreferencesManager.init(app);
        HEMPreferenceManager.init(app);
        HEMLocationDBHelper.initDB(app);
        AppStatusUtils.registerActivityLifecycleCallbacks(app);
        HEMBlockDetector.getInstance().start(app);
        // The config query runs last, once storage and monitors are in place.
        HEMQueryManager.getInstance().queryConfigCommon(appKey, true);
    }

    public static void collectWebViewData(long timeRequest, String url, int codeReturn) {
        HEMDataCollectUtil.collectWebViewData(timeRequest, url, codeReturn);
    }
}
