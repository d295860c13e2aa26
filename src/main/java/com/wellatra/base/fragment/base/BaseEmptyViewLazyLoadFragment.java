/*
 * Defers a fragment's first data load until it both has a view and is visible to the user, then
 * runs it once per view. onViewCreated and setUserVisibleHint both go through loadOnce, which the
 * loaded flag guards, and onDestroyView clears that flag so a recreated view loads again. The
 * layout is inflated directly, without the title-bar wrapper BaseFragment can add. An optional
 * R.id.empty view is shown and hidden through showEmptyView and hideEmptyView.
 */
package com.wellatra.base.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.R;

/**
 * 首次可见时才加载（lazyLoad）的Fragment，布局中 id 为 empty 的view作无数据提示（同 BaseEmptyViewActivity）
 */
public abstract class BaseEmptyViewLazyLoadFragment extends BaseFragment {
    private View emptyView;
    private boolean loaded;

    @Override
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty);
        if (emptyView != null) {
            // Starts INVISIBLE rather than GONE, so it keeps its layout space until it is shown.
            emptyView.setVisibility(View.INVISIBLE);
        }
        initView();
        initListener();
        // Handles a fragment that is already visible when its view is created; a hint set earlier
        // found no view and did nothing.
        if (getUserVisibleHint()) {
            loadOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check matters because a ViewPager may set the hint before onCreateView; in that
        // case onViewCreated performs the load instead.
        if (isVisibleToUser && getView() != null) {
            loadOnce();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so that the next onViewCreated or visible hint loads again for the
        // new view.
        loaded = false;
    }

    private void loadOnce() {
        if (!loaded) {
            // The flag is set before lazyLoad runs, so a call that reaches loadOnce from inside
            // lazyLoad does not start a second load.
            loaded = true;
            lazyLoad();
        }
    }

    /**
     * 第一次可见时调用：先 initData 再 loadData
     */
    protected void lazyLoad() {
        initData();
        loadData();
    }

    protected void initData() {
        setupList();
    }

    protected void setupList() {
    }

    /**
     * initView 之后设置监听；子类复写本方法或 initListeners、setListeners、bindListeners 之一
     */
    protected void initListener() {
        initListeners();
    }

    protected void initListeners() {
        setListeners();
    }

    protected void setListeners() {
        bindListeners();
    }

    protected void bindListeners() {
    }

    protected void loadData() {
    }

    protected void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showContentView() {
        hideEmptyView();
    }
}
