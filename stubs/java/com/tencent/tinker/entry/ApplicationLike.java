package com.tencent.tinker.entry;

/*
 * Stand-in for the Tinker hot-patch engine (com.tencent.tinker), which the Bugly upgrade SDK's Beta.installTinker
 * touches. No patch is ever loaded here: only the types and members that call reaches.
 */
import android.app.Application;
import android.content.Intent;

public abstract class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
