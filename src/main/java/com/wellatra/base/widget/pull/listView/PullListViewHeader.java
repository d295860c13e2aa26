/*
 * A LinearLayout that wraps the inflated header layout in a container whose height is the visible
 * pull height, starting at 0, plus an int state that drives a loading animation.
 */
package com.wellatra.base.widget.pull.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellatra.base.R;
import com.wellatra.base.widget.LoadingView;

public class PullListViewHeader extends LinearLayout {
    public LinearLayout mContainer;
    public LoadingView mLoadingView;

    /**
     * 由代码调用
     */
    public PullListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 由系统调用
     */
    public PullListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 顶部刷新时的视图布局
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Inflated with no parent, so the container takes the zero-height parameters passed to
        // addView.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        // Bottom gravity keeps the header content at the bottom of the container as it grows.
        setGravity(Gravity.BOTTOM);

        // 刷新动画
        mLoadingView = (LoadingView) findViewById(R.id.prsImageView);
    }

    /**
     * Setting the current state again does nothing; every new state except FINISHED starts the
     * loading animation.
     */
    public void setState(int state) {
        if (state == mState)
            return;

        // 完成状态不播放动画
        if (state == STATE_REFRESHING) {
            mLoadingView.startExecuteAnimation();
        } else if (state != STATE_FINISHED) {
            mLoadingView.startExecuteAnimation();
        }

        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights from upward moves clamp to 0, which hides the header.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        requestLayout();
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, so right after setVisiableHeight it still reports the
        // previous value until the next layout pass.
        return mContainer.getHeight();
    }

    public int getState() {
        return mState;
    }

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_FINISHED = 3;
    private int mState = STATE_NORMAL;
    private final int ROTATE_ANIM_DURATION = 180;
}
