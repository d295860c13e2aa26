package com.wellatra.mcs.utils;

import com.wellatra.base.MCSApplication;

/**
 * The red dot on the customer-service tab.
 */
public class RedDotUtils {

    /**
     * True while the chat lists count unread messages.
     */
    public static boolean hasUnread() {
        return MCSApplication.getInstance().mUnreadNumVO != null && MCSApplication.getInstance().mUnreadNumVO.unreadNum > 0;
    }
}
