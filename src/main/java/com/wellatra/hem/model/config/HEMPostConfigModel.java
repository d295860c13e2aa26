/*
 * Bundles app and device details into public fields that the constructor fills once and nothing in
 * the class changes afterwards.
 */
package com.wellatra.hem.model.config;

public class HEMPostConfigModel {

    /** 应用ID */
    public String appKey;
    /** 应用版本名称 */
    public String appVersion;
    /** 平台 */
    public int platform;
    /** android平台版本 */
    public String platformVersion;
    /** 手机品牌 */
    public String phoneBrand;
    /** 手机型号 */
    public String phoneModel;
    /** 内存大小 */
    public int totalMemory;
    /**
     * cpu has no label of its own; the constructor stores whatever int it receives, with no unit
     * or range applied.
     */
    public int cpu;
    /** 该手机rom版本 */
    public String rom;
    /** sdk版本 */
    public String sdkVersion;

    public HEMPostConfigModel(String appKey, String appVersion, int platform, String platformVersion, String phoneBrand,
                              String phoneModel, int totalMemory, int cpu, String rom, String sdkVersion) {
        // Each argument is copied unchanged into its field, with no null or range check; several
        // neighbouring parameters share a type, so swapped arguments still compile.
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.phoneBrand = phoneBrand;
        this.phoneModel = phoneModel;
        this.totalMemory = totalMemory;
        this.cpu = cpu;
        this.rom = rom;
        this.sdkVersion = sdkVersion;
    }


}
