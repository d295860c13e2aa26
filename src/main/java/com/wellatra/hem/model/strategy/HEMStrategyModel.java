/*
 * Holds the collect and report strategies as two nested models whose int fields act as switches
 * and limits. The outer getters create an empty inner model on first access, so callers never
 * receive null from them. A fresh model has every int at 0, which makes every isCollect check and
 * both upload checks false. The boolean helpers treat only the value 1 as on. Both inner classes
 * are non-static, so building one outside this class needs an enclosing HEMStrategyModel instance.
 */
package com.wellatra.hem.model.strategy;

/**
 * 配置策略
 */

public class HEMStrategyModel {
    public CollectStrategyModel collectStrategy;
    public ReportStrategyModel reportStrategy;

    public CollectStrategyModel getCollectStrategy() {
        // A null field, including one left by setCollectStrategy(null), is replaced by a new
        // all-zero model, which is kept and returned on later calls.
        if (collectStrategy == null) {
            collectStrategy = new CollectStrategyModel();
        }
        return collectStrategy;
    }

    public ReportStrategyModel getReportStrategy() {
        // Same lazy rule as the collect getter: a null report model becomes an all-zero one, so no
        // upload network is allowed until real values are set.
        if (reportStrategy == null) {
            reportStrategy = new ReportStrategyModel();
        }
        return reportStrategy;
    }

    public void setCollectStrategy(CollectStrategyModel collectStrategy) {
        this.collectStrategy = collectStrategy;
    }

    public void setReportStrategy(ReportStrategyModel reportStrategy) {
        this.reportStrategy = reportStrategy;
    }

    /**
     * 采集策略
     */
    public class CollectStrategyModel {
        /**
         * Each int here is a switch read by a matching isCollect helper, except elapsedMax and
         * anrElapsedMax, which are plain numbers.
         */
        public int network;
        public int crash;
        public int heartbeat;
        public int apmSelf;
        public int anrDetail;
        public int stuckDetail;
        public int webView;
        public int interactive;
        /**
         * elapsedMax and anrElapsedMax have no boolean helper; callers read the raw numbers
         * through their getters, and no unit or range is enforced here.
         */
        public int elapsedMax;
        public int anrElapsedMax;

        public int getNetwork() {
            return network;
        }

        public void setNetwork(int network) {
            this.network = network;
        }

        public int getCrash() {
            return crash;
        }

        public void setCrash(int crash) {
            this.crash = crash;
        }

        public int getHeartbeat() {
            return heartbeat;
        }

        public void setHeartbeat(int heartbeat) {
            this.heartbeat = heartbeat;
        }

        public int getApmSelf() {
            return apmSelf;
        }

        public void setApmSelf(int apmSelf) {
            this.apmSelf = apmSelf;
        }

        public int getAnrDetail() {
            return anrDetail;
        }

        public void setAnrDetail(int anrDetail) {
            this.anrDetail = anrDetail;
        }

        public int getStuckDetail() {
            return stuckDetail;
        }

        public void setStuckDetail(int stuckDetail) {
            this.stuckDetail = stuckDetail;
        }

        public int getWebView() {
            return webView;
        }

        public void setWebView(int webView) {
            this.webView = webView;
        }

        public int getInteractive() {
            return interactive;
        }

        public void setInteractive(int interactive) {
            this.interactive = interactive;
        }

        public int getElapsedMax() {
            return elapsedMax;
        }

        public void setElapsedMax(int elapsedMax) {
            this.elapsedMax = elapsedMax;
        }

        public int getAnrElapsedMax() {
            return anrElapsedMax;
        }

        public void setAnrElapsedMax(int anrElapsedMax) {
            this.anrElapsedMax = anrElapsedMax;
        }

        /**
         * Each isCollect helper compares its field with exactly 1: a value of 1 means collect,
         * while 0, 2 or -1 all read as off.
         */
        public boolean isCollectNetworkData() {
            return network == 1;
        }

        public boolean isCollectCrashData() {
            return crash == 1;
        }

        /**
         * This helper reads the heartbeat field, so CPU and memory collection is switched by
         * heartbeat.
         */
        public boolean isCollectCpuWithMemory() {
            return heartbeat == 1;
        }

        public boolean isCollectApmSelf() {
            return apmSelf == 1;
        }

        public boolean isCollectAnrDetail() {
            return anrDetail == 1;
        }

        public boolean isCollectStuckDetail() {
            return stuckDetail == 1;
        }

        public boolean isCollectWebView() {
            return webView == 1;
        }

        public boolean isCollectInteractive() {
            return interactive == 1;
        }
    }


    /**
     * 上报策略
     */
    public class ReportStrategyModel {
        /**
         * reqSize, reqInterval and exceptionInterval are passed through unchanged; nothing here
         * validates them or gives a default other than 0.
         */
        public int reqSize;
        public int reqInterval;
        public int exceptionInterval;
        public int on4g;
        public int onwifi;

        /**
         * Upload over Wi-Fi is allowed only when onwifi is exactly 1.
         */
        public boolean isWifiUpload() {
            return onwifi == 1;
        }

        /**
         * The mobile-network switch lives in on4g; only 1 enables it, so a fresh model allows
         * upload on neither network.
         */
        public boolean isMobileNetUpload() {
            return on4g == 1;
        }

        public int getReqSize() {
            return reqSize;
        }

        public void setReqSize(int reqSize) {
            this.reqSize = reqSize;
        }

        public int getReqInterval() {
            return reqInterval;
        }

        public void setReqInterval(int reqInterval) {
            this.reqInterval = reqInterval;
        }

        public int getExceptionInterval() {
            return exceptionInterval;
        }

        public void setExceptionInterval(int exceptionInterval) {
            this.exceptionInterval = exceptionInterval;
        }

        public int getOn4g() {
            return on4g;
        }

        public void setOn4g(int on4g) {
            this.on4g = on4g;
        }

        public int getOnwifi() {
            return onwifi;
        }

        public void setOnwifi(int onwifi) {
            this.onwifi = onwifi;
        }
    }
}
