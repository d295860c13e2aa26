package com.wellatra.shopbusiness.model;

/**
 * 结果回调
 *
 */

public interface MCallBack<T> {
	/**
	 * 返回消息
	 *
	 * @param msg
	 *            消息
	 * @param code
	 *            码
	 */
	public void onMessage(String msg, int code);

	/**
	 * 得到结果
	 *
	 * @param result
	 *            返回的结果
	 * @param code
	 *            码
	 */
	public void onResult(T result, int code);
}
