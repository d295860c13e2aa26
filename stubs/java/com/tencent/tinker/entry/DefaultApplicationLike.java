package com.tencent.tinker.entry;

/*
 * Stand-in for the Tinker hot-patch engine (com.tencent.tinker), which the Bugly upgrade SDK's Beta.installTinker
 * touches. No patch is ever loaded here: only the types and members that call reaches.
 */
import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
}
