/*
 * A title bar that inflates navi_bar_widget into itself and offers setters for a left area, a
 * centered title with an optional arrow image, a right text and image area, and a second right
 * slot, mRlSecond. Callers configure it after construction. Most text setters also switch
 * visibility, and the left and right text setters widen their LinearLayout to a fixed dp width.
 * Background calls go to the inner root layout. Custom views can take the place of the right
 * images by being added to their FrameLayout holders.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.RedDotUtils;

public class NaviBar extends RelativeLayout {

    private static final String TAG = "NaviBar";

    public NaviBar(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed on, so styling comes from attrs alone.
        this(context, attrs);
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NaviBar(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Filled by init and protected, so subclasses can reach the inner views directly.
     */
    protected RelativeLayout mRlRoot;
    protected LinearLayout mCenterTvLayout;
    protected LinearLayout mLlLeft;
    protected ImageView mIvLeft;
    protected TextView mTvLeft;
    protected RelativeLayout mRlSecond;
    protected ImageView mIvRight;
    protected TextView mTvRight;
    protected TextView mTvTitle;
    protected TextView mTvRightOne;
    protected ImageView mIvRightOne;
    protected LinearLayout mLlRight;
    protected View mViewLine;
    protected TextView mTvLeftSecond;
    protected ImageView mIvSecond;
    protected ImageView mCenterImageView;
    protected FrameLayout mFLayout;
    protected FrameLayout mFLayoutOne;


    private void init(Context context, AttributeSet attrs) {
        // Inflates with this bar as root, so the layout's views become its children, and each
        // findViewById below searches that tree.
        LayoutInflater.from(context).inflate(R.layout.navi_bar_widget, this);

        mLlLeft = (LinearLayout) findViewById(R.id.llLeft);
        mIvLeft = (ImageView) findViewById(R.id.ivLeft);
        mTvLeftSecond = (TextView) findViewById(R.id.tvLeftSecond);
        mTvLeft = (TextView) findViewById(R.id.tvLeft);
        mRlSecond = (RelativeLayout) findViewById(R.id.rlSecond);
        mIvSecond = (ImageView) findViewById(R.id.ivSecond);
        mLlRight = (LinearLayout) findViewById(R.id.llRight);
        mIvRight = (ImageView) findViewById(R.id.ivRight);
        mTvRight = (TextView) findViewById(R.id.tvRight);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mCenterTvLayout = (LinearLayout) findViewById(R.id.ll_center_layout);
        mRlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        mViewLine = findViewById(R.id.view_line);
        mTvRightOne = (TextView)findViewById(R.id.tvSecond);
        // Looks up the same id as mIvSecond, so both fields point to one view.
        // setScondImageResource, closeReadFire and setRightOneDrawable all change that view.
        mIvRightOne = (ImageView)findViewById(R.id.ivSecond);

        mCenterImageView = (ImageView)findViewById(R.id.imageview_arrow);
        mFLayout = (FrameLayout)findViewById(R.id.fl_right);
        mFLayoutOne = (FrameLayout)findViewById(R.id.fl_right_one);

    }

    public void replaceRightImageView(View view){
        // Each call adds another child to mFLayout, and the standard image stays hidden.
        mIvRight.setVisibility(View.GONE);
        mFLayout.addView(view);
    }


    public void replaceRightOneImageView(View view){
        // Shows the second slot and hides its standard image so only the added view appears.
        mRlSecond.setVisibility(View.VISIBLE);
        mIvRightOne.setVisibility(View.GONE);
        mFLayoutOne.addView(view);
    }

    public void setNaviRightImageResource(int resid) {
        mIvRight.setImageResource(resid);
    }


    public void setOnLeftLayoutClickListener(OnClickListener listener) {
        mLlLeft.setOnClickListener(listener);
    }

    public void setOnLeftSecondLayoutClickListener(OnClickListener listener) {
        mTvLeftSecond.setOnClickListener(listener);
    }

    public void setOnRightLayoutClickListener(OnClickListener listener) {
        mLlRight.setOnClickListener(listener);
    }
    public void setOnRightSecondLayoutClickListener(OnClickListener listener) {
        // setOnSecondLayoutClickListener sets the listener on this same layout, so whichever of
        // the two is called last wins.
        mRlSecond.setOnClickListener(listener);
    }


    public void setOnCenterLayoutClickListener(OnClickListener listener) {
        mCenterTvLayout.setOnClickListener(listener);
    }

    public void setOnSecondLayoutClickListener(OnClickListener listener) {
        mRlSecond.setOnClickListener(listener);
    }

    public void setScondImageResource(int resId) {
        mIvSecond.setImageResource(resId);
    }


    public void closeReadFire() {
        mIvSecond.setVisibility(View.GONE);
    }


    public void setLeftLayoutVisibility(int visibility) {
        mLlLeft.setVisibility(visibility);
    }
    public void setRightLayoutVisibility(int visibility) {
        mLlRight.setVisibility(visibility);
    }

    public void setNaviTitle(String naviTitle) {
        setNaviTitle(naviTitle, 0);
    }

    public void setNaviTitle(String naviTitle, int rightImageId) {
        mTvTitle.setText(naviTitle);

        setNaviTitleDrawable(rightImageId);
    }

    public void setNaviTitleDrawable(int rightImageId) {
        // A value of 0 leaves the arrow as it was; this method never hides the arrow.
        if (rightImageId != 0) {
            mCenterImageView.setImageResource(rightImageId);
            mCenterImageView.setVisibility(View.VISIBLE);
        }
    }


    public void setNaviRight(String naviRight) {
        // Shows the text when it is non-empty, then delegates with color 0, which keeps the
        // current text color.
        if (!TextUtils.isEmpty(naviRight)) {
            mTvRight.setVisibility(View.VISIBLE);
        }
        setNaviRight(naviRight, 0);
    }

    public void setNaviRight(String naviRight, int color) {
        if (!TextUtils.isEmpty(naviRight)) {
            RelativeLayout.LayoutParams lp = (LayoutParams) mLlRight.getLayoutParams();
            // A 4-character label widens the right layout to 100 dp and a 3-character label to 60
            // dp. A null or empty label changes neither width nor visibility but is still set as
            // the text.
            if (naviRight.length() > 3) {
                lp.width = DisplayUtils.dip2px(MCSApplication.getInstance(), 100);
            } else {
                lp.width = DisplayUtils.dip2px(MCSApplication.getInstance(), 60);
            }
            mLlRight.setLayoutParams(lp);
            mTvRight.setVisibility(View.VISIBLE);
        }
        mTvRight.setText(naviRight);
        // 0 means keep the current color, so fully transparent black cannot be set through this
        // parameter.
        if (color != 0) {
            mTvRight.setTextColor(color);
        }
    }

    public void setNaviRight(int naviRightId) {
        // Also shows the right image's parent container but leaves mTvRight's own visibility
        // unchanged.
        mTvRight.setText(getContext().getResources().getString(naviRightId));
        ((View)mIvRight.getParent()).setVisibility(View.VISIBLE);
    }

    public void setNaviRightDrawable(int naviRightId) {
        // -1 hides the image's whole parent container; any other value, 0 included, is loaded as a
        // drawable resource.
        if (naviRightId != -1) {
            mIvRight.setImageResource(naviRightId);
            mIvRight.setVisibility(VISIBLE);
            ((View)mIvRight.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View)mIvRight.getParent()).setVisibility(View.GONE);
        }
    }

    public void setNaviLeftDrawable(int resId) {
        // Unlike the right side, any id of 0 or below hides the left icon.
        if (resId > 0) {
            mIvLeft.setImageResource(resId);
            mIvLeft.setVisibility(VISIBLE);
        } else {
            mIvLeft.setVisibility(GONE);
        }
    }

    public void setNaviLeft(String naviLeft) {
        mTvLeft.setText(naviLeft);
        // A non-empty label is shown and widens the left layout to 60 dp; an empty one leaves
        // visibility and width as they were.
        if (!TextUtils.isEmpty(naviLeft)) {
            mTvLeft.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (LayoutParams) mLlLeft.getLayoutParams();
            lp.width = DisplayUtils.dip2px(MCSApplication.getInstance(), 60);
            mLlLeft.setLayoutParams(lp);
        }
    }

    public void setNaviLeft(int naviLeftId) {
        mTvLeft.setText(getContext().getResources().getString(naviLeftId));
    }

    public void setNaviLeftSecond(String naviLeftSecond) {
        mTvLeftSecond.setText(naviLeftSecond);
    }


    public void setNaviLeftSecond(int naviLeftSecondId) {
        mTvLeftSecond.setText(getContext().getResources().getString(naviLeftSecondId));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inner root instead of this outer layout, and setNaviBarStyle depends on that.
        mRlRoot.setBackgroundColor(color);
    }


    @Override
    public void setBackgroundResource(int color) {
        mRlRoot.setBackgroundResource(color);
    }
    public LinearLayout getRlLeft() {
        return mLlLeft;
    }

    /**
     * Returns the title TextView, not the center layout that setOnCenterLayoutClickListener uses.
     */
    public View getRlCenter() {
        return mTvTitle;
    }

    public LinearLayout getRlRight() {
        return mLlRight;
    }
    public TextView getmTvRight() {
        return mTvRight;
    }

    public ImageView getmIvRight() {
        return mIvRight;
    }

    /**
     * One font color goes to the left, left-second, title and right texts; mTvRightOne keeps its
     * own color.
     */
    public void setNaviBarStyle(int backgroundColor,int fontColor,boolean showBottomLine){
        setBackgroundColor(backgroundColor);
        mTvLeft.setTextColor(fontColor);
        mTvTitle.setTextColor(fontColor);
        mTvRight.setTextColor(fontColor);
        mViewLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        mTvLeftSecond.setTextColor(fontColor);
    }

    public void setRightOneDrawable(int drawableId){
        if(drawableId == -1){
            // INVISIBLE keeps the slot's space in the layout, so the title area does not shift.
            mRlSecond.setVisibility(View.INVISIBLE);

        }else{
            mRlSecond.setVisibility(View.VISIBLE);
            mIvRightOne.setImageResource(drawableId);
        }
    }

    public void setRightOneText(String str){
        mRlSecond.setVisibility(View.VISIBLE);
        mTvRightOne.setText(str);
    }

    /**
     * 设置未读消息数
     */
    public void setNaviLeftUnreadNum( long count){
        // With no unread messages the left text is hidden, and its container goes back to the
        // navibar_wid_item width showing just the arrow image.
        if(count == 0){
            mTvLeft.setVisibility(View.GONE);
            // The text's parent must be a LinearLayout holding RelativeLayout params, or these
            // casts throw.
            LinearLayout tmpLL = (LinearLayout) mTvLeft.getParent();
            LayoutParams lp = (LayoutParams) tmpLL.getLayoutParams();
            // getDimension returns float pixels, and the cast drops the fraction.
            lp.width = (int)getResources().getDimension(R.dimen.navibar_wid_item);
            LogUtils.log(TAG, "lp.width:" + lp.width);
            mIvLeft.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(R.drawable.arrow_left_white)  ;
        } else {
            int padding = DisplayUtils.dip2px(getContext(), 10);
            // Moves the arrow into the text as a left compound drawable, with 10 dp padding on
            // each side and half of that between arrow and text.
            mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_white, 0, 0, 0);
            mTvLeft.setPadding(padding, 0, padding, 0);
            mTvLeft.setCompoundDrawablePadding(padding / 2);
            mTvLeft.setVisibility(View.VISIBLE);
            // The count is formatted by RedDotUtils, and the container width becomes WRAP_CONTENT
            // so it follows the label's length.
            mTvLeft.setText("消息(" + RedDotUtils.formatCount(count)+")");
            mIvLeft.setVisibility(View.GONE);
            LinearLayout tmpLl = (LinearLayout) mTvLeft.getParent();
            LayoutParams lp = (LayoutParams) tmpLl.getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
        }

    }
}
