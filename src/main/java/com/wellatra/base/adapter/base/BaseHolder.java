/*
 * Holds a row view and calls the initViews hook, which defaults to bindViews, from its constructor
 * so subclasses can find child views through findView.
 */
package com.wellatra.base.adapter.base;

import android.view.View;

public abstract class BaseHolder<T> {

    private View itemView;
    public BaseHolder(View view){
        itemView = view;
        initViews();
    }
    public View findView(int id){
        return itemView.findViewById(id);
    }

    /**
     * 找到 view；子类复写本方法或 bindViews
     */
    public void initViews() {
        bindViews();
    }

    public void bindViews() {
    }

}
