/*
 * Holds two icon sizes, 40 dp and 89 dp, converted once to pixels from the application instance
 * when the class loads.
 */
package com.wellatra.chat;

import com.wellatra.base.MCSApplication;
import com.wellatra.common.utils.DisplayUtils;

public class ChatConstants extends EaseConstant {
    public final static int smallIconSize = DisplayUtils.dp2px(MCSApplication.getInstance(), 40);
    public final static int largeIconSize = DisplayUtils.dp2px(MCSApplication.getInstance(), 89);
}
