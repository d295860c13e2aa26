package com.tencent.tinker.lib.listener;

/*
 * Stand-in for the Tinker hot-patch engine (com.tencent.tinker): a type the Bugly upgrade SDK names; no patch is ever
 * loaded here.
 */
public interface PatchListener {
}
