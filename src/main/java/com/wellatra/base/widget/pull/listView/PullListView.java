/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. While the list is at its
 * top, finger moves grow the header through updateHeaderHeight. On release, resetHeaderHeight or
 * resetHeaderHeightToUnVsible starts a Scroller animation; computeScroll applies each step and
 * calls onRefresh once the header settles at its content height. The view registers itself as its
 * own scroll listener and forwards each callback to up to three outside listeners, and it can also
 * start next- or previous-page loads when scrolling stops at either end. mPullRefreshing and
 * mPullLoading block new triggers until the caller calls stopRefresh or stopLoadMore.
 */
package com.wellatra.base.widget.pull.listView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;

public class PullListView extends ListView implements AbsListView.OnScrollListener,
        SlideListItemMenuLayout.OnSlideListener {

    /**
     * 每页总数
     */
    public final static int count_per_page = 10;

    /**
     * 向下拉加载更多
     */
    public static final int MORE_NEXT_PAGE = 0;

    /***
     * 向上拉加载更多
     */
    public static final int MORE_PREVIOUS_PAGE = 1;
    /**
     * Receives every touch event in onTouchEvent while pull refresh is enabled; its listener
     * reports fling direction to mScrollingListener and, when interception is enabled, decides
     * whether a drag is vertical enough to intercept.
     */
    private GestureDetector mGestureDetector;
    protected IPullListViewListener mListViewListener;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable(true); while it is
     * true, taps, releases and auto-loads start no further load.
     */
    public boolean mPullLoading;
    private View vSearchDivide;
    // 底部加载视图
    public PullListViewFooter mFooterView;
    private RelativeLayout mHeaderViewContent;
    public PullListViewHeader mHeaderView;
    // 头部视图的高度
    private int mHeaderViewHeight;
    /**
     * -1 means no tracked pointer; onTouchEvent resets it to -1 on release and reloads it from the
     * next event's raw Y, so the first move after a reset measures from that event.
     */
    private float mLastY = -1; // save event y
    public OnCustomScrollListener mOnScrollStateChangedListener;
    protected OnScrollListener mScrollListener;
    /**
     * Receives the same scroll callbacks as mScrollListener, right after it.
     */
    protected OnScrollListener mInterceptorScrollListener;
    /**
     * These three are updated in onScroll; onScrollStateChanged uses the first two to detect
     * either end of the list, and onTouchEvent uses mTotalItemCount to detect the last row.
     */
    private int visibleFirstIndex;
    private int visibleLastIndex;
    private int mTotalItemCount;
    private Scroller mScroller; // used for scroll back
    /**
     * Finger movement is divided by this before it grows the header, so a 130 px drag adds 100 px
     * of header.
     */
    private final static float OFFSET_RADIO = 1.3f;
    /**
     * Tells computeScroll whether the running Scroller animation drives the header height or the
     * footer bottom margin.
     */
    private int mScrollBack;
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    private boolean mEnablePullRefresh = true;
    public boolean mPullRefreshing = false; // is refreashing.
    private final static int SCROLL_DURATION = 400; // scroll back duration
    private final static int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px at bottom, trigger load more.
    private boolean mEnablePullLoad = true;
    private Context mContext;
    /**
     * Tracks whether mFooterView is currently added, so notifyLoadMore adds or removes it at most
     * once.
     */
    private boolean mIsFooterReady = false;

    /**
     * 是否支持自动加载
     **/
    private boolean supportAutoLoad = false;

    private boolean supportAutoLoadPre = false;
    /**
     * 下拉刷新时，此属性保持为true。
     **/
    private boolean showHeadRefersh = false;
    /**
     * 没有更多数据时是否仍显示底部视图
     **/
    private boolean supportFootHitRefersh = false;

    /**
     * When true, onInterceptTouchEvent also requires the gesture detector to accept the event.
     */
    private boolean enableInterceptTouch = false;

    /**
     * True while a move at the top is resizing the header; cleared on any action other than down
     * or move.
     */
    public boolean isMoveToRefreshing = false;

    /**
     * listview item左右滑动动画布局
     **/
    private SlideListItemMenuLayout mLastSlideItemView;
    /**
     * The slide item hit by the last ACTION_DOWN that landed on one; every following event is
     * offered to it, and it stays set until a later down lands on another slide item.
     */
    private SlideListItemMenuLayout mCurrentSlideItemView;

    /**
     * 是否设置了滑动删除的监听
     **/
    private boolean mIsSlideMenuEnable = false;
    /**
     * Target of the current header scroll-back; when the animation ends, computeScroll compares it
     * with mHeaderViewHeight or 0 to decide whether to start a refresh or reset the header state.
     * -1 means no target.
     */
    private int finalHeight = -1;

    /**
     * 是否添加头部视图
     */
    private boolean isAddHeaderView = true;
    /**
     * 控件的高
     **/
    public int height = 0;
    /**
     * 控件的宽
     **/
    public int width = 0;


    /**
     * 关于ListView上下滚动的接口定义
     */
    public interface IPullListViewScrollingListener {

        /**
         * Called when a fling moves the finger up by more than 10 px; onScrollDown is called for a
         * move down by more than 10 px.
         */
        public void onScrollUp();

        public void onScrollDown();
    }

    // 定义自定义的滚动接口
    public interface OnCustomScrollListener {
        public void onCustomScrollStateChanged(AbsListView view, int scrollState);

        public void onCustomScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    protected IPullListViewScrollingListener mScrollingListener;

    public interface OnXScrollListener extends OnScrollListener {

        // 列表滚动时
        public void onListScrolling(View view);

        /**
         * 下拉刷新的时候实时传递下拉的距离。
         */
        public void onPullDistance(float move);
    }

    // 外部可通过此方法让刚加载的时候出现加载效果
    public void initLoading() {
        // Shows the host activity's progress bar only when the context is a BaseActivity;
        // otherwise does nothing.
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            activity.showProgressBar();
        }
    }

    // 控制直接加载进来出现loading动画而不是获取数据
    public void initLoadingVisiable() {

        // Opens the header to 84 dp and marks it refreshing. Because the state is already
        // REFRESHING, computeScroll does not call onRefresh when the header settles. With
        // mPullRefreshing set, resetHeaderHeight only animates when the laid-out height exceeds
        // mHeaderViewHeight, and then it moves down to that height.
        finalHeight = -1;
        // 只要下拉就会出现加载动画。注：这种会在加载view时就出现下拉刷新动画。
        mHeaderView.setVisiableHeight(DisplayUtils.dp2px(mContext, 84));
        mPullRefreshing = true;
        mHeaderView.setState(PullListViewHeader.STATE_REFRESHING);
        resetHeaderHeight();

    }

    public void setRefreshTime(String time) {
    }

    /**
     * 通知OnXScrollListener列表正在滚动
     **/
    protected void invokeOnScrolling() {

        // Only a listener that also implements OnXScrollListener is told; this runs during header
        // pulls and on each scroll-back step.
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onListScrolling(this);
        }
    }

    public void enableInterceptTouch(boolean b) {
        enableInterceptTouch = b;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private TextView xlistview_header_hint_textview;

    public PullListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads isAddheaderView, default true, before initWithContext decides whether to add the
        // header; the one- and three-argument constructors skip this and always add it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullListView);
        isAddHeaderView = a.getBoolean(R.styleable.PullListView_isAddheaderView, true);
        a.recycle();

        initWithContext(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * @see View#onRestoreInstanceState(Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A failed restore is logged together with the state instead of being thrown, leaving the
        // list in its current state.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            LogUtils.logError("###", "PullListView Error=" + e.fillInStackTrace().toString() + ",state=" + state);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed on every measure pass for outside readers.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @SuppressLint("NewApi")
    void initWithContext(Context context) {

        // Runs after the two-argument constructor has read isAddHeaderView, because that flag
        // decides whether the header is added.
        mContext = context;
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        // The list view needs the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        mHeaderView = new PullListViewHeader(context);

        // This content view is hidden or shown by setPullRefreshEnable, and its height becomes
        // mHeaderViewHeight.
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        if (isAddHeaderView) {
            addHeaderView(mHeaderView);
        }

        // init footer view
        mFooterView = new PullListViewFooter(context);

        // init header height
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured once, at the first global layout, after which the listener removes
                // itself. Until then mHeaderViewHeight is 0, so any pull counts as past the
                // refresh threshold.
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // 实例化手势监听
        ListViewGestureDetector gestureListener = new ListViewGestureDetector();
        mGestureDetector = new GestureDetector(context, gestureListener);

        isInEditMode();

        setHeaderDividersEnabled(false);

        // On Meizu devices with SDK 9 or higher, over-scroll effects are turned off.
        if (CommonUtils.isMeizu() && CommonUtils.getSdkVersion() >= 9) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * When set, onScrollStateChanged loads the next page once scrolling stops with the last row
     * visible.
     */
    public void supportAutoLoad(boolean autoLoad) {
        this.supportAutoLoad = autoLoad;
    }

    /**
     * When set, onScrollStateChanged loads the previous page once scrolling stops with the first
     * row visible.
     */
    public void supportAutoLoadPrePage(boolean autoLoad) {
        this.supportAutoLoadPre = autoLoad;
    }

    /**
     * When set, notifyLoadMore keeps the footer in NO_MORE state instead of removing it when there
     * is no next page.
     */
    public void supportFootHitRefersh(boolean autoLoad) {
        this.supportFootHitRefersh = autoLoad;
    }

    /**
     * Marks a refresh without moving the header; while the flag is set, stopRefresh leaves the
     * header height as it is and only clears finalHeight.
     */
    public void showHeadRefersh() {
        this.showHeadRefersh = true;
        this.mPullRefreshing = true;
        LogUtils.logError("", "showHeadRefersh showHeadRefersh=" + showHeadRefersh);
    }

    /**
     * Clears only the flag; mPullRefreshing keeps its value.
     */
    public void hideHeadRefersh() {
        this.showHeadRefersh = false;
        LogUtils.logError("", "hideHeadRefersh showHeadRefersh=" + showHeadRefersh);
    }

    /**
     * 设置下拉刷新生效
     */
    public void setPullRefreshEnable(boolean enable) {
        // Disabling keeps the header's space but hides its content; onTouchEvent then passes every
        // event straight to ListView, skipping pull and slide handling.
        mEnablePullRefresh = enable;

        if (!mEnablePullRefresh) {
            // disable, hide the content
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上拉加载更多生效
     */
    public void setPullLoadEnable(boolean enable) {
        // Neither branch adds or removes the footer; notifyLoadMore and initFooterView do that.
        // Enabling clears the loading flag and makes a footer tap load the next page.
        mEnablePullLoad = enable;

        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setEnabled(true);
            mFooterView.setState(PullListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore(PullListView.MORE_NEXT_PAGE);
                }
            });
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running. mPullRefreshing is cleared before the header
        // is hidden, so resetHeaderHeightToUnVsible does not stop early and scrolls the header to
        // 0. FINISHED is the one state for which the header starts no animation.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            if (!showHeadRefersh) {
                // 下拉刷新时，header点击悬停状态。也就是说控制是否完全隐藏。
                resetHeaderHeightToUnVsible();
            } else {
                finalHeight = -1;
            }
            mHeaderView.setState(PullListViewHeader.STATE_FINISHED);
        }
    }

    /**
     * 停止下拉加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(PullListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 停止下拉加载更多
     */
    public void stopLoadMore(int state) {
        // STATE_END also removes the click listener and disables the footer, so taps stop loading
        // until setPullLoadEnable(true).
        if (mPullLoading) {
            mPullLoading = false;
            if (state == PullListViewFooter.STATE_END) {
                mFooterView.setOnClickListener(null);
                mFooterView.setEnabled(false);
            }
            mFooterView.setState(state);
        }
    }

    /**
     * 添加底部加载提示布局到ListView
     */
    public void notifyLoadMore(boolean hasNextPage) {
        // Does nothing until an adapter is set. With pull-load enabled and a next page, the footer
        // is added; otherwise it is removed, unless supportFootHitRefersh keeps it and shows
        // NO_MORE.
        Adapter adapter = getAdapter();

        if (adapter == null) {
            return;
        }

        if (mEnablePullLoad && hasNextPage) {
            if (!mIsFooterReady) {
                mIsFooterReady = true;
                addFooterView(mFooterView);
            }
        } else {
            if (!supportFootHitRefersh) {
                if (mIsFooterReady) {
                    mIsFooterReady = false;
                    removeFooterView(mFooterView);
                }
            } else {
                if (!mIsFooterReady) {
                    mIsFooterReady = true;
                    addFooterView(mFooterView);
                }
                mFooterView.setState(PullListViewFooter.STATE_NO_MORE);
            }
        }
    }

    /**
     * 修改头部高度
     */
    protected void updateHeaderHeight(float delta) {
        // Adds delta to the header's laid-out height; the header clamps negative results to 0, so
        // moving up shrinks it. For example, 60 px plus a delta of 20 gives 80 px.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());

        if (mScrollListener != null && mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onPullDistance(mHeaderView.getVisiableHeight() + delta);
        }

        // With a threshold of 100 px, a visible height of 80 gives NORMAL and 100 or more gives
        // READY; the state is left alone while a refresh runs.
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新头部状态
            // 固定高度为出现菊花或者“松开立即刷新”的动画所需的高度。
            finalHeight = mHeaderViewHeight;
            if (mHeaderView.getVisiableHeight() >= (finalHeight)) {
                mHeaderView.setState(PullListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(PullListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned to its first row while the header grows.
        setSelection(0); // scroll to top each time.
    }

    /**
     * 头部回弹到刷新高度
     */
    protected void resetHeaderHeight() {
        // Returns when the header is hidden, or when it is refreshing and already at or below the
        // threshold. Otherwise it animates to mHeaderViewHeight: a height of 150 with a threshold
        // of 100 gives startScroll(0, 150, 0, -50, 400).
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) { // not visible.
            return;
        }

        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }

        finalHeight = mHeaderViewHeight;

        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // Each step of this animation is applied by computeScroll, which the invalidate call
        // starts.
        mScroller.startScroll(0, height, 0, (finalHeight - height), SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private final static int SCROLL_DURATION_TO_UNVISIBLE = 600; // scroll back

    /**
     * 完全隐藏头部
     */
    protected void resetHeaderHeightToUnVsible() {
        // Uses the same guards as resetHeaderHeight but targets 0 over 600 ms. While refreshing
        // above the threshold, the target becomes the threshold instead, so this never fully hides
        // a header that is refreshing.
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) { // not visible.
            return;
        }

        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }

        finalHeight = 0;

        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, (finalHeight - height), SCROLL_DURATION_TO_UNVISIBLE);
        // trigger computeScroll
        invalidate();
    }

    /**
     * 重置底部加载视图高度
     */
    protected void resetFooterHeight() {
        // Animates any positive footer bottom margin back to 0 through computeScroll.
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * 开始加载更多
     */
    public void startLoadMore(int type) {
        // The guard prevents a second load while one runs. Only next-page loads put the footer in
        // LOADING; previous-page loads leave it unchanged.
        if (!mPullLoading) {
            mPullLoading = true;
            if (type == MORE_NEXT_PAGE) {
                mFooterView.setState(PullListViewFooter.STATE_LOADING);
            }

            if (mListViewListener != null) {
                mListViewListener.onLoadMore(type);
            }
        }
    }

    /**
     * 设置滑动删除功能
     */
    public void setSlideMenuEnable() {
        mIsSlideMenuEnable = true;
    }

    /**
     * 为listview项设置滑动事件
     */
    protected boolean onListItemSlideTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN over a list row, it picks the visible SlideListItemMenuLayout child whose
        // hit rectangle contains the point. Every event is then offered to the current slide item,
        // and a true result makes onTouchEvent skip pull handling for that event.
        boolean isActioned = false;
        if (mIsSlideMenuEnable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    int pos = pointToPosition(x, y);
                    if (pos != INVALID_POSITION) {
                        View v = null;
                        Rect frame = new Rect();
                        int count = getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = getChildAt(i);
                            if (child instanceof SlideListItemMenuLayout) {
                                child.getHitRect(frame);
                                if (frame.contains(x, y)) {
                                    v = child;
                                    break;
                                }
                            }
                        }
                        if (v != null && v instanceof SlideListItemMenuLayout) {
                            mCurrentSlideItemView = (SlideListItemMenuLayout) v;
                        }
                    }
                    break;
            }

            if (mCurrentSlideItemView != null) {
                isActioned = mCurrentSlideItemView.onSlideTouchEvent(ev);
            }
        }
        return isActioned;
    }

    @Override
    public void onSlide(View view, int status) {
        // When another item reports a slide, the previously opened item is collapsed; only an item
        // reporting SLIDE_STATUS_ON is remembered as the one to collapse next time.
        if (mIsSlideMenuEnable) {
            if (mLastSlideItemView != null && mLastSlideItemView != view) {
                mLastSlideItemView.shrink();
            }

            if (status == SLIDE_STATUS_ON) {
                mLastSlideItemView = (SlideListItemMenuLayout) view;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 滑动刷新判断
        boolean result = true;

        // With pull refresh off, plain ListView handling applies, with no slide or gesture
        // processing.
        if (!mEnablePullRefresh) {
            result = super.onTouchEvent(ev);
        } else if (!onListItemSlideTouchEvent(ev)) {
            mGestureDetector.onTouchEvent(ev);
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }

            // While the header is refreshing or the footer is loading, pulls are ignored and the
            // event only scrolls the list; exceptions from ListView are swallowed, leaving the
            // result false.
            if (mHeaderView.getState() == PullListViewHeader.STATE_REFRESHING
                    || (mEnablePullLoad && mFooterView.getState() == PullListViewFooter.STATE_LOADING)) {
                result = false;
                try {
                    result = super.onTouchEvent(ev);
                } catch (Exception e) {

                }
            } else {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // This is the raw screen distance since the last event; a positive value
                        // means the finger moved down.
                        final float deltaY = ev.getRawY() - mLastY;
                        mLastY = ev.getRawY();
                        // At the first row, the header is resized when it is already showing or
                        // when the finger moves down.
                        if (getFirstVisiblePosition() == 0
                                && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                            isMoveToRefreshing = true;
                            updateHeaderHeight(deltaY / OFFSET_RADIO);
                            invokeOnScrolling();

                        } else if (getLastVisiblePosition() == mTotalItemCount - 1
                                && (mFooterView.getBottomMargin() > 0 || deltaY < 0)
                                && mFooterView.getState() != PullListViewFooter.STATE_NO_MORE) {

                        }
                        break;
                    // Covers ACTION_UP, ACTION_CANCEL and any other action, which all count as a
                    // release.
                    default:
                        isMoveToRefreshing = false;
                        mLastY = -1; // reset
                        if (getFirstVisiblePosition() == 0) {
                            // A release with the header taller than the threshold marks a refresh
                            // and settles the header at the threshold, where computeScroll calls
                            // onRefresh; otherwise the header is hidden. If a refresh is already
                            // running, the header stays where it is.
                            if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                                if (mPullRefreshing) {
                                    break;
                                }
                                mPullRefreshing = true;
                                resetHeaderHeight();
                            } else {
                                resetHeaderHeightToUnVsible();
                            }
                        } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                            // A release at the last row starts a load when the footer margin
                            // exceeds 50 px; the margin then springs back either way.
                            if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                                startLoadMore(MORE_NEXT_PAGE);
                            }
                            resetFooterHeight();
                        }
                        break;
                }

                result = false;
                try {
                    result = super.onTouchEvent(ev);
                } catch (Exception e) {

                }
            }
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When interception is enabled, the list intercepts only if ListView would and the gesture
        // listener accepts the event; its onScroll accepts drags whose vertical distance is at
        // least their horizontal, so sideways drags reach the children.
        return (!enableInterceptTouch) ? super.onInterceptTouchEvent(ev) : (super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev));
    }

    /**
     * 初始化脚部视图
     */
    public void initFooterView() {
        // The old footer is removed before the field is replaced, because removeFooterView matches
        // by instance. The new footer is added and pull loading is re-enabled, which also clears
        // mPullLoading.
        removeFooterView(mFooterView);
        mFooterView = new PullListViewFooter(getContext());
        mFooterView.show();
        addFooterView(mFooterView);
        mIsFooterReady = true;
        setPullLoadEnable(true);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, the current Y becomes the header height or the footer bottom
        // margin and another redraw is posted. Once it ends, a header that reached the threshold
        // target triggers onRefresh, and one that reached 0 returns to NORMAL. Later redraws
        // repeat this check, so the REFRESHING test keeps onRefresh from being called again.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());

                if (mScrollListener != null && mScrollListener instanceof OnXScrollListener) {
                    OnXScrollListener l = (OnXScrollListener) mScrollListener;
                    l.onPullDistance(mScroller.getCurrY());
                }

            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        } else {
            if (mScrollBack == SCROLLBACK_HEADER) {
                if (finalHeight == mHeaderViewHeight) {
                    // 当时mScroller是向下回归，即为了出现“松开立即刷新”或转动的菊花的动画，所以此时为执行刷新代码
                    if (mScroller.getCurrY() == finalHeight && mListViewListener != null) {
                        if (mHeaderView.getState() != PullListViewHeader.STATE_REFRESHING) {
                            mListViewListener.onRefresh();
                            mHeaderView.setState(PullListViewHeader.STATE_REFRESHING);
                        }

                    }
                } else if (finalHeight == 0) {
                    if (mScroller.getCurrY() == finalHeight)
                        mHeaderView.setState(PullListViewHeader.STATE_NORMAL);
                }
            }
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener instead of registering it, because the list is its own scroll
        // listener and forwards the callbacks.
        mScrollListener = l;
    }

    public void setOnInterceptorScrollListener(OnScrollListener l) {
        mInterceptorScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // After forwarding, this may start an auto-load. getAdapter counts headers and footers, so
        // 10 rows plus a header and a footer give a count of 12, and the last-row test needs
        // visibleLastIndex 11. A previous-page load starts only when scrolling stops on the first
        // row and supportAutoLoadPre is set; a next-page load needs no refresh or load in
        // progress.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

        if (mInterceptorScrollListener != null) {
            mInterceptorScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (mOnScrollStateChangedListener != null) {
            mOnScrollStateChangedListener.onCustomScrollStateChanged(view, scrollState);
        }

        if (visibleFirstIndex == 0 && getAdapter() != null && getAdapter().getCount() > 0
                && !mPullLoading) {
            if (scrollState == SCROLL_STATE_IDLE && supportAutoLoadPre) {
                startLoadMore(MORE_PREVIOUS_PAGE);
            }
        } else {
            if (visibleLastIndex != 0 && getAdapter() != null && visibleLastIndex == getAdapter().getCount() - 1
                    && (!mPullRefreshing && !mPullLoading)) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (supportAutoLoad) {
                        startLoadMore(MORE_NEXT_PAGE);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleFirstIndex = firstVisibleItem;
        // With the first visible item at 3 and 8 items visible, the last index is 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        mTotalItemCount = totalItemCount;
        if (mOnScrollStateChangedListener != null) {
            mOnScrollStateChangedListener.onCustomScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mInterceptorScrollListener != null) {
            mInterceptorScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setPullListViewListener(IPullListViewListener second) {
        mListViewListener = second;
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IPullListViewListener {
        public void onRefresh();

        public void onLoadMore(int type);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    public void setOnCustomScrollListener(OnCustomScrollListener mOnScrollStateChangedListener) {
        this.mOnScrollStateChangedListener = mOnScrollStateChangedListener;
    }

    public void setPullListViewScrollingListener(IPullListViewScrollingListener l) {
        mScrollingListener = l;
    }

    /**
     * 改变footerView背景颜色
     */
    public void setFooterViewBackgroundColor(int color) {
        mFooterView.setBackgroundColor(color);
    }

    public int getVisibleLastIndex() {
        return visibleLastIndex;
    }

    /**
     * Reports fling direction from the vertical distance between the first and last events; a null
     * event returns false without reporting.
     */
    public class ListViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 != null && e2 != null) {
                float vX = e2.getY() - e1.getY();

                // 判断滑动方向
                if (vX > 10) {
                    if (mScrollingListener != null)
                        mScrollingListener.onScrollDown();
                } else if (e1.getY() - e2.getY() > 10) {
                    if (mScrollingListener != null)
                        mScrollingListener.onScrollUp();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            return false;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // True when the movement is at least as vertical as it is horizontal;
            // onInterceptTouchEvent relies on this.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }

    }
}
