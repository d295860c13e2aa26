/*
 * Calls View.postOnAnimation, which needs API 16, from a class marked for that level.
 */
package com.hs.wellatra.image;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
