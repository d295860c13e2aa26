/*
 * Couples one StatusLayout, which switches between loading, content, no-data and network-error
 * states, with a list screen's paging state: page number, load type and the loading and loaded
 * flags. Callers set the load type and page, call showLoading, then end with showContent,
 * showEmpty, showError or onLoadFailed. Each of these endings clears loading and, through
 * finishRefresh, resets an optional PullDownRefreshLayout. loaded lets a lazily shown page load
 * once, until reset or markNeedReload clears it.
 */
package com.wellatra.base.helper;

import com.wellatra.base.widget.StatusLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;

/**
 * 页面状态帮助类：包装 StatusLayout（加载中、无数据、网络错误、内容），并记录分页页码与加载方式
 * （1 首次加载，2 下拉刷新，3 加载更多）
 */
public class StatusLayoutHelper {
    /**
     * onLoadFailed branches only on LOAD_TYPE_MORE; the other two types fall through to the
     * no-data screen.
     */
    public static final int LOAD_TYPE_FIRST = 1;
    public static final int LOAD_TYPE_REFRESH = 2;
    public static final int LOAD_TYPE_MORE = 3;

    private StatusLayout statusLayout;
    /**
     * Optional; it stays null until bindRefreshLayout, and finishRefresh and autoRefresh skip it
     * while it is null.
     */
    private PullDownRefreshLayout pullDownRefreshLayout;
    /**
     * The helper never advances this by itself; callers use increasePageIndex or setPageIndex
     * before a load-more request.
     */
    private int pageIndex = 1;
    private int loadType = LOAD_TYPE_FIRST;
    private boolean loaded;
    private boolean loading;

    public StatusLayoutHelper(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 界面（重新）建好时换上它的状态布局；分页与加载状态保留
     */
    public void setStatusLayout(StatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    /**
     * 显示加载中；已开始加载的页面算作已加载，首次可见时不再重复加载
     */
    public void showLoading() {
        loading = true;
        loaded = true;
        statusLayout.showLoading();
    }

    /**
     * 在内容上显示透明的加载（提交中），内容仍可见
     */
    public void showProgress() {
        statusLayout.showSubmit();
    }

    public void showProgressDialog() {
        showProgress();
    }

    public void showLoadingDialog() {
        showProgress();
    }

    public void hideProgress() {
        showContent();
    }

    public void dismissProgress() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }

    public void finishLoading() {
        showContent();
    }

    public void startLoading() {
        showLoading();
    }

    public void showContent() {
        loading = false;
        // Content, empty and error states all clear loading and call finishRefresh, so a bound
        // refresh layout is reset whichever way a load ends.
        statusLayout.loadSucess();
        finishRefresh();
    }

    public void showEmpty() {
        loading = false;
        statusLayout.showNoData();
        finishRefresh();
    }

    public void showEmpty(String content) {
        loading = false;
        statusLayout.showNoData(content);
        finishRefresh();
    }

    public void showError(String promptInfo) {
        loading = false;
        statusLayout.showNetWorkError();
        finishRefresh();
    }

    public void showError() {
        showError(null);
    }

    public void showErrorPage(String promptInfo) {
        showError(promptInfo);
    }

    public void showNoData() {
        showEmpty();
    }

    /**
     * 列表数据加载成功
     */
    public void onLoadSucceeded() {
        showContent();
    }

    /**
     * 列表数据加载失败或为空：加载更多时退回页码并保留已有内容，否则显示无数据
     */
    public void onLoadSuccess() {
        onLoadSucceeded();
    }

    public void onLoadFailure() {
        onLoadFailed();
    }

    public void onLoadFailed() {
        // The existing content stays, and the page goes back one step, for example from 3 to 2, so
        // the next load-more asks for page 3 again.
        if (loadType == LOAD_TYPE_MORE) {
            loading = false;
            if (pageIndex > 1) {
                pageIndex--;
            }
            finishRefresh();
        } else {
            showEmpty();
        }
    }

    private void finishRefresh() {
        if (pullDownRefreshLayout != null) {
            // The load-more status is cleared first; destory is called only when the layout has
            // left its initial state.
            pullDownRefreshLayout.setLoadMoreStatus(false);
            if (!pullDownRefreshLayout.isInitStatus()) {
                pullDownRefreshLayout.destory();
            }
        }
    }

    public void bindRefreshLayout(PullDownRefreshLayout pullDownRefreshLayout) {
        this.pullDownRefreshLayout = pullDownRefreshLayout;
    }

    public void setPullDownRefreshLayout(PullDownRefreshLayout pullDownRefreshLayout) {
        bindRefreshLayout(pullDownRefreshLayout);
    }

    public PullDownRefreshLayout getPullDownRefreshLayout() {
        return pullDownRefreshLayout;
    }

    public void setOnAgainLoadListener(StatusLayout.OnAgainLoadListener listener) {
        statusLayout.setOnAgainLoadListener(listener);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void increasePageIndex() {
        pageIndex++;
    }

    public void nextPage() {
        increasePageIndex();
    }

    public void resetPageIndex() {
        setPageIndex(1);
    }

    public int getCurrentPage() {
        return getPageIndex();
    }

    public void setCurrentPage(int pageIndex) {
        setPageIndex(pageIndex);
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getState() {
        return getLoadType();
    }

    public void setState(int loadType) {
        setLoadType(loadType);
    }

    public void setStatus(int loadType) {
        setLoadType(loadType);
    }

    public void setLoadStatus(int loadType) {
        setLoadType(loadType);
    }

    /**
     * 当前加载方式，列表据此替换（1、2）或追加（3）数据
     */
    public int isRefresh() {
        return getLoadType();
    }

    /**
     * 回到第一页、首次加载，并在下次可见时重新加载
     */
    public void reset() {
        // loading is left as it is, so a reset during a request does not change the in-progress
        // flag.
        pageIndex = 1;
        loadType = LOAD_TYPE_FIRST;
        loaded = false;
    }

    public void resetState() {
        reset();
    }

    public void markNeedReload() {
        setLoaded(false);
    }

    /**
     * 像手动下拉一样开始刷新，回调刷新布局的 OnRefreshListener
     */
    public void autoRefresh() {
        if (pullDownRefreshLayout != null) {
            pullDownRefreshLayout.setAnimationEndStatus(0);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 页面停止时停掉加载动画
     */
    public void stop() {
        loading = false;
        // Only the status layout is touched here; a bound refresh layout keeps its current state.
        statusLayout.destory();
    }

    public void release() {
        stop();
    }

    public void stopLoading() {
        stop();
    }
}
