/*
 * Lays out a product row whose slide-out menu waits just past the right screen edge, ready to be
 * moved in. onFinishInflate looks up the logo image, the commodity block, the menu and the
 * checkbox area; all but the checkbox are used later without null checks, so the inflated layout
 * must contain those ids. Each measure pass sizes the menu and recomputes its hidden and shown x
 * positions. Each layout pass puts the menu back at the hidden position. The getters give those
 * positions to the code that slides the menu.
 */
package com.wellatra.shopbusiness.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellatra.base.widget.HMaskImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.R;

/**
 * Descripton:商品item自定义View，右侧带滑动菜单
 */

public class CommodityItemLayout extends RelativeLayout {

    private HMaskImageView mHMaskImageView;
    private RelativeLayout.LayoutParams mImageViewLp;
    private RelativeLayout mCommodityRl;
    private LinearLayout mMenuLl;
    public LinearLayout mLlCheck;

    /**
     * Read once at construction; later measure passes reuse this cached value instead of asking
     * for the screen width again.
     */
    private int mScreenWidth;
    //菜单初始的起始x坐标
    private int mMenuStartMarginLeft;
    //菜单最终的起始x坐标
    private int mMenuEndMarginLeft;

    public CommodityItemLayout(Context context) {
        super(context);
        init(context);
    }

    public CommodityItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommodityItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CommodityItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mScreenWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHMaskImageView = (HMaskImageView) findViewById(R.id.hmimageview_commodity_logo);
        mImageViewLp = (RelativeLayout.LayoutParams) mHMaskImageView.getLayoutParams();
        mCommodityRl = (RelativeLayout) findViewById(R.id.rl_commodity);
        mMenuLl = (LinearLayout) findViewById(R.id.ll_slide_menu);
        // Alpha 230 out of 255 makes the menu background slightly see-through; the menu must have
        // a background drawable or this call throws.
        mMenuLl.getBackground().setAlpha(230);
        mLlCheck = (LinearLayout) findViewById(R.id.ll_checkbox);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so that the commodity block and checkbox already have
        // measured sizes. The menu is made exactly as wide as the commodity block plus the logo's
        // right margin, and 2 px shorter than this row. Example: screen 1080, checkbox 120, menu
        // 600 gives a start of 1200 and an end of 600.
        mMenuLl.measure(MeasureSpec
                .makeMeasureSpec(mCommodityRl.getMeasuredWidth()
                        + mImageViewLp.rightMargin, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - 2,
                        MeasureSpec.EXACTLY));


        //初始右边菜单的marginLeft向右移动屏幕宽度加上checkbox宽度
        mMenuStartMarginLeft = mScreenWidth + mLlCheck.getMeasuredWidth();
        //右边菜单最终marginLeft宽度，向左移动mMenuLl的测量宽度
        mMenuEndMarginLeft = mMenuStartMarginLeft - mMenuLl.getMeasuredWidth();
    }

    /**
     * super places the children first, then the menu is placed again at the start x with top 1,
     * which leaves a 1 px gap above and below it; each pass resets any slide back to this hidden
     * position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //菜单初始放在起始x坐标处
        mMenuLl.layout(mMenuStartMarginLeft, 1, mMenuStartMarginLeft + mMenuLl.getMeasuredWidth(), 1 + mMenuLl.getMeasuredHeight());
    }

    public LinearLayout getmMenuLl() {
        return mMenuLl;
    }

    public int getmMenuStartMarginLeft() {
        return mMenuStartMarginLeft;
    }

    /**
     * The x where the menu's left edge sits when it is fully shown: the start x minus the menu's
     * measured width.
     */
    public int getmMenuEndMarginLeft() {
        return mMenuEndMarginLeft;
    }

}
