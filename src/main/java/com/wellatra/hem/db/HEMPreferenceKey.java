/*
 * Holds the preference key string that HEMPreferenceManager.clear removes.
 */
package com.wellatra.hem.db;

public class HEMPreferenceKey {
    public static final String PKEY_HOST_DEBUG = "HEMKEY_HOST_DEBUG";
}
