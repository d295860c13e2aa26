/*
 * Parses HTML into styled text, using the mode-taking Html.fromHtml from API 24 on and the older
 * one below it.
 */
package com.wellatra.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    /** Null gives empty text. */
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
