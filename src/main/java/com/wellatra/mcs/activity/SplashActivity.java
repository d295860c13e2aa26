/*
 * Splash screen that reports a "becomeActive" statistic, records the installed version and
 * initializes HEMSdk and push. After 1.5 seconds it routes to the guide, the login screen or a
 * main screen, and then finishes. onDestroy removes the pending callback, so the routing never
 * runs after the splash is destroyed.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.os.Handler;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.NetworkRequestFlagUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.hem.HEMSdk;
import com.wellatra.mcs.R;
import com.wellatra.mcs.push.PushHelper;

public class SplashActivity extends BaseActivity {
    private static String TAG = SplashActivity.class.getSimpleName();
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        NetworkRequestFlagUtils.sendStatistics(MCSApplication.getInstance().getApplicationContext(), "becomeActive");

        recordInstallVersion();

        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips the routing if the splash is already finishing, so no second screen is
                // opened.
                if (!isFinishing()) {
                    boolean isShowGuidePage = SharedPreferencesUtils.getBoolean(SplashActivity.this, "key_guide_page");
                    // The guide is shown when the guide flag was never set or the current-version
                    // flag is false. Both flags are written on a background executor, so the guide
                    // shows only once.
                    if (!isShowGuidePage || !SharedPreferencesUtils.getBoolean(SplashActivity.this, "key_is_showed_guide_page_current_version")) {
                        AsynTaskExeUtils.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferencesUtils.saveBoolean(SplashActivity.this, "key_guide_page", true);
                                SharedPreferencesUtils.saveBoolean(SplashActivity.this, "key_is_showed_guide_page_current_version", true);
                            }
                        });
                        com.wellatra.mcs.utils.IntentUtils.toGuiderActivity(SplashActivity.this);
                    } else {
                        // A pending logout dialog or a missing login sends the user to the login
                        // screen.
                        if (SharedPreferencesUtils.getBoolean(SplashActivity.this, "key_is_show_logout_dialog") || !SplashActivity.this.isLogin()) {
                            IntentUtils.openLogin(SplashActivity.this);
                        } else {
                            // Logged-in users start the unread-message query; a currentLoginType
                            // of 2 opens the multi-store main screen, and any other value opens
                            // MainActivity.
                            startQueryUnReadMessageService(false, true);
                            if (MCSApplication.currentLoginType == 2) {
                                IntentUtils.openMultiStoreMain(SplashActivity.this, null);
                            } else {
                                IntentUtils.openMainActivity(SplashActivity.this);
                            }
                            finish();
                        }
                    }
                    finish();
                }
            }
        }, 1500);

        HEMSdk.Instance().initConfig("WellatraHelper",getApplication());
        MCSApplication.getInstance().isStartApp = true;
        PushHelper.getInstance().initPush(this);
    }

    @Override
    protected void onDestroy() {
        // Removing every callback cancels the delayed routing if the user leaves within the 1500
        // ms.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void recordInstallVersion(){
        String currentVersionCode = CommonUtils.getVersionName(this);
        // Sends "install" only when the version name differs from the stored one, so each new
        // version is reported once; a null version name skips both the save and the report.
        if (currentVersionCode != null && !currentVersionCode.equals(SharedPreferencesUtils.getString2("key_current_version_code"))){
            SharedPreferencesUtils.saveString("key_current_version_code", currentVersionCode);
            NetworkRequestFlagUtils.sendStatistics(MCSApplication.getInstance(), "install");
        }
    }
}
