/*
 * Request body that pairs a fresh header with the caller's payload for serialization.
 */
package com.wellatra.hem.http.model;

public class HEMPostModel<T> {
    public HEMHeaderModel header;
    public T data;

    public HEMPostModel(HEMHeaderModel header, T data) {
        this.header = header;
        this.data = data;
    }
}
