/*
 * Builds SpannableStringBuilder text in which the first occurrence of each given substring gets
 * size, bold and color styling. The single-selection forms all pass through one five-argument
 * method, where a size or color of zero means that span is skipped. The multi-selection form takes
 * parallel arrays instead.
 */
package com.wellatra.mcs.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * SpannableStringBuilder common helper class.
 */
public class SpannableStringBuilderUtils {
	/**
	 * Returns null when either string is empty or the selection is not found, and only the first
	 * match is styled. For fullText "Total 12 items" and selection "12", start is 6 and end is 8.
	 */
	public static SpannableStringBuilder buildSpannableText(String fullText, String selectionText,
	                                                        int selectionTextColor, int selectionTextSize, boolean selectionBold) {
		if (TextUtils.isEmpty(fullText) || TextUtils.isEmpty(selectionText)) {
			return null;
		}
		SpannableStringBuilder ssbText = new SpannableStringBuilder(fullText);
		int start = fullText.indexOf(selectionText);

		int end = start + selectionText.length();
		if (start >= 0 && end >= 0) {
			if (selectionTextSize != 0) {
				ssbText.setSpan(new AbsoluteSizeSpan(selectionTextSize), start, end,
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (selectionBold) {
				ssbText.setSpan(new StyleSpan(Typeface.BOLD), start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (selectionTextColor != 0) {
				// The color span is exclusive-inclusive, so text inserted later right after the
				// selection also takes the color.
				ssbText.setSpan(new ForegroundColorSpan(selectionTextColor), start, end,
						SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			return ssbText;
		} else {
			return null;
		}

	}

	public static SpannableStringBuilder buildSpannableText(String fullText, String selectionText, int selectionTextColor) {
		return buildSpannableText(fullText, selectionText, selectionTextColor, 0, false);
	}

	public static SpannableStringBuilder buildSpannableTextBySize(String fullText, String selectionText, int selectionTextSize) {
		return buildSpannableText(fullText, selectionText, 0, selectionTextSize, false);
	}

	/**
	 * Every non-null style array must have at least as many entries as selectionTexts, indexed in
	 * step with it. A null array skips that style, and a false bold entry applies a normal style.
	 * Any selection that is not found makes the whole result null.
	 */
	public static SpannableStringBuilder buildSpannableTexts(String fullText, String[] selectionTexts, int[] selectionTextColor,
	                                                         int[] selectionTextSize, boolean[] selectionBolds) {
		SpannableStringBuilder ssbText = new SpannableStringBuilder(fullText);

		for (int i = 0; i < selectionTexts.length; i++) {
			String selectionText = selectionTexts[i];

			int start = fullText.indexOf(selectionText);
			int end = start + selectionText.length();
			if (start < 0 || end < 0) {
				return null;
			}

			if (selectionTextSize != null)
				ssbText.setSpan(new AbsoluteSizeSpan(selectionTextSize[i]), start, end,
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (selectionBolds != null)
				ssbText.setSpan(new StyleSpan(selectionBolds[i] ? Typeface.BOLD : Typeface.NORMAL), start, end,
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (selectionTextColor != null)
				ssbText.setSpan(new ForegroundColorSpan(selectionTextColor[i]), start, end,
						SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		return ssbText;
	}
}
