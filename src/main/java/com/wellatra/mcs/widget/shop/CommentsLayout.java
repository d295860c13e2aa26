/*
 * A RelativeLayout that, once inflated, finds its operation bar and its pull-down refresh child
 * and stores the bar's bottom margin from the XML. Callers move the bar by rewriting that margin,
 * and they can read the stored value to bring the bar back to where it started.
 */
package com.wellatra.mcs.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;

/**
 * 评论的自定义布局
 */
public class CommentsLayout extends RelativeLayout {
    private PullDownRefreshLayout pullDownRefreshLayout;
    private RelativeLayout mOperationRl;
    private RelativeLayout.LayoutParams mOperationRlLp;
    /**
     * Set only in onFinishInflate, so requestLayout(int) never changes it and it keeps the
     * inflated value.
     */
    private int mOperationInitMarginBottom;

    public CommentsLayout(Context context) {
        super(context);
    }

    public CommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CommentsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOperationRl = (RelativeLayout) findViewById(R.id.rl_operation);
        mOperationRlLp = (LayoutParams) mOperationRl.getLayoutParams();
        // Read before any requestLayout(int) call can change the margin, so it holds the XML
        // value.
        mOperationInitMarginBottom = mOperationRlLp.bottomMargin;

        pullDownRefreshLayout = (PullDownRefreshLayout) findViewById(R.id.pullrefresh);
    }


    public int getmOperationInitMarginBottom() {
        return mOperationInitMarginBottom;
    }

    public PullDownRefreshLayout getPullDownRefreshLayout() {
        return pullDownRefreshLayout;
    }

    /**
     * Overload of View.requestLayout(): it sets the bar's bottom margin, for example 0 and then
     * 120 px, and setLayoutParams starts a new layout pass. It needs onFinishInflate to have run
     * first, because mOperationRl is null until then.
     */
    public void requestLayout(int marginBottom) {
        // The params are fetched again instead of reusing the cached field, so the object
        // currently attached to the bar is the one edited.
        mOperationRlLp = (LayoutParams) mOperationRl.getLayoutParams();
        mOperationRlLp.bottomMargin = marginBottom;
        mOperationRl.setLayoutParams(mOperationRlLp);
    }
}
