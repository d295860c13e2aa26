package com.wellatra.hem.http;

/**
 * HttpClient请求拦截器
 */
public interface HEMHttpInterceptor {
    /**
     * 是否对请求数据进行拦截 true 拦截 false 不拦截
     * @return
     */
    public boolean onHandleBlock();

    /**
     * 是否需要阻止下一步的请求操作 true 阻止 false 不阻止
     * @return
     */
    public boolean isBlockNextAction();

}
