/*
 * Sends the SDK's configuration and data-upload requests through HEMHttpClient and reacts to their
 * results. A config request registers a device profile and stores the returned common id in
 * HEMApp; it can then chain a strategy request. The strategy response is kept in HEMApp, persisted
 * to shared preferences, given default limits, and may start crash handling. The two commit
 * methods post collected network and exception records, stamp the upload start time, and
 * afterwards clear or rewrite local database tables. Results arrive through anonymous
 * HEMHttpCallback classes, so state is shared through the HEMApp singleton and HEMDataCollectUtil.
 */
package com.wellatra.hem.core;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.http.HEMHttpCallback;
import com.wellatra.hem.http.HEMHttpClient;
import com.wellatra.hem.http.HEMHttpCommonIdInterceptor;
import com.wellatra.hem.http.HEMHttpConstants;
import com.wellatra.hem.http.HEMHttpHelper;
import com.wellatra.hem.http.HEMUrlDefine;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.config.HEMConfigModel;
import com.wellatra.hem.model.config.HEMPostConfigModel;
import com.wellatra.hem.model.exception.HEMPostExceptionListModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.hem.model.strategy.HEMStrategyModel;
import com.wellatra.hem.util.HEMDataCollectUtil;
import com.wellatra.hem.util.HEMJsonUtil;
import com.wellatra.hem.util.HEMSharedPreferencesManager;
import com.wellatra.hem.util.HEMSystemInfoUtil;
import com.wellatra.hem.util.HEMTestUtil;

import java.util.ArrayList;
import java.util.List;

public class HEMQueryManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HEMQueryManager instance = new HEMQueryManager();

    private HEMQueryManager() {
    }

    public static HEMQueryManager getInstance() {
        return instance;
    }

    /**
     * Wall-clock milliseconds stamped just before each upload is posted, so they record the
     * attempt whether or not it succeeds.
     */
    public long mTimePreUploadNetInfo;
    public long mTimePreUploadException;


    /**
     * Registers the device without fetching the strategy afterwards.
     */
    public void queryConfigCommon(String appKey) {
        queryConfigCommon(appKey, false);
    }

    public void queryConfigCommon(String appKey, final boolean isQueryConfigStrategy) {
        String url = HEMUrlDefine.getUrl("getConfig");
        // Total memory is read in KB, divided by 1000 and truncated to int, e.g. 3,900,500 KB
        // becomes 3900.
        HEMPostConfigModel configModel = new HEMPostConfigModel(appKey,
                HEMApp.getInstance().getVersionName(), 1,
                Build.VERSION.RELEASE,
                Build.BRAND,
                Build.PRODUCT,
                (int) (HEMSystemInfoUtil.getMemoryTotalKb() / 1000),
                HEMSystemInfoUtil.getNumberOfCPUCores(),
                Build.MANUFACTURER, "1.0");
        HEMHttpClient.Instance().post(url, configModel, HEMConfigModel.class, new HEMHttpCallback<HEMConfigModel>() {
            @Override
            public void onResponse(HEMConfigModel response) {
                handleConfigResponse(response);
            }

            public void handleConfigResponse(HEMConfigModel response) {
                HEMLog.d("HEM", "config = response : " + response.commonId);
                HEMApp.getInstance().initCommonId(response.commonId);
                // The strategy request runs only after initCommonId has stored the id, because
                // that request goes through HEMHttpCommonIdInterceptor.
                if (isQueryConfigStrategy) {
                    HEMQueryManager.getInstance().queryConfigStrategy();
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                // Failure is only logged, so no common id is stored and no strategy request
                // follows.
                HEMLog.d("HEM", "config = msg : " + msg);
            }
        });
    }

    public void queryConfigStrategy() {
        String url = HEMUrlDefine.getUrl("getStrategy");
        // Posts with no body; the common-id interceptor is applied to this request.
        HEMHttpClient.Instance().post(new HEMHttpCommonIdInterceptor(), url, null, HEMStrategyModel.class, new HEMHttpCallback<HEMStrategyModel>() {
            @Override
            public void onResponse(HEMStrategyModel response) {
                handleStrategyResponse(response);
            }

            public void handleStrategyResponse(HEMStrategyModel response) {
                HEMApp.getInstance().mConfigStrategy = response;
                // Serialized before the zero-value defaults below are applied, so the saved JSON
                // keeps the server's raw values.
                HEMSharedPreferencesManager.insertString("key_strage", HEMJsonUtil.obj2Json(response));
                // A zero limit counts as unset and is replaced in memory: anrElapsedMax becomes 10
                // * 1000 = 10000 and elapsedMax becomes 3 * 1000 = 3000.
                if (0 == HEMApp.getInstance().mConfigStrategy.getCollectStrategy().anrElapsedMax) {
                    HEMApp.getInstance().mConfigStrategy.getCollectStrategy().anrElapsedMax = 10 * 1000;
                }
                if (0 == HEMApp.getInstance().mConfigStrategy.getCollectStrategy().elapsedMax) {
                    HEMApp.getInstance().mConfigStrategy.getCollectStrategy().elapsedMax = 3 * 1000;
                }
                // Only emits a test message when both stuck and ANR detail collection are off;
                // collection itself is not changed here.
                if (!HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectStuckDetail()
                        && !HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectAnrDetail()) {
                    HEMTestUtil.outMsg("不采集卡顿和anr");
                }

                if (HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectCrashData()) {
                    // Crash handler setup runs on an AsyncTask background thread rather than on
                    // the thread delivering the response.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            HEMCrashHandler.getInstance().init(HEMApp.getInstance().appContext);
                            return null;
                        }
                    }.execute();
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                Log.d("HEM", "config = msg : " + msg);
                // Unlike the other failure paths this logs with android.util.Log, then passes the
                // status code to HEMHttpHelper.
                HEMHttpHelper.handleNetStatusCode(statusCode);
            }
        });
    }

    public void commitAppNetInfoData(ArrayList<HEMPostNetModel.HEMNetDataModel> netDataModelList) {
        String url = HEMUrlDefine.getUrl("postAppPerf");
        HEMPostNetModel netModel = new HEMPostNetModel(netDataModelList);
        mTimePreUploadNetInfo = System.currentTimeMillis();
        HEMHttpClient.Instance().post(new HEMHttpCommonIdInterceptor(), url, netModel, String.class, new HEMHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                handleNetInfoResponse(response);
            }

            public void handleNetInfoResponse(String response) {
                persistNetInfo();
                HEMLog.d("HEM", "queryPostAppPref onResponse config = result : " + response);
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                HEMLog.d("HEM", "config = msg : " + msg + ":code:" + statusCode);
                HEMHttpHelper.handleNetStatusCode(statusCode);
                // Local rows are left untouched on SYSTEM_NET_ERROR or COMMOND_ID_NOEFFECT; any
                // other failure status rewrites them just as a success does.
                if (statusCode != HEMHttpConstants.NetCode.SYSTEM_NET_ERROR && statusCode != HEMHttpConstants.NetCode.COMMOND_ID_NOEFFECT) {
                    persistNetInfo();
                }
            }

            // Empties the net-data table, then inserts HEMDataCollectUtil.mNetDataModel back into
            // it, but only when the upload url contains the given host.
            public void persistNetInfo() {
                HEMDBService dbService = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class);
                dbService.deleteTableAllData();
                // url is read from the enclosing method, so it must stay effectively final.
                if (url != null
                        && url.contains("http://mobileapm.example/")) {//如果是HEM的数据，则保存到数据库
                    dbService.insertObjectToDB(HEMDataCollectUtil.mNetDataModel);
                }
            }
        });
    }


    public void commitAppExceptionData(List<HEMPostExceptionModel> result) {
        String url = HEMUrlDefine.getUrl("postAppException");
        HEMPostExceptionListModel exceptionModel = new HEMPostExceptionListModel(result);
        mTimePreUploadException = System.currentTimeMillis();
        HEMHttpClient.Instance().post(new HEMHttpCommonIdInterceptor(), url, exceptionModel, String.class, new HEMHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                handleExceptionResponse(response);
            }

            public void handleExceptionResponse(String response) {
                persistExceptionInfo();
                HEMLog.d("HEM", "queryPostAppException onResponse config = result : " + response);
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                HEMLog.d("HEM", "onFailure config = msg : " + msg);
                HEMHttpHelper.handleNetStatusCode(statusCode);
                // Same rule as the network upload: these two codes leave the stored exception rows
                // in place.
                if (statusCode != HEMHttpConstants.NetCode.SYSTEM_NET_ERROR && statusCode != HEMHttpConstants.NetCode.COMMOND_ID_NOEFFECT) {
                    persistExceptionInfo();
                }
            }

            // Clears the exception table; on a matching url it writes
            // HEMDataCollectUtil.mNetDataModel into the net-data table, not the exception table.
            public void persistExceptionInfo() {
                HEMDBService dbService = HEMDBService.create(HEMPostExceptionModel.class);
                dbService.deleteTableAllData();
                if (url != null
                        && url.contains("http://mobileapm.example/")) {//如果是HEM的数据，则保存到数据库
                    dbService = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class);
                    dbService.insertObjectToDB(HEMDataCollectUtil.mNetDataModel);
                }
            }
        });
    }
}
