package com.wellatra.base.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        // initView runs inside the super constructor chain, before the subclass constructor body
        // and field initializers.
        initView(itemView);
    }

    protected void initView(View itemView) {

    }

    protected abstract void bind(int position);
}
