/*
 * Header fields that HEMHttpClient.configHeader fills afresh for every post.
 */
package com.wellatra.hem.http.model;

public class HEMHeaderModel {
    public String commonId;
    public String deviceId;
    public long reportTime;
    public String ip;
    public String userId;
}
