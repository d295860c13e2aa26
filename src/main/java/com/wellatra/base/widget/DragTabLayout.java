/*
 * A vertical LinearLayout whose three children, found by ids given in XML (top, tab and content),
 * move together with ViewDragHelper. The top view slides up until only `dragOffset` pixels of it
 * remain, and the tab bar comes to rest just below that. Dragging any child clamps it to its own
 * range. `onViewPositionChanged` turns the new position into the shared offset
 * `moveVerticalDistance` and requests layout, and `onLayout` then shifts all three children by
 * that offset. On release the content view settles open or closed, driven frame by frame through
 * `computeScroll`, and `status` follows each position change.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.wellatra.base.R;

/**
 * 对tab栏进行滑动操作，并显示置顶
 */
public class DragTabLayout extends LinearLayout {

    private ViewDragHelper mDragHelper;

    private ListViewEX listViewEX;

    /**
     * Each id defaults to -1 when the attribute is missing; `onFinishInflate` rejects -1.
     */
    private int topViewId;
    private int tabViewId;
    private int contentViewId;
    /**
     * Pixels of the top view that stay visible when closed; defaults to 0.
     */
    private int dragOffset;



    private int topViewHeight;
    private int tabViewHeight;
    private int contentViewHeight;
    /**
     * Shared offset from the open position: 0 when open and dragOffset - topViewHeight (negative)
     * when closed.
     */
    private int moveVerticalDistance;

    private float lastX;
    /**
     * Y of the last ACTION_DOWN, compared against later moves in `onInterceptTouchEvent`.
     */
    private float lastY;


    public enum Status {
        /**
         * tabLayout处于打开状态，即listView下到底
         */
        open,
        /**
         * tabLayout处于拖动中
         */
        drag,
        /**
         * tabLayout处于关闭状态
         */
        close,
    }

    /**
     * Children start in their laid-out (open) positions.
     */
    private Status status = Status.open;


    public interface InterceptTouchListener {
        View getInterceptView();
    }

    private int[] tabViewLocation = new int[2];


    //获取能够进行滑动的距离的最小值
    private int touchSlop;

    public DragTabLayout(Context context) {
        this(context, null);
    }

    public DragTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(attrs);
    }

    private void initUI(AttributeSet attrs) {
        if (attrs == null) {
            // Attributes are required for the view ids, so the single-argument constructor, which
            // passes null, always throws here.
            throw new NullPointerException("attrs == null");
        }
        //设置方向为垂直
        setOrientation(LinearLayout.VERTICAL);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DragTabLayout);

        topViewId = ta.getResourceId(R.styleable.DragTabLayout_dragTabLayout_topViewId, -1);
        tabViewId = ta.getResourceId(R.styleable.DragTabLayout_dragTabLayout_tabViewId, -1);
        contentViewId = ta.getResourceId(R.styleable.DragTabLayout_dragTabLayout_contentViewId, -1);
        dragOffset = ta.getDimensionPixelSize(R.styleable.DragTabLayout_dragTabLayout_dragOffset, 0);

        // Sensitivity 1f uses ViewDragHelper's default touch slop.
        mDragHelper = ViewDragHelper.create(this, 1f, new MyCallback());

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }


    class MyCallback extends ViewDragHelper.Callback {

        private MyCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be grabbed; `clampViewPositionVertical` decides how far each may move.
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // With a top view of 300 and an offset of 50, the drag range is 250.
            return topViewHeight - dragOffset;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Each child has a band of the same 250 span (top 300, tab 100, offset 50): content
            // 150..400, top view -250..0 and tab 50..300, so the offset means the same whichever
            // child is dragged.
            if (child == contentView) {
                if (top > topViewHeight + tabViewHeight) {
                    top = topViewHeight + tabViewHeight;
                } else if (top < tabViewHeight + dragOffset) {
                    top = tabViewHeight + dragOffset;
                }
            } else if (child == topView) {
                if (top < -topViewHeight + dragOffset) {
                    top = -topViewHeight + dragOffset;
                } else if (top > 0) {
                    top = 0;
                }
            } else if (child == tabView) {
                if (top < dragOffset) {
                    top = dragOffset;
                } else if (top > topViewHeight) {
                    top = topViewHeight;
                }
            } else {
                // Any other child cannot move vertically.
                top = 0;
            }


            return top;


        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                // Each branch subtracts that child's open-position top, so all three produce the
                // same offset scale.
                moveVerticalDistance = top - (topViewHeight + tabViewHeight);
            } else if (changedView == topView) {
                moveVerticalDistance = top;
            } else if (changedView == tabView) {
                moveVerticalDistance = top - topViewHeight;
            }
            // Only the dragged child has moved; the layout pass that follows shifts the other two
            // to match.
            requestLayout();


            // The thresholds are the closed and open offsets, which hold for whichever of the
            // three views moved.
            if (moveVerticalDistance == dragOffset - topViewHeight) {
                status = Status.close;
            } else if (moveVerticalDistance == 0) {
                status = Status.open;
            } else {
                status = Status.drag;
            }

        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A downward fling always opens and an upward fling always closes. With no velocity
            // the half-range decides: for a range of 250, moving under 125 opens and 125 or more
            // closes.
            if (yvel > 0 || (yvel == 0 && Math.abs(moveVerticalDistance) < (topViewHeight - dragOffset) / 2)) {
                //松手后向下滑动 或者 移动距离小于可拖动范围的一半
                open();
            } else if (yvel < 0 || (yvel == 0 && Math.abs(moveVerticalDistance) >= (topViewHeight - dragOffset) / 2)) {
                //松手后向上滑动 或者 移动距离大于或等于可拖动范围的一半
                close();
            }

        }

    }

    /**
     * Null and any view that is not a ListViewEX are ignored.
     */
    public void setListViewEX(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ListViewEX) {
            listViewEX = (ListViewEX) view;
        }
    }

    private View topView;
    private View tabView;
    private View contentView;


    private void close() {
        // The closed top of the content view is tab height plus offset; `invalidate` starts the
        // `computeScroll` frames that carry the slide out.
        if (mDragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), tabViewHeight + dragOffset)) {
            mDragHelper.settleCapturedViewAt(contentView.getLeft(), tabViewHeight + dragOffset);
            invalidate();
        }
    }

    private void open() {
        // The open top of the content view is the top view height plus the tab height.
        if (mDragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), topViewHeight + tabViewHeight)) {
            mDragHelper.settleCapturedViewAt(contentView.getLeft(), topViewHeight + tabViewHeight);
            invalidate();
        }
    }


    @Override
    public void computeScroll() {
        // Keeps posting animation frames until the helper reports that the settle has finished.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is the reference for deciding a move's direction.
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (status == Status.close && ev.getY() < lastY || status == Status.open && ev.getY() > lastY)) {
            // A move the layout cannot follow is left to the list, so it scrolls.
            return false;
        }
        // Otherwise ViewDragHelper decides, taking the gesture once it passes its slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Heights are refreshed on each layout pass because the clamps, drag range and thresholds
        // all read them.
        topViewHeight = topView.getMeasuredHeight();
        tabViewHeight = tabView.getMeasuredHeight();
        // A layout pass puts the children back in line; the drag offset is kept for all three.
        topView.offsetTopAndBottom(moveVerticalDistance);
        tabView.offsetTopAndBottom(moveVerticalDistance);
        contentView.offsetTopAndBottom(moveVerticalDistance);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper; returning true keeps the rest of the gesture coming
        // here.
        mDragHelper.processTouchEvent(event);
        return true;
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Ids are checked only after inflation, once the children exist and can be looked up.
        if (topViewId == -1) {
            throw new IllegalArgumentException("topViewId cannot be equal to -1");
        }
        if (tabViewId == -1) {
            throw new IllegalArgumentException("tabViewId cannot be equal to -1");
        }
        if (contentViewId == -1) {
            throw new IllegalArgumentException("scrollViewId cannot be equal to -1");
        }
        topView = findViewById(topViewId);
        tabView = findViewById(tabViewId);
        contentView = findViewById(contentViewId);
    }

    public Status getStatus() {
        return status;
    }
}
