/*
 * Inflates the layout shown when a search has no results, with no parent, so the caller attaches
 * it to a list or container itself.
 */
package com.wellatra.chat.utils;

import android.app.Activity;
import android.view.View;

import com.easemob.easeui.R;

/**
 * 搜索无结果时显示的空白页
 */
public class EmptyViewUtils {
    public static View createEmptyView(Activity activity) {
        return View.inflate(activity, R.layout.empty_view_search, null);
    }
}
