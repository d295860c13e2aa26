package com.okHttp.parser;

import com.wellatra.network.Callback;

/**
 * A Callback whose parse step a subclass overrides (by default the response text itself is the result);
 * a result arrives at onSuccess, which hands it to onResponse unless overridden.
 */
public abstract class OkJsonParser<T> implements Callback<T> {

    @SuppressWarnings("unchecked")
    public T parse(String json) {
        return (T) json;
    }

    @Override
    public T parseResponse(String responseTxt) {
        return parse(responseTxt);
    }

    @Override
    public void onSuccess(T result, int requestCode) {
        onResponse(result, requestCode);
    }

    public void onResponse(Object bean, int requestCode) {
    }

    @Override
    public void onFailure(String error, int requestCode) {
    }
}
