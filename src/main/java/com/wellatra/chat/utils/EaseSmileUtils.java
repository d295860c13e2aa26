/*
 * Holds the built-in emoticons as parallel arrays of names and drawables, and fills a
 * code-to-drawable map from them once when the class loads. addSmiles searches a Spannable for
 * each "[name]" code and lays an ImageSpan over every match. getSmiledText wraps plain text and
 * calls it. getDefaultGroup builds the emoticon group that the input bar shows.
 */
package com.wellatra.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.easemob.easeui.R;
import com.wellatra.chat.domain.EaseEmojicon;
import com.wellatra.chat.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把消息文本中的表情代码换成表情图；表情代码与图片登记在 EMOTICONS 中
 */
public class EaseSmileUtils {
    /**
     * The shared factory turns any CharSequence into a fresh Spannable that can take spans.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 表情代码 -> 图片资源
     */
    public static final Map<String, Integer> EMOTICONS = new LinkedHashMap<String, Integer>();

    /**
     * 默认表情：名字（消息中写作 [名字]）与图片
     */
    private static final String[] DEFAULT_NAMES = {"微笑", "呲牙", "害羞", "流泪", "发怒", "惊讶"};
    /**
     * Must line up index by index with DEFAULT_NAMES, and be at least as long, since both loops
     * iterate over DEFAULT_NAMES.length and read this array at the same index.
     */
    private static final int[] DEFAULT_ICONS = {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6};

    static {
        for (int i = 0; i < DEFAULT_NAMES.length; i++) {
            // Keys are the names in brackets, such as "[微笑]". The map is a LinkedHashMap, so its
            // order matches DEFAULT_NAMES.
            EMOTICONS.put("[" + DEFAULT_NAMES[i] + "]", DEFAULT_ICONS[i]);
        }
    }

    /**
     * 输入栏默认的表情组；表情的识别码为 ee_序号
     */
    public static EaseEmojiconGroupEntity getDefaultGroup() {
        List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();
        for (int i = 0; i < DEFAULT_NAMES.length; i++) {
            // The id is one-based: index 0 gives "ee_1" and index 5 gives "ee_6".
            emojicons.add(new EaseEmojicon(DEFAULT_ICONS[i], "[" + DEFAULT_NAMES[i] + "]", EaseEmojicon.Type.NORMAL, DEFAULT_NAMES[i], "ee_" + (i + 1)));
        }
        // The group's tab icon is the first emoticon's drawable.
        return new EaseEmojiconGroupEntity(DEFAULT_ICONS[0], emojicons);
    }

    /**
     * Returns true as soon as at least one code got an ImageSpan. The text stays unchanged; the
     * image is drawn over the code characters.
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<String, Integer> entry : EMOTICONS.entrySet()) {
            // Pattern.quote is needed because the codes contain '[' and ']', which a regular
            // expression would otherwise read as a character class.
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
        // Null text becomes an empty Spannable, so callers always get a non-null result.
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * Gives the same result as getSmiledText.
     */
    public static Spannable toSmileSpannable(Context context, CharSequence text) {
        return getSmiledText(context, text);
    }

    /**
     * Uses plain substring checks with the same codes as addSmiles, so it returns true exactly
     * when addSmiles would add at least one span.
     */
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
