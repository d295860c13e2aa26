package com.wellatra.base.vo.shop;

import com.wellatra.base.vo.BaseVO;

/**
 * 接口返回的通用结构：code、promptInfo（BaseVO）及解析后的 data
 */
public class ShopVO<T> extends BaseVO {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
