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
    default T parseResponse (String responseTxt) {
        return parse(responseTxt);
    }

    // Names implementations use for parseResponse: each default calls the next, the last one hands
    // back the response text itself.
    default T parse(String responseTxt) { return parseList(responseTxt); }
    default T parseList(String responseTxt) { return parseBaseVO(responseTxt); }
    default T parseBaseVO(String responseTxt) { return buildResponse(responseTxt); }
    default T buildResponse(String responseTxt) { return toResult(responseTxt); }
    default T toResult(String responseTxt) { return passThrough(responseTxt); }
    @SuppressWarnings("unchecked")
    default T passThrough(String responseTxt) { return (T) responseTxt; }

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
