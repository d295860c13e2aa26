package com.okHttp.parser;

import com.wellatra.network.Callback;

/**
 * A Callback whose parse step a subclass overrides (by default the response text itself is the result);
 * a result arrives at onSuccess, which hands it to onResponse unless overridden.
 * Callers override different names for the same step (parse, parseBody, onParseData...; onResponse,
 * handleResponse; onFailure, handleException, onError): each name's default calls the next one.
 */
public abstract class OkJsonParser<T> implements Callback<T> {

    @Override
    public T parse(String json) {
        return parseBody(json);
    }

    public T parseBody(String json) {
        return onParseData(json);
    }

    public T onParseData(String json) {
        return parseCoupon(json);
    }

    public T parseCoupon(String json) {
        return onParse(json);
    }

    /**
     * Then Callback's names (parseList ... passThrough), the last of which returns the text itself.
     */
    public T onParse(String json) {
        return parseList(json);
    }

    @Override
    public void onSuccess(T result, int requestCode) {
        onResponse(result, requestCode);
    }

    public void onResponse(T bean, int requestCode) {
        handleResponse(bean, requestCode);
    }

    public void handleResponse(T bean, int requestCode) {
    }

    @Override
    public void onFailure(String error, int requestCode) {
        handleException(error, requestCode);
    }

    public void handleException(String error, int requestCode) {
        onError(error, requestCode);
    }

    public void onError(String error, int requestCode) {
    }
}
