/*
 * Adds two pixel sizes to the EaseUI constants, converted from 40dp and 89dp once at class
 * initialization.
 */
package com.wellatra.mcs.chat;

import com.easemob.easeui.EaseConstant;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;

/**
 * 常量
 */
public class ChatConstants extends EaseConstant {
    public static final int avatarSizePx = DisplayUtils.dp2px(MCSApplication.getInstance(), 40);
    public static final int rowHeightPx = DisplayUtils.dp2px(MCSApplication.getInstance(), 89);
}
