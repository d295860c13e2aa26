package com.wellatra.base.utils;

import com.wellatra.base.MCSApplication;

/**
 * 未读红点与角标数字
 */
public class RedDotUtils {

    /** Badge text: the count itself up to 99, "99+" above. */
    public static String formatCount(long count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** Whether the chat has unread messages (MCSApplication.mUnreadNumVO). */
    public static boolean hasUnread() {
        MCSApplication app = MCSApplication.getInstance();
        return app != null && app.mUnreadNumVO != null && app.mUnreadNumVO.unreadNum > 0;
    }

    public static boolean hasRedDot() {
        return hasUnread();
    }
}
