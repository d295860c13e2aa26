package com.tencent.tinker.lib.patch;

/*
 * Stand-in for the Tinker hot-patch engine (com.tencent.tinker): a type the Bugly upgrade SDK names; no patch is ever
 * loaded here.
 */
public class UpgradePatch extends AbstractPatch {
}
