/*
 * Base for the verification view managers: subclasses must build their view in createView and may
 * override bindData and bindParams, which do nothing here.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.view.View;

import java.util.HashMap;

public abstract class VerificationViewManager<T> {


    /**
     * description: 数据绑定
     *
     */
    public void bindData(T verificationProductVO) {
    }

    /**
     * description: 参数绑定
     *
     */
    public void bindParams(HashMap<String, Object> map) {
    }

    /**
     * description: 创建VIEW
     *
     */
    public abstract View createView();

}
