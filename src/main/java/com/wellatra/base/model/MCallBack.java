package com.wellatra.base.model;

/**
 * 结果回调
 */
public interface MCallBack<T> {
    /**
     * 得到结果
     *
     * @param data 返回的结果
     * @param flag 请求时给定的码
     */
    public void onSuccess(T data, int flag);

    /**
     * 请求失败
     *
     * @param msg  错误消息
     * @param flag 请求时给定的码
     */
    public void onFailure(String msg, int flag);
}
