/*
 * Search bar that can sit in two horizontal arrangements. onFinishInflate caches its children and
 * layout params. onMeasure works out a start and an end left edge for both the search box and the
 * result text. onLayout lets RelativeLayout place everything, then moves those two views to the
 * edges chosen by mBarIsOriginalLocation. Getters expose the views and edges to code that animates
 * between the arrangements. onFinishInflate must run before the first measure, since onMeasure
 * reads the cached views.
 */
package com.wellatra.base.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.common.utils.DisplayUtils;

public class ShopNaiBar extends RelativeLayout {
    //左上角返回imageView
    private ImageView mBackImageView;
    private RelativeLayout.LayoutParams mBackImageRl;
    //搜索布局
    private RelativeLayout mSearchRl;
    private RelativeLayout.LayoutParams mSearchRlLp;
    private EditText mSearchEditText;
    private ImageView mSearchImageView;
    private ImageView mDeleteImageView;
    private TextView mSearchResultTv;
    private TextView mBatchTextView;
    private TextView mCompleteTextView;

    //管理搜索动画的启动和至起始或者结束位置
    private boolean mBarIsOriginalLocation = true;
    private RelativeLayout.LayoutParams mBatchCompleteLp;


    public int getmSearchStartMarginLeft() {
        return mSearchStartMarginLeft;
    }

    public int getmSearchEndMarginLeft() {
        return mSearchEndMarginLeft;
    }

    public int getmStartMarginLeft() {
        return mStartMarginLeft;
    }

    public int getmEndMarginLeft() {
        return mEndMarginLeft;
    }

    public RelativeLayout getmSearchRl() {
        return mSearchRl;
    }


    public EditText getmSearchEditText() {
        return mSearchEditText;
    }

    public ImageView getmSearchImageView() {
        return mSearchImageView;
    }

    public ImageView getmDeleteImageView() {
        return mDeleteImageView;
    }

    public TextView getmSearchResultTv() {
        return mSearchResultTv;
    }

    public TextView getmBatchTextView() {
        return mBatchTextView;
    }

    public TextView getmCompleteTextView() {
        return mCompleteTextView;
    }

    /**
     * Only stores the flag; the views move on the next layout pass, which the caller has to bring
     * about.
     */
    public void setmBarOriginalLocation(boolean bool) {
        mBarIsOriginalLocation = bool;
    }

    //搜索栏的初始和搜索时对齐左边
    private int mSearchStartMarginLeft;
    private int mSearchEndMarginLeft;
    private int mStartMarginLeft;
    private int mEndMarginLeft;


    /**
     * Screen width from DisplayUtils, taken in every constructor; onMeasure uses it in place of
     * this view's own width.
     */
    private int mScreenWidth;

    public ShopNaiBar(Context context) {
        super(context);
        mScreenWidth = DisplayUtils.getScreenWidth(context);
    }

    public ShopNaiBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = DisplayUtils.getScreenWidth(context);
    }

    public ShopNaiBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenWidth = DisplayUtils.getScreenWidth(context);
    }
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopNaiBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
       mScreenWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The edges are computed on each measure pass until all four are non-zero, then kept, so
        // later changes in child widths do not move them.
        if (mStartMarginLeft == 0 || mEndMarginLeft == 0 || mSearchStartMarginLeft == 0 || mSearchEndMarginLeft == 0) {

            // Left edge that puts the result text directly left of the batch text at the right of
            // the screen. A 1080 px screen, a 30 px right margin, a 100 px batch text and a 200 px
            // result text give 750.
            mStartMarginLeft = mScreenWidth - mBatchCompleteLp.rightMargin - mBatchTextView.getMeasuredWidth() - mSearchResultTv
                    .getMeasuredWidth();

            // Centres the result text: (1080 - 200) / 2 = 440.
            mEndMarginLeft = (mScreenWidth - mSearchResultTv.getMeasuredWidth()) / 2;

            // Just right of the back button, for example 20 + 80 + 10 = 110.
            mSearchStartMarginLeft = mBackImageRl.leftMargin + mBackImageView.getMeasuredWidth() + mSearchRlLp.leftMargin;


            // The search box shifts by the same amount as the result text, here 750 - 440 = 310,
            // so 110 becomes -200, past the left edge.
            mSearchEndMarginLeft = mSearchStartMarginLeft - (mStartMarginLeft - mEndMarginLeft);

        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the top and bottom come from RelativeLayout; only the horizontal
        // positions are replaced.
        super.onLayout(changed, l, t, r, b);

        mSearchRl.layout(mBarIsOriginalLocation ? mSearchStartMarginLeft : mSearchEndMarginLeft, mSearchRl.getTop(),
                mSearchStartMarginLeft + mSearchRl
                        .getMeasuredWidth(), mSearchRl.getBottom());
        mSearchResultTv.layout(mBarIsOriginalLocation ? mStartMarginLeft : mEndMarginLeft, mSearchResultTv.getTop(), mSearchResultTv
                .getMeasuredWidth() + mStartMarginLeft, mSearchResultTv.getBottom());


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mBackImageView = (ImageView) findViewById(R.id.imageview_back);
        mBackImageRl = (RelativeLayout.LayoutParams) mBackImageView.getLayoutParams();
        mSearchRl = (RelativeLayout) findViewById(R.id.rl_search);

        mSearchEditText = (EditText) findViewById(R.id.edit_search);
        mSearchImageView = (ImageView) findViewById(R.id.imageview_search);
        mSearchRlLp = (RelativeLayout.LayoutParams) mSearchRl.getLayoutParams();

        mDeleteImageView = (ImageView) findViewById(R.id.ivClear);
        mSearchResultTv = (TextView) findViewById(R.id.textview_search_result);
        //初始化透明度
        mSearchResultTv.setTextColor(Color.argb(0, 102, 102, 102));
        mBatchTextView = (TextView) findViewById(R.id.textview_batch);
        mCompleteTextView = (TextView) findViewById(R.id.textview_complete);
        //初始化透明度
        mCompleteTextView.setTextColor(Color.argb(0, 0, 146, 255));

        FrameLayout batchCompleteFl = (FrameLayout) findViewById(R.id.fl_batch_complete);
        mBatchCompleteLp = (RelativeLayout.LayoutParams) batchCompleteFl.getLayoutParams();
    }

}
