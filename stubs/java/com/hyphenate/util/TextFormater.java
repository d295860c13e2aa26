package com.hyphenate.util;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) TextFormater: a file size as B, KB or MB.
 */
import java.text.DecimalFormat;

public class TextFormater {
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        }
        return format.format(size / 1024f / 1024f) + "MB";
    }
}
