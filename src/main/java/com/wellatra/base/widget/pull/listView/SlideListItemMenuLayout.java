/*
 * Makes a list row that slides sideways to reveal a menu. initView inflates a content container
 * and a menu container into this view. onMeasure gives the content the full screen width and
 * places the menu to its right, so the row is wider than the screen by mMenuWidth. The owner must
 * forward touches to onSlideTouchEvent. That method scrolls the row between 0 and mMenuWidth while
 * dragging and, on release, snaps it open or shut through mScroller, whose animation computeScroll
 * advances frame by frame. An OnSlideListener hears each stage of the slide.
 */
package com.wellatra.base.widget.pull.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.wellatra.base.R;
import com.wellatra.common.utils.DisplayUtils;

public class SlideListItemMenuLayout extends ViewGroup {

    static final String TAG = "SlideListItemView";
    /**
     * Ratio that separates a sideways drag from a vertical one: a move counts as horizontal only
     * when |deltaX| is at least TAN times |deltaY|.
     */
    private static final int TAN = 2;

    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;

    private int mLastX = 0;
    private int mLastY = 0;

    /**
     * Becomes true once a drag has scrolled the row in the current gesture and is reset on
     * ACTION_DOWN. onSlideTouchEvent returns it, and while it is true the start threshold is
     * skipped.
     */
    private boolean mIsEventHandled = false;
    private Context mContext;
    private LinearLayout mContentView;
    private RelativeLayout mMenuView;
    int mScreenWith;
    private boolean iscanSlide = true;
    private int mMinStartDeltaX;
    /**
     * Menu child's width as last measured. While it is 0, before the first measure,
     * onSlideTouchEvent ignores every event.
     */
    private int mMenuWidth;

    public SlideListItemMenuLayout(Context context) {
        super(context);
        initView(context);
    }

    public SlideListItemMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mScroller = new Scroller(mContext);
        inflate(mContext, R.layout.list_item_slide_content_and_menu, this);
        mContentView = (LinearLayout) findViewById(R.id.content);
        mMenuView = (RelativeLayout) findViewById(R.id.menu);
        DisplayMetrics dm = new DisplayMetrics();
        mScreenWith = getResources().getDisplayMetrics().widthPixels;
        mMinStartDeltaX = DisplayUtils.dp2px(context, 8);//最小滑动判定距离
    }

    public void setContentView(View v) {
        mContentView.addView(v);
    }

    public void setMenuView(View v) {
        // WRAP_CONTENT width lets the menu's own content decide mMenuWidth in onMeasure.
        mMenuView.addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    /**
     * 设置是否可滑动
     *
     * @param canSlide
     */
    public void setCanSlide(boolean canSlide) {

        this.iscanSlide = canSlide;

        // GONE takes the menu out of measure and layout, so the row shrinks to screen width.
        // onSlideTouchEvent also refuses to slide while this flag is false.
        if (iscanSlide) {
            mMenuView.setVisibility(VISIBLE);
        } else {
            mMenuView.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //设定未滑动时view的宽度为屏宽
        int width = mScreenWith;
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int count = getChildCount();
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        int measuredHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (i == 0) {// 第一个view(ContentView),MATCH_PARENT
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight
                            (), MeasureSpec.EXACTLY);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                } else {// 其他view(MenuView),WRAP_CONTENT
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight
                            (), MeasureSpec.AT_MOST);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
                int measuredWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (measuredHeight <= childHeight) {
                    measuredHeight = childHeight;
                }
                if (i == 1) {//第二个子view(MenuView):记录菜单宽度并重新测量
                    // The menu's width is added to the screen width; a 1080 px screen and a 240 px
                    // menu give a 1320 px wide row and mMenuWidth 240.
                    width += measuredWidth;
                    mMenuWidth = measuredWidth;
                    // Measured again with its own width and the tallest height so far as upper
                    // bounds, so the menu cannot be taller than the content.
                    child.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST), MeasureSpec
                            .makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));
                }

            }
        }
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局 子view (左右排列)
        final int count = getChildCount();
        // Children go side by side from the left padding, so the menu starts just past the
        // content's right edge and stays off screen until the row scrolls.
        int startLeft = getPaddingLeft();
        int startTop = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                child.layout(startLeft, startTop, startLeft + measuredWidth, startTop + measuredHeight);
                startLeft += measuredWidth;
            }
        }
    }

    /**
     * Not a touch override: the caller feeds events here and uses the result to decide whether the
     * row consumed them. It returns false while the menu has no width or sliding is off. Otherwise
     * it returns whether this gesture has scrolled the row.
     */
    public boolean onSlideTouchEvent(MotionEvent event) {
        boolean isHandled = false;
        if (mMenuWidth == 0 || (!iscanSlide)) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mIsEventHandled = false;
                // 通知监听者
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(SlideListItemMenuLayout.this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is from the previous event. Moves still below the start threshold keep
                // mLastX and mLastY, so slow moves add up until they reach it.
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;

                // If mMinStartDeltaX were 24 px: deltaX 10 is ignored until the row is handling
                // the gesture. deltaX 30 with deltaY 20 counts as vertical, since 30 < 40, and
                // only updates the last position. deltaX 30 with deltaY 10 scrolls the row.
                if (!mIsEventHandled && Math.abs(deltaX) < mMinStartDeltaX) {
                    //未达到最小滑动距离,不做处理
                    return false;
                } else if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    //纵向滑动,不做处理
                } else {
                    // 横向滑动
                    int newScrollX = scrollX - deltaX;
                    // Dragging left, with a negative deltaX, raises scrollX to uncover the menu.
                    // The result is clamped to 0..mMenuWidth, so scrollX 180 with deltaX -50 and a
                    // 200 px menu stops at 200.
                    if (deltaX != 0) {
                        if (newScrollX < 0) {
                            newScrollX = 0;
                        } else if (newScrollX > mMenuWidth) {
                            newScrollX = mMenuWidth;
                        }
                        this.scrollTo(newScrollX, 0);
                        mIsEventHandled = true;
                        // 通知监听者
                        if (mOnSlideListener != null) {
                            mOnSlideListener.onSlide(SlideListItemMenuLayout.this, OnSlideListener.SLIDE_STATUS_ON_SCROLL);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int newScrollX = 0;
                // The snap threshold is 60% of the menu. With mMenuWidth 200, releasing at scrollX
                // 130 opens to 200, since 130 - 120 > 0, while releasing at 110 closes to 0.
                if (scrollX - mMenuWidth * 0.6 > 0) {//0.6,子view超过0.6,展开;没有超过,收起
                    newScrollX = mMenuWidth;
                }
                mContentView.clearFocus();
                mMenuView.clearFocus();
                this.smoothScrollTo(newScrollX, 0);
                // 通知监听者
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(SlideListItemMenuLayout.this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF :
                            OnSlideListener.SLIDE_STATUS_ON);
                }
        }

        mLastX = x;
        mLastY = y;
        // 处理了事件 返回True
        isHandled = mIsEventHandled;

        return isHandled;
    }

    // 收缩
    public void shrink() {
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    // 慢慢滚动到指定位置
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // Duration is three milliseconds per pixel, so closing from scrollX 240 takes 720 ms.
        // invalidate starts the redraws that reach computeScroll.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the scroller is still moving, each frame jumps to its current
        // offset and posts another redraw, until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Statuses arrive as START_SCROLL on touch down, ON_SCROLL for each drag step that moves the
     * row, then ON or OFF on release.
     */
    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = 0;
        int SLIDE_STATUS_START_SCROLL = 1;
        int SLIDE_STATUS_ON_SCROLL = 2;
        int SLIDE_STATUS_ON = 3;

        /**
         * @param status SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL, SLIDE_STATUS_ON_SCROLL or SLIDE_STATUS_ON
         */
        void onSlide(View view, int status);
    }
}
