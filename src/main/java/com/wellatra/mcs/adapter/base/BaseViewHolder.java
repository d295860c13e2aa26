/*
 * RecyclerView view holder base that runs initView on the row view during construction and leaves
 * binding to bindData(int).
 */
package com.wellatra.mcs.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // initView runs inside the super call. Subclass fields assigned there must have no
        // initializers, because those run afterwards and would overwrite the values.
        initView(itemView);
    }

    public void initView(View convertView) {}

    public abstract void bindData(int i);
}
