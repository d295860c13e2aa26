/*
 * Footer view for a pull-to-load list: it inflates the xlistview_footer layout, shows a hint text
 * chosen by the state code, and resizes its content area by bottom margin or height. The state is
 * only recorded and displayed here; the owning list decides when to change it.
 */
package com.wellatra.base.widget.pull.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.R;

/**
 * 上拉加载更多的底部视图。状态：0 可加载，1 松开加载，2 加载中，3 没有更多，4 加载结束（不可再点）
 */
public class PullListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NO_MORE = 3;
    public final static int STATE_END = 4;

    private View mContentView;
    private TextView mHintView;
    private int mState = STATE_NORMAL;

    public PullListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public PullListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout params are supplied explicitly when adding it.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // The raw value is stored even when it is not one of the five codes, and such a value
        // shows the normal hint through the default branch.
        mState = state;
        switch (state) {
            case STATE_READY:
                mHintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mHintView.setText(R.string.xlistview_footer_hint_loading);
                break;
            case STATE_NO_MORE:
            // No-more and end show the same text; they differ only in the code getState returns.
            case STATE_END:
                mHintView.setText(R.string.text_no_more);
                break;
            default:
                mHintView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    public int getState() {
        return mState;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so this method never sets the margin below zero.
        if (height < 0) {
            return;
        }
        // The casts need the content view to sit in a LinearLayout, as its params must be
        // LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /**
     * 隐藏：高度设为 0
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Only the content area collapses; the footer itself stays in the list and show restores
        // its height.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
