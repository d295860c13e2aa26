/*
 * Holds network performance samples and the list that wraps them for upload. The full constructor
 * of HEMNetDataModel turns an end timestamp into a duration and reads the current network state
 * from HEMApp's context. It also supplies a request id when none is given, and samples CPU and
 * memory only when the collect strategy enables it. The no-argument constructor and the setters
 * fill nothing on their own.
 */
package com.wellatra.hem.model.appperf;

import android.text.TextUtils;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.util.HEMMd5Util;
import com.wellatra.hem.util.HEMNetUtil;
import com.wellatra.hem.util.HEMSystemInfoUtil;

import java.util.List;
import java.util.UUID;

public class HEMPostNetModel {
    /**
     * Holds the passed list itself, so later changes to that list show up in this model.
     */
    public List<HEMNetDataModel> perfList;

    public HEMPostNetModel(List<HEMNetDataModel> performanceList) {
        this.perfList = performanceList;
    }

    public static class HEMNetDataModel {
        //需要上传参数
        public long startTime;
        public String requestId;
        public int network;
        public int tunnel;
        public String command;
        public int code;
        public long requestByte;
        public long responseByte;
        /**
         * After the full constructor this holds a duration in milliseconds, not a timestamp.
         */
        public long responseTime;
        public int type;

        /**
         * 总cpu占用比率
         */
        public int cpuLoadAverage;
        /**
         * 已使用的虚拟机内存大小
         */
        public int usedMemory;
        /**
         * 可使用的虚拟机内存大小
         */
        public int availableMemory;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Leaves every field at its Java default of 0 or null and fills no network state, request
         * id or CPU data; fields must be set through the setters.
         */
        public HEMNetDataModel() {
        }

        /**
         * The responseTime argument is the end timestamp, not a duration.
         */
        public HEMNetDataModel(long startTime, String command, int code,
                               long requestByte, long responseByte,
                               long responseTime, String requestId,int type) {
            this.startTime = startTime;
            this.command = command;
            this.code = code;
            this.requestByte = requestByte;
            this.responseByte = responseByte;
            // Example: startTime 1000 and an end time of 1250 store 250.
            this.responseTime = responseTime - startTime;
            this.type = type;
            this.network = HEMNetUtil.getNetworkState(HEMApp.getInstance().appContext);
            // The full constructor always sets tunnel to 0; only setTunnel changes it.
            this.tunnel = 0;
            // A null or empty requestId is replaced by the MD5 of device id plus current millis
            // plus a random UUID, so samples in the same millisecond still get distinct ids.
            if (TextUtils.isEmpty(requestId)) {
                StringBuffer sb = new StringBuffer();
                this.requestId = HEMMd5Util.getMD5(sb.append(HEMSystemInfoUtil.getDeviceId(HEMApp.getInstance().appContext)).append(System.currentTimeMillis()).append(UUID.randomUUID().toString()).toString());
            }else {
                this.requestId = requestId;
            }
            // With the strategy off, the three CPU and memory fields keep their default of 0.
            if (HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectCpuWithMemory()){
                this.cpuLoadAverage = HEMSystemInfoUtil.getCpuTatolUseRate();
                this.usedMemory = HEMSystemInfoUtil.getUserMemory();
                this.availableMemory = HEMSystemInfoUtil.getFreeMemory();
            }
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public int getNetwork() {
            return network;
        }

        public void setNetwork(int network) {
            this.network = network;
        }

        public int getTunnel() {
            return tunnel;
        }

        public void setTunnel(int tunnel) {
            this.tunnel = tunnel;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public long getRequestByte() {
            return requestByte;
        }

        public void setRequestByte(long requestByte) {
            this.requestByte = requestByte;
        }

        public long getResponseByte() {
            return responseByte;
        }

        public void setResponseByte(long responseByte) {
            this.responseByte = responseByte;
        }

        public long getResponseTime() {
            return responseTime;
        }

        /**
         * Stores the value unchanged, without the constructor's subtraction, so pass a duration to
         * keep the field's meaning.
         */
        public void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }

        public int getCpuLoadAverage() {
            return cpuLoadAverage;
        }

        public void setCpuLoadAverage(int cpuLoadAverage) {
            this.cpuLoadAverage = cpuLoadAverage;
        }

        public int getUsedMemory() {
            return usedMemory;
        }

        public void setUsedMemory(int usedMemory) {
            this.usedMemory = usedMemory;
        }

        public int getAvailableMemory() {
            return availableMemory;
        }

        public void setAvailableMemory(int availableMemory) {
            this.availableMemory = availableMemory;
        }
    }
}
