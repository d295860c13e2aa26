/*
 * Declares a channel to the platform server: JSON requests answered through a per-call
 * ResponseCallback, and server-pushed strings delivered to one registered listener.
 */
package cn.zenvavan.pos.sdk;

/**
 * 与平台服务器的数据通道。
 */
public interface DataChannel extends Initializer {

	void setOnPushDataListener(OnPushDataListener listener);

	void request(String json, ResponseCallback callback);

	interface OnPushDataListener {
		void onDataReceived(String data);
	}

	interface ResponseCallback {
		void onResponse(String data);

		void onError(String err);
	}
}
