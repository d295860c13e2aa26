/*
 * Builds SpannableStringBuilder text in which the first occurrence of a given substring gets an
 * absolute size, bold style and/or foreground colour. createSpannable does the single-substring
 * work. The colour, size and buildSizeSpan variants pass 0 for whichever style they leave unset.
 * createSpannables applies the same idea to parallel arrays.
 */
package com.wellatra.base.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 可变字符串工具
 */
public class SpannableStringBuilderUtils {

    /**
     * Returns null when either text is empty or specialText does not occur. A size or colour of 0
     * means "not applied". Example: "Total 12 items" with "12" styles range 6 to 8.
     */
    public static SpannableStringBuilder createSpannable(String mainText, String specialText, int specialTextColor, int specialTextSize, boolean isSpecialTextBold) {
        SpannableStringBuilder ssbText = null;
        if (!TextUtils.isEmpty(mainText) && !TextUtils.isEmpty(specialText)) {
            ssbText = new SpannableStringBuilder(mainText);
            int sStart = mainText.indexOf(specialText);
            int sEnd = sStart + specialText.length();
            // sEnd is never negative when sStart >= 0, so only sStart decides this branch.
            if (sStart >= 0 && sEnd >= 0) {
                if (specialTextSize != 0) {
                    ssbText.setSpan(new AbsoluteSizeSpan(specialTextSize), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (isSpecialTextBold) {
                    ssbText.setSpan(new StyleSpan(Typeface.BOLD), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (specialTextColor != 0) {
                    // EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range take on the
                    // colour, while the size and bold spans do not grow.
                    ssbText.setSpan(new ForegroundColorSpan(specialTextColor), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                ssbText = null;
            }
        }
        return ssbText;
    }

    public static SpannableStringBuilder createColorSpannable(String mainText, String specialText, int specialTextColor) {
        return createSpannable(mainText, specialText, specialTextColor, 0, false);
    }

    public static SpannableStringBuilder createSizeSpannable(String mainText, String specialText, int specialTextSize) {
        return createSpannable(mainText, specialText, 0, specialTextSize, false);
    }

    /**
     * Index i of each array belongs to specialTexts[i]. A null array skips that style, and a
     * non-null one must be at least as long as specialTexts. mainText must be non-null. Each
     * lookup starts at 0, so duplicate special texts style the same first match. If any text is
     * missing, the whole result is null.
     */
    public static SpannableStringBuilder createSpannables(String mainText, String[] specialTexts, int[] specialTextColors, int[] specialTextSizes, boolean[] isSpecialTextBolds) {
        SpannableStringBuilder ssbText = new SpannableStringBuilder(mainText);
        for (int i = 0; i < specialTexts.length; i++)
        {
            String sText = specialTexts[i];
            int sStart = mainText.indexOf(sText);
            int sEnd = sStart + sText.length();
            if (sStart >= 0 && sEnd >= 0) {
                if (specialTextSizes != null) {
                    ssbText.setSpan(new AbsoluteSizeSpan(specialTextSizes[i]), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (isSpecialTextBolds != null) {
                    // A false flag still adds a NORMAL StyleSpan rather than adding none.
                    ssbText.setSpan(new StyleSpan(isSpecialTextBolds[i] ? Typeface.BOLD : Typeface.NORMAL), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (specialTextColors != null) {
                    ssbText.setSpan(new ForegroundColorSpan(specialTextColors[i]), sStart, sEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                ssbText = null;
                break;
            }
        }
        return ssbText;
    }

    /**
     * Same as createSizeSpannable.
     */
    public static SpannableStringBuilder buildSizeSpan(String mainText, String specialText, int specialTextSize) {
        return createSizeSpannable(mainText, specialText, specialTextSize);
    }
}
