/*
 * A RelativeLayout that locates its operation bar and pull-down refresh child after inflation and
 * saves the bar's XML bottom margin. The bar can then be shifted by changing that margin and
 * returned later by passing back the saved value.
 */
package com.wellatra.mcs.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;

public class CommondityLayout extends RelativeLayout {

	private PullDownRefreshLayout pullDownRefreshLayout;
	private RelativeLayout mOperationRl;
	private LayoutParams mOperationRlLp;
	/**
	 * Written only in onFinishInflate, so later margin changes leave it at the inflated value.
	 */
	private int mOperationInitMarginBottom;

	public CommondityLayout(Context context) {
		super(context);
	}

	public CommondityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommondityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
    @TargetApi(21)
	public CommondityLayout(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
		mOperationRl = (RelativeLayout) findViewById(R.id.rl_operation);
		mOperationRlLp  = (LayoutParams) mOperationRl.getLayoutParams();
		// Captured before any requestLayout(int) call can alter the margin.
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
    * Overload of View.requestLayout(): for example, passing 0 sets the bar's bottom margin to 0,
    * and setLayoutParams schedules a new layout. It must not run before onFinishInflate, because
    * mOperationRl is unset until then.
    */
   public void requestLayout(int marginBottom) {
	   // The current params are re-read instead of using the cached reference, so the edit lands
	   // on the object the bar holds now.
	   mOperationRlLp  = (LayoutParams) mOperationRl.getLayoutParams();
	   mOperationRlLp.bottomMargin = marginBottom;
	   mOperationRl.setLayoutParams(mOperationRlLp);
	}
}
