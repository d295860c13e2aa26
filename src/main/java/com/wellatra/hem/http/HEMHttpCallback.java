/*
 * Gets either parsed success data or a failure message with an error code.
 */
package com.wellatra.hem.http;

public interface HEMHttpCallback<T> {
    public void onResponse(T data);
    public void onFailure(String message, int errorCode);
}
