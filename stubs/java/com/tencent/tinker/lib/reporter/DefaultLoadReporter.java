package com.tencent.tinker.lib.reporter;

/*
 * Stand-in for the Tinker hot-patch engine (com.tencent.tinker): a type the Bugly upgrade SDK names; no patch is ever
 * loaded here.
 */
import android.content.Context;

public class DefaultLoadReporter implements LoadReporter {
    public DefaultLoadReporter(Context context) {
    }
}
