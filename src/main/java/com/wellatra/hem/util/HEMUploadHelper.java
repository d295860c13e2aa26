package com.wellatra.hem.util;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMQueryManager;
import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.hem.model.strategy.HEMStrategyModel;

import java.util.ArrayList;

/**
 * Uploads the stored samples when the report strategy allows it: only on Wi-Fi with onwifi 1 or
 * on mobile data with on4g 1; network samples once reqInterval ms have passed since the last net
 * upload and at least reqSize are stored; exceptions once exceptionInterval ms have passed.
 */
public class HEMUploadHelper {

    public static void startUpload() {
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private static void upload() {
        HEMStrategyModel.ReportStrategyModel report = HEMApp.getInstance().getConfigStrategy().getReportStrategy();
        int network = HEMNetUtil.getNetworkState(HEMApp.getInstance().appContext);
        if (!(network == HEMNetUtil.NETWORK_WIFI && report.isWifiUpload())
                && !(network == HEMNetUtil.NETWORK_MOBILE && report.isMobileNetUpload())) {
            return;
        }
        HEMQueryManager queryManager = HEMQueryManager.getInstance();
        long now = System.currentTimeMillis();
        if (now - queryManager.mTimePreUploadNetInfo >= report.getReqInterval()) {
            ArrayList<HEMPostNetModel.HEMNetDataModel> netList = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class)
                    .getList(HEMPostNetModel.HEMNetDataModel.class, null);
            if (!netList.isEmpty() && netList.size() >= report.getReqSize()) {
                queryManager.commitAppNetInfoData(netList);
            }
        }
        if (now - queryManager.mTimePreUploadException >= report.getExceptionInterval()) {
            ArrayList<HEMPostExceptionModel> exceptionList = HEMDBService.create(HEMPostExceptionModel.class)
                    .getList(HEMPostExceptionModel.class, null);
            if (!exceptionList.isEmpty()) {
                queryManager.commitAppExceptionData(exceptionList);
            }
        }
    }
}
