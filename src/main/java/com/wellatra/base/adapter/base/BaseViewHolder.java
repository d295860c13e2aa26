/*
 * Base RecyclerView holder whose constructor calls initView, which passes down through initViews
 * and findViews to bindViews, so a subclass overrides one link to find its child views. bind
 * passes through bindData and bindView to onBindData in the same way. An override higher in either
 * chain replaces the lower links unless it calls super.
 */
package com.wellatra.base.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs before the subclass's field initializers, so a subclass field with an explicit
        // initializer overwrites anything the hook stored in it.
        initView(itemView);
    }

    /**
     * 找到行内的 view；子类复写本方法或 initViews、findViews、bindViews 之一
     */
    protected void initView(View itemView) {
        initViews(itemView);
    }

    protected void initViews(View itemView) {
        findViews(itemView);
    }

    protected void findViews(View itemView) {
        bindViews(itemView);
    }

    protected void bindViews(View itemView) {
    }

    /**
     * 填入第 position 行的数据；子类复写本方法或 bindData、bindView、onBindData 之一
     */
    protected void bind(int position) {
        bindData(position);
    }

    protected void bindData(int position) {
        bindView(position);
    }

    protected void bindView(int position) {
        onBindData(position);
    }

    protected void onBindData(int position) {
    }
}
