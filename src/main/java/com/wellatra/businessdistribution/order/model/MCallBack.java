/*
 * Receives a model request's decoded body or error text, each with an int flag.
 */
package com.wellatra.businessdistribution.order.model;

public interface MCallBack<T> {
    public void onSuccess(T body, int flag);
    public void onFailure(String e, int flag);
}
