package com.wellatra.base.utils;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.wellatra.base.widget.pull.SwipeToLoadLayout;

/**
 * 公共的界面初始化
 */
public class WellatraUtils {
    /**
     * 接上刷新、加载回调；列表滚到底（不能再向下滚）时开始加载下一页
     */
    public static void initSwipeToLoad(final SwipeToLoadLayout layout, LayoutInflater inflater, RecyclerView recyclerView,
                                       OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        layout.setOnRefreshListener(onRefreshListener);
        layout.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    layout.setLoadingMore(true);
                }
            }
        });
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
