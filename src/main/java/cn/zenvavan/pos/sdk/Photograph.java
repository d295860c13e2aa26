/*
 * Declares photo capture or gallery pick with optional crop; the outcome arrives as status, bytes
 * and an error string.
 */
package cn.zenvavan.pos.sdk;

/**
 * 拍照或选图，结果为图片数据。
 */
public interface Photograph {

	void setResultListener(OnResultListener listener);

	void takePicture(boolean isCrop);

	void pickImage(boolean isCrop);

	interface OnResultListener {
		void onResult(int status, byte[] data, String err);
	}
}
