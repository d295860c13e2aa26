package com.hs.wellatra;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager, answering the one question ActivityThread asks when an
 * ActivityGroup (the main screen) starts its pages through LocalActivityManager.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSandboxPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}
