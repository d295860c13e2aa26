package com.wellatra.network;

/**
 * 网络请求回调接口
 */
public interface Callback<T> {

    /**
     * 解析服务器返回数据
     * @param responseTxt 服务器返回数据
     * @return 解析后的Java对象
     */
    T parseResponse (String responseTxt);

    /**
     * 请求成功
     * @param result 解析后的Java对象
     * @param requestCode 请求码
     */
    void onSuccess(T result, int requestCode);

    /**
     * 请求失败
     * @param error 错误提示信息
     * @param requestCode 请求码
     */
    void onFailure(String error, int requestCode);
}
