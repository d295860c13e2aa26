/*
 * Holds a shop screen's rl_operation bar and pull-refresh child, both found after inflation. The
 * bar's original bottom margin is kept, and callers such as CommondityAnimation shift the bar by
 * replacing its bottom margin.
 */
package com.wellatra.base.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellatra.base.R;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;

public class CommondityLayout extends RelativeLayout {
    private PullDownRefreshLayout pullDownRefreshLayout;

    public CommondityLayout(Context context) {
        super(context);


    }

    public CommondityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommondityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommondityLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private RelativeLayout mOperationRl;
    private RelativeLayout.LayoutParams mOperationRlLp;

    private int mOperationInitMarginBottom;


    /**
     * Children are only looked up here. Before inflation finishes every field is null, so the
     * accessors and requestLayout(int) cannot be used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOperationRl = (RelativeLayout) findViewById(R.id.rl_operation);
        mOperationRlLp = (LayoutParams) mOperationRl.getLayoutParams();
        // Read once from the inflated params; later requestLayout(int) calls do not change it.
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
     * Not View.requestLayout(): it rewrites the bar's bottom margin, and setLayoutParams then
     * triggers the new layout pass.
     */
    public void requestLayout(int marginBottom) {
        mOperationRlLp = (LayoutParams) mOperationRl.getLayoutParams();
        mOperationRlLp.bottomMargin = marginBottom;
        mOperationRl.setLayoutParams(mOperationRlLp);
    }


}
