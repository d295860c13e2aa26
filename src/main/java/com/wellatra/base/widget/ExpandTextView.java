/*
 * A horizontal row with a TextView and an arrow icon that switches the text between its full
 * wrapped form and just its first line. `setText` sets the content and then waits for the next
 * pre-draw pass to read the laid-out height and the first line. A height above the single-line
 * height taken at init marks the text as long enough to collapse. Clicking the row flips between
 * `open` and `close`, which swap the single-line mode, the text and the arrow's visibility, and
 * notify the listener.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.R;

/**
 * 可展开的TextView
 *
 */

public class ExpandTextView extends LinearLayout {

    private TextView tvContent;// 内容
    private ImageView ivExpand;// 展开图片
    /**
     * Starts open, so the first expanding `setText` takes the short path.
     */
    private boolean isOpen = true;// 状态
    /**
     * Height of an empty 14sp TextView measured with no constraints, taken as one line's height.
     */
    private int mHeiSingleLine;
    private OnExpandListener onExpandListener;
    private String content;
    /**
     * Text of the first laid-out line, shown while collapsed.
     */
    private String remarkFirstLine;
    /**
     * Maximum text width in pixels from `maxWid`; 0 leaves the width unlimited.
     */
    private int mMaxLength;
    /**
     * Last measured height of the text, which decides whether clicks can toggle it.
     */
    private int hei;

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public ExpandTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setText(final String content, final boolean isExpand) {
        this.content = content;
        final ViewTreeObserver vto = tvContent.getViewTreeObserver();
        // Expanding while already open only records the height; `remarkFirstLine` and the arrow
        // stay as they were.
        if (isExpand && isOpen) {
            tvContent.setText(content);
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    hei = tvContent.getMeasuredHeight();
                    tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false skips that one frame, and removing the listener makes it run
                    // only once.
                    return false;
                }
            });
        } else {
            tvContent.setSingleLine(false);
            tvContent.setText(content);
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    hei = tvContent.getMeasuredHeight();
                    // 返回一行的文字
                    if (tvContent.getLayout() != null) {
                        int end = tvContent.getLayout().getLineEnd(0);
                        remarkFirstLine = content.substring(0, end);
                    } else {
                        // With no layout yet, the collapsed text is empty.
                        remarkFirstLine = "";
                    }

                    // Requested state meets length: long text opens or closes as asked, while
                    // short text only hides the arrow, and an expand request also marks it open.
                    if (isExpand) {
                        if (hei > mHeiSingleLine) {
                            open();
                        } else {
                            isOpen = true;
                            ivExpand.setVisibility(GONE);
                        }
                    } else {
                        if (hei > mHeiSingleLine) {
                            close();
                        } else {
                            ivExpand.setVisibility(GONE);
                        }
                    }
                    tvContent.getViewTreeObserver().removeOnPreDrawListener(this);

                    return false;
                }
            });
        }
    }

    public void parseAttr(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
            mMaxLength = typedArray.getDimensionPixelSize(R.styleable.ExpandTextView_maxWid,0);
            typedArray.recycle();
            if (mMaxLength > 0){
                tvContent.setMaxWidth(mMaxLength);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        ivExpand = new ImageView(context);
        ivExpand.setImageResource(R.drawable.icon_arrow_down);
        ivExpand.setVisibility(GONE);

        tvContent = new TextView(context);
        // Size 14 is in sp, which is the unit `setTextSize(float)` uses.
        tvContent.setTextSize(14);
        tvContent.setTextColor(getResources().getColor(R.color.font_black));
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tvContent.measure(w, h);
        // Measured before any text is set, so this is the height of an empty single line.
        mHeiSingleLine = tvContent.getMeasuredHeight();
        // Collapsed text that overflows ends with an ellipsis.
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the text the row width left beside the arrow.
        params.weight = 1;
        tvContent.setLayoutParams(params);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Short text ignores clicks.
                if (hei > mHeiSingleLine) {
                    if (isOpen) {
                        close();
                    } else {
                        open();
                    }
                }
            }
        });
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(tvContent);
        addView(ivExpand);
        // Runs after `tvContent` exists, because it sets that view's maximum width.
        parseAttr(attrs);
    }


    public void close() {
        isOpen = false;
        // Single-line mode combined with the END ellipsis shows at most one truncated line.
        tvContent.setSingleLine();
        if (onExpandListener != null) {
            onExpandListener.onExpandChanged(isOpen);
        }
        ivExpand.setVisibility(VISIBLE);
        // Shows the stored first line rather than the full content.
        tvContent.setText(remarkFirstLine);
    }

    public void open() {
        isOpen = true;
        tvContent.setSingleLine(false);
        tvContent.setText(content);
        if (onExpandListener != null) {
            onExpandListener.onExpandChanged(isOpen);
        }
        ivExpand.setVisibility(GONE);
    }

    /**
     * Receives the new state after each `open` or `close`, with true meaning expanded.
     */
    public interface OnExpandListener {
        public void onExpandChanged(boolean isExpanded);

    }
}
