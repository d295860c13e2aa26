package com.hs.wellatra.usercenter;

import com.hs.wellatra.WellatraBaseActivity;

/**
 * Edits the agent's own profile (extra "userprofile"), opened from UserCenterActivity. Only the
 * class UserCenterActivity names: its screen is written with the profile job.
 */
public class UserCenterEditActivity extends WellatraBaseActivity {
}
