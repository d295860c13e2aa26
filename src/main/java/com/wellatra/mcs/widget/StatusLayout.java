/*
 * An overlay that shows one status panel at a time (loading, network error or no data) over a
 * pull-to-refresh child, or hides itself once loading succeeds. Each panel is a ViewStub that is
 * inflated on first use and cached in rlMap. showHideChild makes this layout visible, shows the
 * requested panel and hides every other cached one, then stops the loading animation if its panel
 * is no longer shown. The layout XML must contain a PullDownRefreshLayout with id pullrefresh,
 * found in onFinishInflate.
 */
package com.wellatra.mcs.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 进行加载或切换状态控制
 */
public class StatusLayout extends RelativeLayout {
    private LoadingView mLoadingView;
    private PullDownRefreshLayout pullDownRefreshLayout;
    private OnAgainLoadListener onAgainLoadListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullDownRefreshLayout = (PullDownRefreshLayout) findViewById(R.id.pullrefresh);
        pullDownRefreshLayout.setHeadLayout(new OrdinaryHeadLayout(MCSApplication.getInstance()));
        //默认支持刷新
        pullDownRefreshLayout.prohibitRefresh(false);
        // A pull gesture on the content is reported as a reload request; nothing happens if no
        // listener is set.
        pullDownRefreshLayout.setOnRefreshListener(new PullDownRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onAgainLoadListener != null) {
                    onAgainLoadListener.onAgainLoad();
                }
            }
        });


    }

    /**
     * Keyed by panel id, and an id is present only after its ViewStub has been inflated.
     */
    private HashMap<Integer, RelativeLayout> rlMap = new HashMap<>();


    /**
     * 禁止/支持刷新
     */
    public void prohibitRefresh(boolean isProhibit) {
        if (pullDownRefreshLayout != null) {
            pullDownRefreshLayout.prohibitRefresh(isProhibit);
        }
    }

    private void inflateRl(int stubId, int resourceId) {
        // A ViewStub replaces itself in the hierarchy when inflated, so a second lookup would not
        // find it; the map entry marks the stub as already used.
        if (!rlMap.containsKey(resourceId)) {
            ViewStub viewStub = (ViewStub) findViewById(stubId);
            viewStub.inflate();
            rlMap.put(resourceId, (RelativeLayout) findViewById(resourceId));
        }
    }

    /**
     * 显示网络不可用
     */
    public void showNetWorkError() {

        showHideChild(R.id.viewstub_network_error, R.id.rl_network_error);

    }

    /**
     * 显示是无数据
     */
    public void showNoData() {

        showHideChild(R.id.viewstub_no_data, R.id.rl_no_data);
        // Pull-to-refresh stays off while the no-data panel is shown, and loadSucess switches it
        // back on.
        prohibitRefresh(true);
    }

    /**
     * 显示是无数据
     */
    public void showNoData(String content) {

        showNoData();
        RelativeLayout noDataRl = rlMap.get(R.id.rl_no_data);
        if (noDataRl != null) {
            TextView noDataTv = (TextView) noDataRl.findViewById(R.id.tv_content);
            noDataTv.setText(content);
        }
    }


    /**
     * 恢复到顶部状态
     */
    public void returnToStart() {
        if (pullDownRefreshLayout != null) {
            pullDownRefreshLayout.returnToStart();
        }
    }


    /**
     * 显示加载视图
     */
    public void showLoading() {
        showHideChild(R.id.viewstub_loading, R.id.rl_loading);
        // The panel and this layout both get the opaque color_f2 background, which covers the
        // content below. showSubmit uses transparent instead, so the content stays visible while a
        // submit runs.
        findViewById(R.id.rl_loading).setBackgroundColor(MCSApplication.getInstance().getResources().getColor(R.color.color_f2));
        setBackgroundColor(MCSApplication.getInstance().getResources().getColor(R.color.color_f2));
        initLoadingView();
    }


    /**
     * 显示提交加载视图
     */
    public void showSubmit() {
        showHideChild(R.id.viewstub_loading, R.id.rl_loading);
        findViewById(R.id.rl_loading).setBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        initLoadingView();
    }


    /**
     * 初始化加载视图
     */
    private void initLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        }
        mLoadingView.startExecuteAnimation();
    }

    /**
     * 加载成功，隐藏自己
     */
    public void loadSucess() {
        // Hiding this layout first lets stopLoadingView see it as GONE and stop the animation.
        showHideSelf(GONE);
        returnToStart();
        //重置成默认支持刷新
        prohibitRefresh(false);
        stopLoadingView();
    }

    /**
     * 销毁
     */
    public void destory() {
        // Acts only while this layout is visible and the refresh view has left its initial state.
        if (getVisibility() == VISIBLE && pullDownRefreshLayout != null) {
            if (!pullDownRefreshLayout.isInitStatus()) {
                pullDownRefreshLayout.destory();
            }
        }
    }

    /**
     * 恢复加载前状态
     */
    public void reset() {
        // Zero matches no cached panel id, so every panel is hidden while this layout itself
        // becomes visible.
        showHideChild(0, 0);
    }


    private void showHideSelf(int type) {
        if (getVisibility() != type) {
            setVisibility(type);
        }
    }

    public void showLoadFail(String promptInfo) {
        showNoData();
    }

    private void showHideChild(int stubId, int resourceId) {
        //显示自己
        showHideSelf(VISIBLE);
        if (stubId != 0 && resourceId != 0) {
            inflateRl(stubId, resourceId);
        }

        Set<Map.Entry<Integer, RelativeLayout>> entrys = rlMap.entrySet();
        for (Map.Entry<Integer, RelativeLayout> entry : entrys) {
            Integer key = entry.getKey();
            RelativeLayout rl = rlMap.get(key);
            if (rl != null) {
                // The Integer key is unboxed, so this compares id values. Example: after
                // showLoading then showNoData, rl_loading becomes GONE and rl_no_data becomes
                // VISIBLE.
                rl.setVisibility(key == resourceId ? VISIBLE : GONE);
            }
        }
        // Runs after the visibility loop, so a loading panel hidden just now is seen as GONE. In
        // showLoading it runs before initLoadingView starts the animation.
        stopLoadingView();

    }

    private void stopLoadingView() {
        if (mLoadingView != null && mLoadingView.getParent() != null && mLoadingView.getParent() instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) mLoadingView.getParent();
            // The animation stops only when the loading view's direct parent or this whole layout
            // is GONE; INVISIBLE keeps it running.
            if (relativeLayout.getVisibility() == GONE || getVisibility() == GONE) {
                mLoadingView.stopAnimation();
            }
        }

    }


    public void setOnAgainLoadListener(OnAgainLoadListener onAgainLoadListener) {
        this.onAgainLoadListener = onAgainLoadListener;
    }

    public interface OnAgainLoadListener {
        void onAgainLoad();
    }
}
