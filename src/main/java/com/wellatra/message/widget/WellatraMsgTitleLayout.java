/*
 * A title row that keeps a read-status label visible next to the title by narrowing the title when
 * the two do not fit. onFinishInflate caches both children and the label's layout params.
 * onMeasure then runs the normal LinearLayout pass and, when the label is shown, measures the
 * title again to the width that is left. The cached fields are only set after inflation, so the
 * row must be built from XML that contains both ids before it is measured.
 */
package com.wellatra.message.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.message.R;

public class WellatraMsgTitleLayout extends LinearLayout {

    private TextView mIsReadTv;
    private LayoutParams mIsReadLp;
    private TextView mTitleTv;


    public WellatraMsgTitleLayout(Context context) {
        super(context);
    }

    public WellatraMsgTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WellatraMsgTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WellatraMsgTitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must be in the inflated XML, because onMeasure dereferences these fields on
        // every pass.
        mIsReadTv = (TextView) findViewById(R.id.tv_isRead);
        mIsReadLp = (LayoutParams) mIsReadTv.getLayoutParams();
        mTitleTv = (TextView) findViewById(R.id.title_textview);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsReadTv.getVisibility() != GONE) {
            // Measures the label with the parent's specs so that its measured width is current
            // before the sum below.
            measureChild(mIsReadTv, widthMeasureSpec, heightMeasureSpec);
            int needWidth = mTitleTv.getMeasuredWidth() + mIsReadLp.rightMargin + mIsReadTv.getMeasuredWidth();
            // Shrink the title so the read marker still fits in the row
            if (needWidth >= getMeasuredWidth()) {
                // Example: a 300 px row with a 60 px label and an 8 px right margin fixes the
                // title at 232 px. Its measured height is kept, so only the width changes, and the
                // row's own measured size stays as LinearLayout set it.
                int title_max_width = getMeasuredWidth() - mIsReadTv.getMeasuredWidth() - mIsReadLp
                        .rightMargin;
                mTitleTv.measure(MeasureSpec.makeMeasureSpec(title_max_width, MeasureSpec.EXACTLY), MeasureSpec
                        .makeMeasureSpec(mTitleTv.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }
}
