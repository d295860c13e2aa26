/*
 * Shared base activity built on the support library FragmentActivity, which EaseBaiduMapActivity
 * extends.
 */
package com.wellatra.chat.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity{
}
