package com.wellatra.base.widget;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 布局管理器的抽象，供上拉加载判断是否已滑到最后一项
 */
public interface ILayoutManager {
    /**
     * 最后一个可见项的位置
     */
    int getSpanCount();

    RecyclerView.LayoutManager getLayoutManager();
}
