package com.wellatra.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把消息文本中的表情代码换成表情图；表情代码与图片登记在 EMOTICONS 中
 */
public class EaseSmileUtils {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 表情代码 -> 图片资源
     */
    public static final Map<String, Integer> EMOTICONS = new LinkedHashMap<String, Integer>();

    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<String, Integer> entry : EMOTICONS.entrySet()) {
            Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
            while (matcher.find()) {
                spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    public static Spannable toSmileSpannable(Context context, CharSequence text) {
        return getSmiledText(context, text);
    }

    public static boolean containsSmiley(Context context, String text) {
        if (text == null) {
            return false;
        }
        for (String code : EMOTICONS.keySet()) {
            if (text.contains(code)) {
                return true;
            }
        }
        return false;
    }
}
