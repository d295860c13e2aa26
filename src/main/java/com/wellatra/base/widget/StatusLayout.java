/*
 * Overlays the content with one status pane at a time: network error, no data or loading. Each
 * pane is inflated from its ViewStub on first use and cached in rlMap by its content id.
 * showHideChild makes this layout visible, shows the requested pane and hides the others, and
 * loadSucess hides the whole layout. A PullDownRefreshLayout child reports pull gestures as
 * onAgainLoad. Pull-to-refresh is disabled while the no-data pane shows and re-enabled on success.
 */
package com.wellatra.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class StatusLayout extends RelativeLayout {
    /**
     * Holds the inflated panes keyed by content id. A pane enters the map on first show and stays
     * there.
     */
    private HashMap<Integer, RelativeLayout> rlMap = new HashMap<>();
    private PullDownRefreshLayout pullDownRefreshLayout;
    private OnAgainLoadListener onAgainLoadListener;// 再次重新加载事件处理
    private LoadingView mLoadingView;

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
        // onFinishInflate runs only when this layout is inflated from XML, which must contain a
        // PullDownRefreshLayout with id pullrefresh. When the layout is built in code this field
        // stays null, and the null-checked wrappers below do nothing.
        pullDownRefreshLayout = (PullDownRefreshLayout) findViewById(R.id.pullrefresh);
        pullDownRefreshLayout.setHeadLayout(new OrdinaryHeadLayout(MCSApplication.getInstance()));
        pullDownRefreshLayout.prohibitRefresh(false);
        pullDownRefreshLayout.setOnRefreshListener(new PullDownRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (onAgainLoadListener != null) {
                    onAgainLoadListener.onAgainLoad();
                }
            }
        });
    }

    public void prohibitRefresh(boolean isProhibit) {
        if (pullDownRefreshLayout != null) {
            pullDownRefreshLayout.prohibitRefresh(isProhibit);
        }
    }

    /**
     * 初始化状态页面
     */
    private void inflateRl(int res_id, int id) {
        // ViewStub.inflate removes the stub from the hierarchy, so a second lookup by res_id would
        // find nothing; the map check makes each pane inflate once.
        if (!rlMap.containsKey(id)) {
            ViewStub viewStub = (ViewStub) findViewById(res_id);
            viewStub.inflate();
            RelativeLayout contentView = (RelativeLayout) findViewById(id);
            rlMap.put(id, contentView);
        }
    }


    /**
     * 显示网络错误
     */
    public void showNetWorkError() {
        showHideChild(R.id.viewstub_network_error, R.id.rl_network_error);
    }

    /**
     * 显示没有数据
     */
    public void showNoData() {
        showHideChild(R.id.viewstub_no_data, R.id.rl_no_data);
        prohibitRefresh(true);
    }

    /**
     * 显示设置内容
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
     * 重置刷新
     */
    public void returnToStart() {
        if (pullDownRefreshLayout != null) {
            pullDownRefreshLayout.returnToStart();
        }
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        showHideChild(R.id.viewstub_loading, R.id.rl_loading);
        // The loading pane and this layout both get the color_f2 background. showSubmit sets both
        // to 0, a fully transparent color.
        findViewById(R.id.rl_loading).setBackgroundColor(MCSApplication.getInstance().getResources().getColor(R.color.color_f2));
        this.setBackgroundColor(MCSApplication.getInstance().getResources().getColor(R.color.color_f2));
        initLoadingView();
    }

    /**
     * 显示透明背景的加载
     */
    public void showSubmit(){
        showHideChild(R.id.viewstub_loading, R.id.rl_loading);
        findViewById(R.id.rl_loading).setBackgroundColor(0);
        this.setBackgroundColor(0);
        initLoadingView();
    }

    /**
     * 加载loading界面
     */
    private void initLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        }
        // Called after showHideChild has made the loading pane visible, so the stopLoadingView
        // inside it left the animation alone, and this starts it.
        mLoadingView.startExecuteAnimation();
    }

    /**
     * 网络请求成功
     */
    public void loadSucess() {
        // This layout must be hidden first: stopLoadingView then sees GONE and stops the
        // animation.
        showHideSelf(View.GONE);
        returnToStart();
        prohibitRefresh(false);
        stopLoadingView();
    }

    /**
     * 销毁
     */
    public void destory() {
        // The refresh layout is torn down only when this layout is visible and the refresh layout
        // is not in its initial state.
        if (this.getVisibility() == View.VISIBLE && pullDownRefreshLayout != null
                && !pullDownRefreshLayout.isInitStatus()) {
            pullDownRefreshLayout.destory();
        }
    }

    /**
     * 重置页面，隐藏状态布局
     */
    public void reset() {
        // No key equals 0, so every cached pane goes GONE while this layout itself is made
        // visible.
        showHideChild(0, 0);
    }

    /**
     * 设置自身的可见性
     *
     * @param type
     */
    private void showHideSelf(int type) {
        if (this.getVisibility() != type) {
            this.setVisibility(type);
        }
    }

    /**
     * 加载失败的方法
     */
    public void showLoadFail(String promptInfo) {
        showNoData();
    }

    /**
     * 隐藏显示所有显示myId的子view，不是myId的子view隐藏
     *
     * @param resId 资源id
     * @param myId  被显示的子view
     */
    private void showHideChild(int resId, final int myId) {
        showHideSelf(View.VISIBLE);
        if (resId != 0 && myId != 0) {
            inflateRl(resId, myId);
        }
        for (Map.Entry<Integer, RelativeLayout> entry : rlMap.entrySet()) {
            Integer key = entry.getKey();
            RelativeLayout rl = rlMap.get(key);
            if (rl != null) {
                // key is an Integer and myId an int, so == unboxes key and compares values.
                rl.setVisibility(key == myId ? View.VISIBLE : View.GONE);
            }
        }
        stopLoadingView();
    }

    /**
     * 停止加载页面的动画
     */
    private void stopLoadingView() {
        if (mLoadingView != null && mLoadingView.getParent() != null) {
            if (mLoadingView.getParent() instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) mLoadingView.getParent();
                // The animation stops only when its pane or this whole layout is GONE. Example:
                // showing the no-data pane hides rl_loading, so the spinner stops.
                if (rl.getVisibility() == GONE || this.getVisibility() == GONE) {
                    mLoadingView.stopAnimation();
                }
            }
        }
    }

    /**
     * 设置刷新的监听
     *
     * @param onAgainLoadListener
     */
    public void setOnAgainLoadListener(OnAgainLoadListener onAgainLoadListener) {
        this.onAgainLoadListener = onAgainLoadListener;
    }

    /**
     * 重新加载事件
     */
    public interface OnAgainLoadListener {
        void onAgainLoad();
    }
}
