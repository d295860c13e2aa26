package com.hs.wellatra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
