/*
 * A ViewGroup that places a head container above one content child and lets the user drag the
 * content down to reveal the head, then animates either to a refresh position or back to hidden.
 * Touches are intercepted only when the content is at its top and no animation or refresh is
 * active. onTouchEvent turns finger motion into mOffsetSumTop and requests layout, and onLayout
 * positions the head and the content from that sum. On release, performAnimate drives
 * mOffsetSumTop through ViewAnimationHelper, and setAnimationEndStatus then either starts a
 * refresh through OnRefreshListener or clears the state. It also attaches a FootLayout to a
 * ListView or RecyclerView and calls OnLoadMoreListener from scroll-idle checks or footer clicks.
 */
package com.wellatra.base.widget.pull.currency;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellatra.base.R;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.helper.ViewAnimationHelper;
import com.wellatra.base.widget.ILayoutManager;

public class PullDownRefreshLayout extends ViewGroup {

    /**
     * 初始位置
     */
    public static final int INIT_STATUS = 0;

    /**
     * 提示状态
     */
    public static final int TIP_STATUS = 1;

    /**
     * 正在刷新状态
     */
    public static final int REFRESHING_STATUS = 2;

    /**
     * 刷新结束状态
     */
    public static final int REFRESHING_END_STATUS = 3;

    /**
     * Last pointer Y during a drag; performAnimate reuses it to hold the previous animated head
     * top.
     */
    private float mInitialMotionY;

    private float mInitalMotionX;

    /**
     * Set by onInterceptTouchEvent once a downward drag passes the touch slop; returning true
     * hands the later events to onTouchEvent.
     */
    private boolean mIsBeingDragged;

    /**
     * The content child, which obtainTarget picks as the child without a tag.
     */
    private View mTarget;

    private int mTouchSlop;

    /**
     * Head container created in initView and identified by its tag; the HeadLayout view is added
     * inside it.
     */
    private LinearLayout mHead;

    private int mContentInitMarginLeft;

    private int mContentInitMarginTop;

    /**
     * Current left edge of the content; it starts at the XML margin and is changed by
     * requestLayout(int).
     */
    private int mContentMarginLeft;

    /**
     * Distance the head is pulled down from hidden; onLayout places the head top at this value
     * minus the head height.
     */
    private float mOffsetSumTop;

    /**
     * While this flag, mScrollToLoading or mIsRefreshing is true, onInterceptTouchEvent lets all
     * touches pass to the content.
     */
    private boolean mIsReturnToStart;

    private boolean mScrollToLoading;

    private boolean mIsRefreshing;

    /**
     * True from loadMore until setLoadMoreStatus(false) or setLoadMoreTip, and it blocks further
     * scroll-triggered loads.
     */
    private boolean mIsLoadMore;

    private HeadLayout mHeadLayout;

    private FootLayout mFootLayout;

    private ViewAnimationHelper mViewAnimationHelper;

    private OnRefreshListener onRefreshListener;

    private OnLoadMoreListener onLoadMoreListener;

    private OnScrollStatusListener onScrollStatusListener;

    /**
     * When true, pulling is enabled; when false, both touch handlers return false and the content
     * receives the events.
     */
    private boolean mProhibitRefresh = true;

    public PullDownRefreshLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PullDownRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Both dimensions default to 0 when the attribute is absent; the TypedArray is recycled
        // once they are read.
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.PullDownRefreshLayout);
        mContentInitMarginLeft = typed.getDimensionPixelSize(R.styleable.PullDownRefreshLayout_contentMarginLeft, 0);
        mContentMarginLeft = mContentInitMarginLeft;
        mContentInitMarginTop = typed.getDimensionPixelSize(R.styleable.PullDownRefreshLayout_contentMarginTop, 0);
        typed.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mViewAnimationHelper = new ViewAnimationHelper();
        // The head container is added in the constructor, before any children inflated from XML,
        // so it becomes child 0.
        addView(createHeadLayout(context));
    }

    private LinearLayout createHeadLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The tag marks this child as the head for obtainTarget, so the content child must have no
        // tag.
        layout.setTag("head");
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Must run after obtainTarget has found mHead, for example once inflation finishes; if called
     * earlier it stores headLayout but never adds its view.
     */
    public void setHeadLayout(HeadLayout headLayout) {
        mHeadLayout = headLayout;
        if (mHead != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mHead.addView(headLayout.getView(), params);
        }
    }

    private void obtainTarget() {
        if (mTarget == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // If several children have no tag, the last one becomes mTarget; any tagged child
                // is cast to LinearLayout.
                if (child.getTag() == null) {
                    mTarget = child;
                } else {
                    mHead = (LinearLayout) child;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        obtainTarget();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mTarget == null) {
            obtainTarget();
        }

        if (mTarget == null) {
            return;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // The head keeps its WRAP_CONTENT height, bounded by the parent's height spec.
        heightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, mHead.getLayoutParams().height);

        mHead.measure(widthMeasureSpec, heightMeasureSpec);

        // The content is sized exactly: its width is the inner width minus the left margin, and
        // its height is the full height minus top padding and top margin. This lets it fill the
        // view while the head is hidden; for example a height of 1000 with padding top 0 and
        // margin top 20 gives 980.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft()
                - getPaddingRight() - mContentInitMarginLeft, MeasureSpec.EXACTLY);

        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height -
                getPaddingTop() - mContentInitMarginTop, MeasureSpec.EXACTLY);

        mTarget.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = getPaddingLeft();
        // With a head height of 120, offset 0 puts the head top at -120, just out of sight, and
        // offset 150 puts it at 30; the clamp stops the head from going above -120.
        int childTop = (int) (-mHead.getMeasuredHeight() + mOffsetSumTop);

        if (childTop < -mHead.getMeasuredHeight()) {
            childTop = -mHead.getMeasuredHeight();
        }
        mHead.layout(childLeft, childTop, childLeft + mHead.getMeasuredWidth(), childTop + mHead.getMeasuredHeight());

        // The content always starts at the head bottom, so it moves down with the head; with the
        // head at -120..0 it starts at top padding plus top margin.
        childTop = mHead.getBottom() + getPaddingTop() + mContentInitMarginTop;

        // The left edge is mContentMarginLeft alone and is not added to the left padding.
        mTarget.layout(mContentMarginLeft, childTop, mContentMarginLeft + mTarget.getMeasuredWidth(), childTop + mTarget.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        obtainTarget();

        // Touches go to the content while a refresh or an animation is running, while the content
        // can still scroll up, or when pulling is disabled.
        if (mIsRefreshing || mIsReturnToStart || mScrollToLoading || canChildScrollUp() || !mProhibitRefresh) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with the head offset cleared.
                mOffsetSumTop = 0;
                mIsBeingDragged = false;
                mInitialMotionY = ev.getY();
                mInitalMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:

                float yDiff = ev.getY() - mInitialMotionY;
                float xDiff = ev.getX() - mInitalMotionX;
                // A mainly horizontal move is left to the content: with x 40, y 15 and a slop of
                // 16, 40 > 16 and 20 > 15. Only a downward move past the slop starts a drag.
                if (xDiff > mTouchSlop && 0.5f * xDiff > yDiff) {
                    mIsBeingDragged = false;
                } else if (yDiff > mTouchSlop && !mIsBeingDragged) {
                    // Moving the anchor to the current Y keeps the slop distance out of the offset
                    // that onTouchEvent adds.
                    mInitialMotionY += yDiff;
                    mIsBeingDragged = true;
                }

                break;
            default:
                break;

        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean isConsume = true;
        // When pulling is disabled, returning false leaves the event unhandled here.
        if (!mProhibitRefresh) {
            isConsume = false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A head pulled below the top edge animates back to 0, the refresh position.
                    // Otherwise the head animates to -height and is hidden, or stays at 0 when its
                    // top is exactly 0. An end value of 0 leads to a refresh in
                    // setAnimationEndStatus.
                    if (mHead.getTop() > 0) {
                        mScrollToLoading = true;
                    } else {
                        mIsReturnToStart = true;
                    }
                    performAnimate(mHead.getTop(), (mHead.getTop() < 0 ? -mHead.getMeasuredHeight() : 0));
                    break;

                case MotionEvent.ACTION_MOVE:

                    float y = event.getY();
                    // Only half the finger movement moves the head: a 40px move adds 20 to
                    // mOffsetSumTop. The anchor advances by the full 40, so the next move is
                    // measured from the current finger position.
                    float yDiff = (y - mInitialMotionY) / 2f;

                    mOffsetSumTop += yDiff;
                    mInitialMotionY += yDiff * 2;

                    if (mHeadLayout != null) {

                        // Sends TIP_STATUS once the head is fully shown and INIT_STATUS while part
                        // of it is still above the top.
                        mHeadLayout.setStatus((mHead.getTop() >= 0 ? 1 : 0));
                    }
                    requestLayout();
                    break;
            }
        }
        return isConsume;
    }


    private void performAnimate(int initValue, final int endValue) {

        // The anchor is reset to the start value so each update adds only the change since the
        // previous one to mOffsetSumTop.
        mInitialMotionY = initValue;

        mViewAnimationHelper.startAnimation(initValue, endValue);

        mViewAnimationHelper.setAnimationListener(new ViewAnimationHelper.OnAnimationListener() {

            @Override
            public void onAnimationUpdate(int[] offsets) {

                if (mHead == null || mTarget == null) {
                    return;
                }

                // Treats offsets[0] as the new head top: in an animation from 30 to 0, an update
                // to 20 subtracts 10 from mOffsetSumTop.
                int offset = offsets[0];
                mOffsetSumTop += offset - mInitialMotionY;
                requestLayout();
                mInitialMotionY = offset;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimationEndStatus(endValue);
            }

        });

        // The argument grows with distance in whole slop steps: 100px with a slop of 16 gives
        // 100/16 = 6 by integer division, times 30, which is 180.
        mViewAnimationHelper.start((Math.abs(initValue - endValue) / mTouchSlop) * 30);
    }

    public void returnToStart() {
        // Acts only when the head sits exactly at 0, the refresh position, and no return is
        // already running; the animation ends in reset(true).
        if (!mIsReturnToStart && mHead.getTop() == 0) {
            mIsRefreshing = false;
            mIsReturnToStart = true;
            performAnimate(mHead.getTop(), -mHead.getMeasuredHeight());
        }
    }

    public void prohibitRefresh(boolean prohibitRefresh) {
        mProhibitRefresh = prohibitRefresh;
    }

    public void setAnimationEndStatus(int endValue) {
        // An end value of 0 means the head stopped fully shown. With a refresh listener the offset
        // is pinned to the head height, so the next layout keeps the head top at 0.
        if (endValue == 0) {
            if (null != onRefreshListener) {
                mIsRefreshing = true;
                mScrollToLoading = false;
                mOffsetSumTop = mHead.getMeasuredHeight();
                if (mHeadLayout != null) {
                    mHeadLayout.setStatus(REFRESHING_STATUS);
                }
                onRefreshListener.onRefresh();
            } else {
                // With no listener, the head is hidden at once instead of being left on screen.
                reset(false);
            }
        } else {
            // A non-zero end means the head was animated to hidden, so only the state is cleared.
            reset(true);
        }
    }

    /**
     * Cancels any animation and clears all drag and refresh flags. When isAnimationEnd is false,
     * it also hides the head right away and sends REFRESHING_END_STATUS.
     */
    private void reset(boolean isAnimationEnd) {

        if (mViewAnimationHelper != null) {
            mViewAnimationHelper.cancel();
        }

        if (!isAnimationEnd) {
            mOffsetSumTop = 0;
            if (mHeadLayout != null) {
                mHeadLayout.setStatus(REFRESHING_END_STATUS);
            }
            requestLayout();
        }

        mIsRefreshing = false;
        mIsReturnToStart = false;
        mScrollToLoading = false;
        mIsBeingDragged = false;
        mOffsetSumTop = 0;
    }

    public boolean isInitStatus() {
        // True only when no gesture, animation or refresh is active and the head offset is zero.
        return !mIsRefreshing && !mIsReturnToStart &&
                !mScrollToLoading && !mIsBeingDragged && mOffsetSumTop == 0;
    }

    public void destory() {
        // Sends REFRESHING_END_STATUS, hides the head and cancels any running animation.
        reset(false);
    }

    public boolean canChildScrollUp() {
        // Below API 14, a list counts as scrolled when its first visible item is not position 0 or
        // when its first child's top lies above the top padding.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
            }
        } else {
            // A negative direction asks whether the content can still scroll toward its top.
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    public void addLoadMore(View view, FootLayout footLayout) {
        mFootLayout = footLayout;
        // Only a ListView is wired up; any other view just leaves footLayout stored.
        if (view instanceof ListView) {
            setAutoLoadMore((ListView) view);
        }
    }

    public void addLoadMore(View view, FootLayout footLayout, final ILayoutManager layoutManager) {
        mFootLayout = footLayout;
        // Only a RecyclerView is wired up; its adapter must be an AbsListAdapter, and nothing is
        // attached while it has no adapter.
        if (view instanceof RecyclerView) {
            setRecyclerViewAutoMore((RecyclerView) view, layoutManager);
        }
    }

    private void setRecyclerViewAutoMore(RecyclerView rv, final ILayoutManager layoutManager) {

        if (mFootLayout != null) {
            AbsListAdapter absListAdapter;
            if ((absListAdapter = ((AbsListAdapter) rv.getAdapter())) == null) {
                return;
            }

            // The adapter inflates the footer from this layout id.
            absListAdapter.setLoadMoreLayout(mFootLayout.getLayoutId());
            footLayoutAddListener();

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int lastPosition = absListAdapter.getItemCount() - 1;

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (layoutManager.getSpanCount() == lastPosition && !mIsLoadMore) {
                            loadMore();
                        }
                    }
                }
            });

        }
    }

    private void setAutoLoadMore(final ListView lv) {

        if (mFootLayout != null) {
            // Added as a list footer, so it scrolls into view after the last item.
            lv.addFooterView(mFootLayout.getView());

            footLayoutAddListener();
            // The ListView holds a single scroll listener, so scroll state changes are passed on
            // to onScrollStatusListener from inside this listener.
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (onScrollStatusListener != null) {
                        onScrollStatusListener.onScrollStateChanged(scrollState);
                    }

                    if (lv != null && lv.getAdapter() != null) {
                        int lastPosition = lv.getAdapter().getCount() - 1;

                        if (scrollState == SCROLL_STATE_IDLE) {
                            // Loads only when scrolling stops with the last adapter position
                            // visible and no load pending.
                            if (lv.getLastVisiblePosition() == lastPosition && !mIsLoadMore) {
                                loadMore();
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    private void footLayoutAddListener() {
        mFootLayout.setOnClickMoreListener(new FootLayout.OnClickMoreListener() {
            @Override
            public void onClickMore() {
                // A footer click calls loadMore without checking mIsLoadMore.
                loadMore();
            }
        });
    }

    private void loadMore() {
        // With no listener nothing happens and mIsLoadMore is left unchanged.
        if (onLoadMoreListener != null) {
            mIsLoadMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Shows the tip and clears mIsLoadMore so the next scroll to the end can load again;
     * setFootLoadTip leaves the flag as it is.
     */
    public void setLoadMoreTip(String tip) {
        mFootLayout.setTip(tip);
        setLoadMoreStatus(false);
    }

    public void setFootLoadTip(String tip) {
        mFootLayout.setTip(tip);
    }

    public void setLoadMoreStatus(boolean isLoad) {
        mIsLoadMore = isLoad;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnScrollStatusListener(OnScrollStatusListener onScrollStatusListener) {
        this.onScrollStatusListener = onScrollStatusListener;
    }

    /**
     * Moves the content sideways: the value becomes the content's absolute left in onLayout, while
     * its measured width still uses the initial margin.
     */
    public void requestLayout(int contentMaringLeft) {
        mContentMarginLeft = contentMaringLeft;
        requestLayout();
    }

    public int getmContentInitMaringLeft() {
        return mContentInitMarginLeft;
    }

    public interface OnRefreshListener {

        void onRefresh();
    }

    public interface OnLoadMoreListener {


        void onLoadMore();
    }

    public interface OnScrollStatusListener {

        void onScrollStateChanged(int state);
    }

}
