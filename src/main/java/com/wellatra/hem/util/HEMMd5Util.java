package com.wellatra.hem.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class HEMMd5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes, or "" if MD5 is unavailable.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
