package com.wellatra.network.utils;

import com.wellatra.common.utils.SharedPreferencesUtils;

import java.security.MessageDigest;

/**
 * 请求签名：MD5(请求体 + 登录时下发的md5Key)，小写十六进制
 */
public class MD5Util {
    private static String signKey;

    /** The key saved at login (preference "md5"); null before login. */
    public static String getSignKey() {
        if (signKey == null) {
            signKey = SharedPreferencesUtils.getString2("md5");
        }
        return signKey;
    }

    /** Forgets the cached key, so the next request reads the newly saved one. */
    public static void resetKey() {
        signKey = null;
    }

    public static String md5(String text) {
        String key = getSignKey();
        return hex((text == null ? "" : text) + (key == null ? "" : key));
    }

    static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
