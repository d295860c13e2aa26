package com.wellatra.chat.ui;

/**
 * 百度地图页面
 */
public class EaseBaiduMapActivity extends EaseBaseActivity {

}
