/*
 * Draws a horizontally scrolling row of equal-width text tabs with an underline that follows a
 * CustomViewPager. initScrollTab builds a LinearLayout of TextViews and records each title's text
 * bounds in mTabArray order. setViewPager, which needs initScrollTab to have run first, installs
 * the fragment adapter and a page listener. While the pager scrolls, that listener moves the
 * underline's left edge and blends its width between the current and next tab's text, and
 * dispatchDraw paints it above a bottom rule. mLineLeft, mLineRight, mLineTop and mLineBottom are
 * shared by the listener, notifyDataSetChanged, onMeasure and dispatchDraw.
 */
package com.wellatra.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.adapter.TabViewPagerAdapter;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * V4包的fragment滑动标签控件
 */
public class ScrollViewTab extends HorizontalScrollView {
    private Context mContext;
    private int mTabItemTextColor;
    private int mTabItemTextSize;
    private int mSelectTabItemTextColor;
    /**
     * init overwrites this with the tabDownLineHeight attribute, falling back to 1 px. It is the
     * height of the rule drawn along the bottom in dispatchDraw, and onMeasure lifts the underline
     * above it by this amount.
     */
    private int mDownLineHeight = 5;// 标签下划线的高度
    private int mDownLineColor;
    private int mTabContainerWidth;// 标签容器的宽
    private int mTabContainerColor;// 标签容器的颜色
    /**
     * Acts as a floor: initTabContainer widens it when all tabs fit within mTabContainerWidth.
     * Otherwise each tab stays 100 px and the row scrolls.
     */
    private int mTabWidth = 100;// 每个标签的宽
    private int mLineColor;

    private LinearLayout mTabsContainer;

    private int mSelecTabIndex = 0;// 当前选择的标签

    private String[] mTabArray;
    private Fragment[] mFragmentArray;

    private int mLineHeight;// 标签线条高度
    /**
     * mLineTop and mLineBottom are filled by onMeasure while they are still 0, from the first
     * measured height, and are not recomputed after that.
     */
    private int mLineBottom;
    private int mLineTop;
    /**
     * Holds the underline's width, not a right edge: dispatchDraw draws from mLineLeft to
     * mLineLeft + mLineRight.
     */
    private int mLineRight;
    private int mLineLeft;

    private FragmentManager mFragmentManager;

    private Paint mPaint;

    private CustomViewPager mViewPager;

    private OnTabPageChangeListener mOnTabPageChangeListener;

    /**
     * Text bounds per tab, at the same index as mTabArray and as the container's children. Their
     * widths size and centre the underline.
     */
    private List<Rect> mTextViewRectList = new ArrayList<>();

    /**
     * Set in onPageScrolled just before getPositonTabMoveOffset reads it, so that helper gives
     * correct results only when called after it.
     */
    private int currentPoistionLeft;// 当前文字离控件左边的宽度

    @TargetApi(21)
    public ScrollViewTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs);
    }

    public ScrollViewTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    public ScrollViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    /**
     * Calls init() without an AttributeSet, so every styled attribute takes its default value.
     */
    public ScrollViewTab(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Attributes missing from attrs (all of them when attrs is null) fall back to the resource
        // defaults given here. The container width is taken from the screen width, not from this
        // view's measured width.
        TypedArray array = mContext
                .obtainStyledAttributes(attrs, R.styleable.ScrollViewTabStyle);
        mTabItemTextColor = array
                .getColor(R.styleable.ScrollViewTabStyle_tabItemTextColor,
                        mContext.getResources().getColor(R.color.font_666666));
        mTabItemTextSize = array
                .getDimensionPixelSize(R.styleable.ScrollViewTabStyle_tabItemTextSize,
                        mContext.getResources().getDimensionPixelSize(R.dimen.font_size_level_four));
        mSelectTabItemTextColor = array
                .getColor(R.styleable.ScrollViewTabStyle_selectTabItemTextColor,
                        mContext.getResources().getColor(R.color.bg_main));
        mLineHeight = array
                .getDimensionPixelSize(R.styleable.ScrollViewTabStyle_tabLineHeight,
                        mContext.getResources().getDimensionPixelSize(R.dimen.view_height));
        mLineColor = array.getColor(R.styleable.ScrollViewTabStyle_tabLineColor,
                mContext.getResources().getColor(R.color.bg_main));
        mTabContainerColor = array.getColor(R.styleable.ScrollViewTabStyle_tabContainerColor,
                Color.WHITE);
        mDownLineHeight = array
                .getDimensionPixelSize(R.styleable.ScrollViewTabStyle_tabDownLineHeight, 1);
        mDownLineColor = array.getColor(R.styleable.ScrollViewTabStyle_tabDownLineColor,
                mContext.getResources().getColor(R.color.color_dd));
        mTabContainerWidth = DisplayUtils.getScreenWidth(mContext);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * 初始化标签容器LinearLayout
     */
    private void initTabContainer() {
        mTabsContainer = new LinearLayout(mContext);
        mTabsContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setBackgroundColor(mTabContainerColor);
        // 如果标签容器的宽大于当前标签数总的宽，就是标签容器的宽除以当前标签数为每个标签
        if (mTabContainerWidth > (mTabWidth * mTabArray.length)) {
            this.mTabWidth = mTabContainerWidth / mTabArray.length;
        }
    }

    /**
     * 加入所有的选项卡
     */
    private void addAllTab() {
        // Creates one fixed-width TextView per title and appends its text bounds in the same
        // order, which keeps the list indices aligned with the child indices.
        for (int i = 0; i < mTabArray.length; i++) {
            TextView v_title = new TextView(mContext);
            v_title.setTextColor(i == mSelecTabIndex ? mSelectTabItemTextColor : mTabItemTextColor);
            v_title.setLayoutParams(new ViewGroup.LayoutParams(mTabWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            v_title.setPadding(0, 30, 0, 40);
            v_title.setGravity(Gravity.CENTER_HORIZONTAL);
            v_title.setText(mTabArray[i]);
            v_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabItemTextSize);
            // 计算当前文字的宽
            calculationTextViewRect(mTabArray[i], mTabItemTextSize);
            // 设置点击事件
            if (v_title.getParent() != null) {
                ((ViewGroup) v_title.getParent()).removeAllViews();
            }
            // Each listener captures its own index, so a click selects that tab even after its
            // title text changes.
            v_title.setOnClickListener(new TabOnClickListener(i));
            mTabsContainer.addView(v_title);
        }
    }

    /**
     * 计算当前文字的宽度,并按顺序保存到集合
     *
     * @param textContent 文字内容
     * @param textSize    字体大小，单位为px
     */
    private void calculationTextViewRect(String textContent, int textSize) {
        calculationTextViewRect(textContent, textSize, -1);
    }

    /**
     * 计算当前文字的宽度,并保存到集合
     *
     * @param textContent 文字内容
     * @param textSize    字体大小，单位为px
     * @param position    当前文字理所在指定的位置，-1时表示无指定位置，依按顺序保存到集合中
     */
    private void calculationTextViewRect(String textContent, int textSize, int position) {
        Rect textRect = new Rect();
        mPaint.setTextSize(textSize);
        // getTextBounds gives the tight bounds of the glyphs, so the underline matches the drawn
        // text rather than the padded TextView.
        mPaint.getTextBounds(textContent, 0, textContent.length(), textRect);
        if (position == -1) {
            mTextViewRectList.add(textRect);
        } else {
            // Replacing needs an index that already exists, so this branch works only after
            // addAllTab has filled the list.
            mTextViewRectList.remove(position);
            mTextViewRectList.add(position, textRect);
        }
    }

    /**
     * 当前选择的选项卡
     *
     * @param index
     */
    private void tabSelect(int index) {
        // Only the title colors change here; the underline is moved by onPageScrolled or
        // notifyDataSetChanged.
        mSelecTabIndex = index;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView v_title = (TextView) mTabsContainer.getChildAt(i);
            v_title.setTextColor(i == mSelecTabIndex ? mSelectTabItemTextColor : mTabItemTextColor);
        }
    }

    /**
     * 初始化标签
     */
    public void initScrollTab(FragmentManager fragmentManager, String[] tabArray,
                              Fragment[] fragments) {
        this.mFragmentManager = fragmentManager;
        this.mTabArray = tabArray;
        this.mFragmentArray = fragments;
        // fillViewport lets the container stretch to this view's width when the tabs are narrower
        // than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // initTabContainer has to run before addAllTab because it settles mTabWidth, which every
        // TextView takes as its width.
        initTabContainer();
        addAllTab();
        // HorizontalScrollView accepts a single direct child, so a second call to initScrollTab on
        // the same instance fails here.
        addView(mTabsContainer);
    }

    /**
     * 重新设置tab数组数据,用于通知给每个控件
     *
     * @param tabArray
     */
    public void setTabArrayData(String[] tabArray) {
        // The array is only stored; nothing is redrawn until notifyDataSetChanged. That method
        // indexes it by child position, so it needs at least as many entries as there are tabs.
        mTabArray = tabArray;
    }

    /**
     * 设置要改变的tab条目
     *
     * @param position
     * @param value
     */
    public void setTabItemValuePosition(int position, String value) {
        // Writes into the stored array, which is the same object the caller passed in. Indexes at
        // or past its length are ignored, and the new title appears only after
        // notifyDataSetChanged.
        if (null == mTabArray) {
            return;
        }
        if (mTabArray.length <= position) {
            return;
        }
        mTabArray[position] = value;
    }

    /**
     * 通知所有的条目改变了
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(-1);
    }

    /**
     * 通知所有的条目改变了,当position不为-1时，则会只更新position处的tab
     *
     * @param position
     */
    public void notifyDataSetChanged(int position) {
        // With -1, every tab is retitled and remeasured. With a valid index, only that tab is, and
        // the loop stops there. An index past the last tab updates no title but still recomputes
        // the underline.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView v_title = (TextView) mTabsContainer.getChildAt(i);
            if (position == -1) {
                v_title.setText(mTabArray[i]);
                // 重新计算当前文字的宽
                calculationTextViewRect(mTabArray[i], mTabItemTextSize, i);
            }
            if (position == i) {
                v_title.setText(mTabArray[position]);
                // 重新计算当前文字的宽
                calculationTextViewRect(mTabArray[position], mTabItemTextSize, position);
                break;
            }
        }
        // Place the underline under the selected tab's text before the next measure.
        mLineRight = getPositionTabWidth(mSelecTabIndex);
        // Example: 270 px tabs, tab 1 selected, text 90 px wide. The width is 90 and the left edge
        // is 270 + (270 - 90) / 2 = 360, so the line spans 360 to 450, centred in the tab's 270 to
        // 540.
        mLineLeft = mTabWidth * mSelecTabIndex + (mTabWidth - mLineRight) / 2;
        // onMeasure keeps these values because it recomputes the underline only while mLineLeft or
        // mLineRight is 0.
        requestLayout();
    }

    // 获取当前焦点的选项宽
    private int getPositionTabWidth(int position) {
        // Indexes past the end clamp to the last tab. For example, with 4 tabs, position 4 reads
        // index 3. So position + 1 on the last page reads that tab's own width, and the underline
        // neither grows nor shrinks there.
        Rect textRect = mTextViewRectList.get(position >= mTabArray.length ? mTabArray.length - 1
                : position);
        return textRect != null ? textRect.width() : 0;
    }

    /**
     * 获取当前tab下标线移动的偏移量
     *
     * @param position     当前焦点
     * @param positionPxiv 焦点偏移的百分比
     * @return 下标线移动的偏移量
     */
    private int getPositonTabMoveOffset(int position, float positionPxiv) {
        int positionTabWidth = getPositionTabWidth(position);
        int nextWidth = getPositionTabWidth(position + 1);
        // The result is the distance between the current and next underline left edges, scaled by
        // the scroll fraction. Example: 270 px tabs, current text 90, next text 150.
        // currentPoistionLeft is 90, so 90 + 90 + 60 = 240, which is 330 (next left) minus 90
        // (current left). At fraction 0.5 the offset is 120.
        return (int) ((currentPoistionLeft + positionTabWidth + (mTabWidth - nextWidth) / 2) * positionPxiv);
    }

    /**
     * 获取当前tab下标线改变的宽度,下一个tab文字的宽
     *
     * @param position     当前焦点
     * @param positionPxiv 焦点偏移的百分比
     * @return 下标线改变的宽度
     */
    private int getMoveTabChangeWidth(int position, float positionPxiv) {
        // Blends the width linearly from the current tab's text to the next tab's text. Example:
        // 90 and 150 at fraction 0.5 give 90 + 30 = 120.
        return getPositionTabWidth(position)
                + (int) ((getPositionTabWidth(position + 1) - getPositionTabWidth(position))
                * positionPxiv);
    }

    /**
     * 关联ViewPager设置viewPager并且以及滑动事件
     *
     * @param viewPager
     */
    public void setViewPager(CustomViewPager viewPager) {
        this.mViewPager = viewPager;
        // 设置滑动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionPxiv, int positionPxivPixel) {
                // While the pager's scrolling is turned off, the underline stays put and the
                // listener receives no scroll, select or state callbacks.
                if (mViewPager.isCanScroll()) {
                    // 设置当前下标所在文字离左方的位置
                    currentPoistionLeft = (mTabWidth - getPositionTabWidth(position)) / 2;
                    // 线条左边的位置
                    mLineLeft = mTabWidth * position + currentPoistionLeft
                            + getPositonTabMoveOffset(position, positionPxiv);
                    // 线条的宽度移动
                    mLineRight = getMoveTabChangeWidth(position, positionPxiv);
                    // invalidate leads to dispatchDraw, which paints the line with the new
                    // mLineLeft and mLineRight.
                    invalidate();
                    scrollLine();
                    if (mOnTabPageChangeListener != null) {
                        mOnTabPageChangeListener.onTabScrolled(position, positionPxiv,
                                positionPxivPixel);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mViewPager.isCanScroll()) {
                    tabSelect(position);
                    if (mOnTabPageChangeListener != null) {
                        mOnTabPageChangeListener.onTabSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mViewPager.isCanScroll() && mOnTabPageChangeListener != null) {
                    mOnTabPageChangeListener.onTabScrollStateChanged(state);
                }
            }
        });
        // The adapter is built from the fragment manager and fragments given to initScrollTab, so
        // that call must come first.
        mViewPager.setAdapter(new TabViewPagerAdapter(mFragmentManager, mFragmentArray));
    }

    private void scrollLine() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 150 px measured height with a 6 px underline and a 1 px bottom rule gives top
        // 143 and bottom 149, so the underline sits directly above the rule.
        if (mLineTop == 0) {
            // 如果没有设置线条的左上右下坐标，就默认自己计算出来
            mLineTop = getMeasuredHeight() - mLineHeight - mDownLineHeight;
        }
        // Runs while mLineRight or mLineLeft is 0. It places the underline under the first tab's
        // text.
        if (mLineRight == 0 || mLineLeft == 0) {
            // 设置下线的宽度和
            if (mTextViewRectList.size() > 0) {
                // Reached once tabs exist. Before initScrollTab the list is empty and the
                // underline keeps zero width.
                Rect rect = mTextViewRectList.get(0);
                if (rect != null) {
                    mLineRight = rect.width();
                }
                mLineLeft = (mTabWidth - (rect != null ? rect.width() : 0)) / 2;
            }

        }
        if (mLineBottom == 0) {
            mLineBottom = getMeasuredHeight() - mDownLineHeight;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they paint over the container's background
        // color.
        super.dispatchDraw(canvas);
        // 画tab下滑条
        mPaint.setColor(mDownLineColor);
        // The rule runs from x = 0 to mTabContainerWidth, which is the screen width, across the
        // bottom mDownLineHeight pixels.
        Rect downRect = new Rect(0, getMeasuredHeight() - mDownLineHeight, mTabContainerWidth,
                getMeasuredHeight());
        canvas.drawRect(downRect, mPaint);
        // 画当前移动下划线
        mPaint.setColor(mLineColor);
        Rect rect = new Rect(mLineLeft, mLineTop, mLineRight + mLineLeft, mLineBottom);
        canvas.drawRect(rect, mPaint);
    }

    /**
     * @param onTabPageChangeListener the onTabPageChangeListener to set
     */
    public void setmOnTabPageChangeListener(OnTabPageChangeListener onTabPageChangeListener) {
        this.mOnTabPageChangeListener = onTabPageChangeListener;
    }

    class TabOnClickListener implements OnClickListener {
        private int position;

        public TabOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The titles recolor at once, then the pager smooth-scrolls; its scroll callbacks move
            // the underline.
            tabSelect(position);
            setCurrentItem(position);
        }
    }

    /**
     * 滑动页面与选项卡控制
     */
    public interface OnTabPageChangeListener {
        // 页面选择事件
        void onTabSelected(int position);

        /**
         * onTabScrolled, like the other two callbacks, is invoked from setViewPager's listener and
         * only while the pager's isCanScroll() is true.
         */
        void onTabScrolled(int position, float positionPxiv, int positionPxivPixel);

        void onTabScrollStateChanged(int state);
    }

    /**
     * 设置当前页面
     *
     * @param positon
     */
    public void setCurrentItem(int positon) {
        // Needs setViewPager first, since mViewPager is null until then. getCurrentItem and
        // setScanScroll share this requirement.
        mViewPager.setCurrentItem(positon, true);
    }

    /**
     * 获取当前页面下标
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setScanScroll(boolean isCanScroll) {
        // Turning scrolling off also freezes the underline and silences OnTabPageChangeListener,
        // because every pager callback above checks isCanScroll().
        mViewPager.setScanScroll(isCanScroll);
    }
}
