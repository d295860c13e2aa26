/*
 * Reads device figures for HEM reports from /proc, Runtime, network interfaces and
 * Settings.Secure. Read failures are swallowed and return 0 or "". getCpuTatolUseRate keeps the
 * previous totals in static fields, so each call measures the interval since the last one. It is
 * synchronized, so concurrent callers do not interleave those updates.
 */
package com.wellatra.hem.util;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device figures for the HEM reports. Memory is in KB; a figure that can't be read is 0 (or "").
 */
public class HEMSystemInfoUtil {
    /**
     * These are the totals from the previous CPU sample, both 0 before the first call.
     */
    private static long preCpuTotal;
    private static long preCpuIdle;

    /** MemTotal from /proc/meminfo. */
    public static long getMemoryTotalKb() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // All non-digits are stripped. For example, "MemTotal:  3809036 kB"
                        // becomes 3809036.
                        return Long.parseLong(line.replaceAll("\\D+", ""));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception ignored) {
        }
        // The value is 0 if the file is unreadable or has no MemTotal line.
        return 0;
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** First IPv4 address of an interface other than loopback. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are checked in the order the system lists them, and the first IPv4
            // address that is not loopback wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // ANDROID_ID, or "" when the lookup gives null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Percent of CPU time busy since the previous call (since boot on the first), from /proc/stat. */
    public static synchronized int getCpuTatolUseRate() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            String[] cpu;
            try {
                // Only the first line is read, the aggregate "cpu" line; field 0 is the label.
                cpu = reader.readLine().trim().split("\\s+");
            } finally {
                reader.close();
            }
            long total = 0;
            // The total is the sum of every numeric field on the line.
            for (int i = 1; i < cpu.length; i++) {
                total += Long.parseLong(cpu[i]);
            }
            // Field 4 is the idle time, the fourth number after the label.
            long idle = Long.parseLong(cpu[4]);
            long totalDelta = total - preCpuTotal;
            long idleDelta = idle - preCpuIdle;
            preCpuTotal = total;
            preCpuIdle = idle;
            // For example, a total delta of 200 with an idle delta of 150 gives 100 × 50 / 200 =
            // 25. A zero or negative total delta returns 0.
            return totalDelta <= 0 ? 0 : (int) (100 * (totalDelta - idleDelta) / totalDelta);
        } catch (Exception e) {
            return 0;
        }
    }

    /** VM heap in use. */
    public static int getUserMemory() {
        Runtime runtime = Runtime.getRuntime();
        // This is the heap in use (total minus free) in KB.
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }

    /** VM heap still available up to the VM's limit. */
    public static int getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // This is the headroom before the heap limit in KB: max minus (total minus free).
        return (int) ((runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024);
    }
}
