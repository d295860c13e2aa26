/*
 * Declares a generic business-service call that returns a RequestResult, plus per-service
 * subscription keyed by sdCode and bpId, with results delivered to one OnResponseListener. As an
 * Initializer it also has destory for release.
 */
package cn.zenvavan.pos.sdk;

import cn.zenvavan.service.bizInvoke.RequestInvoke;
import cn.zenvavan.service.bizInvoke.RequestResult;

/**
 * 通用业务服务调用与订阅。
 */
public interface BizServiceInvoker extends Initializer {

	RequestResult request(RequestInvoke request);

	void setOnResponseListener(OnResponseListener listener);

	boolean isSubscribeService(String sdCode, String bpId);

	void subscribeService(String sdCode, String bpId);

	interface OnResponseListener {
		void onResponse(String sdCode, String token, byte[] data);

		void onFinishSubscribeService(boolean result, String err);
	}
}
