/*
 * Declares scanning with a chosen camera number; each result arrives as a code and a text.
 */
package cn.zenvavan.pos.sdk;

/**
 * 扫码头。
 */
public interface Scanner {

	void scan(int camera, OnResultListener listener);

	interface OnResultListener {
		void onResult(int what, String text);
	}
}
