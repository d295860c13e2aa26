/*
 * Defers a fragment's data loading until its page is first shown, and wraps the subclass content
 * together with a status layout. onAttach keeps the host BaseActivity, onCreate builds the status
 * helper, and a subclass calls setContentLayout to inflate its content. After that, the first
 * setUserVisibleHint(true) marks the helper loaded, shows loading and calls lazyLoad, which
 * defaults to loadData. Pull-down refresh and the status layout's retry both go through onReload
 * to onAgainLoad, and onStop resets the refresh layout and stops the helper.
 */
package com.wellatra.base.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.widget.StatusLayout;
import com.wellatra.base.widget.pull.currency.OrdinaryHeadLayout;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;

public abstract class LazyLoadFragment extends Fragment
{
    /**
     * Stays null when the host activity is not a BaseActivity, and the inflation and refresh setup
     * below use it.
     */
    protected BaseActivity activity;

    /**
     * 内容加状态布局；contentContainer 与 contentLayout 是同一个对象
     */
    protected FrameLayout contentLayout;

    protected FrameLayout contentContainer;

    /**
     * Non-null only after setContentLayout; the first-visible load in setUserVisibleHint waits for
     * it.
     */
    protected View contentView;

    protected StatusLayoutHelper statusHelper;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        if (activity instanceof BaseActivity)
        {
            this.activity = (BaseActivity)activity;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initStatusHelper();
    }
    
    private void initStatusHelper()
    {
        // The status layout is inflated only when no helper exists yet, so it is built at most
        // once per fragment instance.
        if (statusHelper == null)
        {
            StatusLayout statusLayout =
                (StatusLayout)LayoutInflater.from(activity).inflate(R.layout.activity_status_layout, null);
            this.statusHelper = new StatusLayoutHelper(statusLayout);
        }
    }
    
    protected void setContentLayout(int contentLayoutResID)
    {
        contentView = LayoutInflater.from(activity).inflate(contentLayoutResID, null);
        
        // The wrapper fills its parent and holds the content view, then the status layout on top
        // of it.
        contentLayout = contentContainer = new FrameLayout(activity);
        
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        
        // The content view is added first, so the status layout added after it is drawn above it
        // in the FrameLayout.
        contentLayout.addView(contentView);
        
        // 添加状态布局
        if (statusHelper.getStatusLayout() != null
            && statusHelper.getStatusLayout().getParent() != null)
        {
            ((ViewGroup)statusHelper.getStatusLayout().getParent()).removeView(statusHelper.getStatusLayout());
        }
        // The status layout was detached from any earlier parent above, because a view can have
        // only one parent and setContentLayout may run more than once.
        contentLayout.addView(statusHelper.getStatusLayout());
    }
    
    protected void setupRefreshLayout(PullDownRefreshLayout pullDownRefreshLayout)
    {
        // Refresh setup is skipped entirely when there is no helper, so neither the head layout
        // nor the retry listener is set.
        if (statusHelper != null)
        {
            pullDownRefreshLayout.setHeadLayout(new OrdinaryHeadLayout(activity));
            pullDownRefreshLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_f2));
            statusHelper.setPullDownRefreshLayout(pullDownRefreshLayout);
            statusHelper.setOnAgainLoadListener(new StatusLayout.OnAgainLoadListener()
            {
                
                @Override
                public void onAgainLoad()
                {
                    onReload();
                }
            });
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        
        // 当fragment第一次可见时; a ViewPager may call this before onCreate, when there is no helper yet
        if (isVisibleToUser
            && statusHelper != null
            && ! statusHelper.isLoaded()
            && ! statusHelper.isLoading()
            && contentView != null)
        {
            // Marked loaded before loading starts, so later visibility changes never trigger the
            // load again; loading resumes only through onReload.
            statusHelper.setLoaded(true);
            
            statusHelper.showLoading();
            
            lazyLoad();
        }
    }
    
    /**
     * 第一次可见时调用，默认 loadData()
     */
    public void lazyLoad()
    {
        loadData();
    }
    
    protected void loadData()
    {
    }
    
    /**
     * 下拉刷新或点击重新加载，默认 onAgainLoad()
     */
    protected void onReload()
    {
        onAgainLoad();
    }
    
    protected void onAgainLoad()
    {
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        
        // The helper is created in onCreate, so it exists by the time onStop runs.
        PullDownRefreshLayout pullDownRefreshLayout = statusHelper.getPullDownRefreshLayout();
        // The refresh layout is reset only when it has left its initial state.
        if (pullDownRefreshLayout != null && ! pullDownRefreshLayout.isInitStatus())
        {
            pullDownRefreshLayout.destory();
        }
        statusHelper.stop();
    }
}
