package com.hs.wellatra.settingcyy;

import com.hs.wellatra.WellatraBaseActivity;

/**
 * Quick-reply home (groups and replies, server sync); written in the next commit.
 */
public class SettingCyyActivity extends WellatraBaseActivity {
}
