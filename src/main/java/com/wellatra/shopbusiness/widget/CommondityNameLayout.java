/*
 * Holds a product name TextView and an "off shelf" label that is pinned to the bottom-right
 * corner. After measuring, it shortens a name that wraps to two or more lines. The name is cut to
 * the first line plus at most half that many characters from the second line, then "..." is added.
 * Both views must exist in the inflated layout.
 */
package com.wellatra.shopbusiness.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.shopbusiness.R;

public class CommondityNameLayout extends RelativeLayout {

    private TextView mOffTextView;
    private TextView mCommondityNameTextView;

    public CommondityNameLayout(Context context) {
        super(context);
    }

    public CommondityNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommondityNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CommondityNameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOffTextView = (TextView) findViewById(R.id.textview_off_shelf);
        mCommondityNameTextView = (TextView) findViewById(R.id.textview_commodity_name);
    }

    /**
     * Overrides where super placed the label: its right and bottom edges are set to this layout's
     * measured width and height, whatever its RelativeLayout rules say.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //放在右下角
        int mLeft = this.getMeasuredWidth() - mOffTextView.getMeasuredWidth();
        int mTop = this.getMeasuredHeight() - mOffTextView.getMeasuredHeight();
        int mBottom = mTop + mOffTextView.getMeasuredHeight();
        int mRight = mLeft + mOffTextView.getMeasuredWidth();
        mOffTextView.layout(mLeft, mTop, mRight, mBottom);
    }

    /**
     * Formatting needs the name's text Layout, so it must follow super.onMeasure, which measures
     * the TextView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量完毕format商品名称
        formatCommondiyName();
    }

    /**
     * 商品名称如果超过两行最后一行文字如果超过第一行一半则截取
     */
    private void formatCommondiyName() {
        // Example: a first line of 20 chars and a second line of 14. Since 14 > 20/2, the second
        // line is cut to 10 chars and the text becomes those 30 chars plus "...". Any third or
        // later line is dropped. A second line of 10 chars or fewer leaves the text unchanged.
        String commondityNameStr = mCommondityNameTextView.getText().toString();
        Layout layout = mCommondityNameTextView.getLayout();
        if (layout.getLineCount() >= 2) {//至少2行
            int line2Start = layout.getLineStart(1);
            int line2End = layout.getLineEnd(1);
            // A zero offset or an end past the string aborts, so both substring calls stay within
            // the text.
            if (line2Start == 0 || line2End == 0 || line2End > commondityNameStr.length()) {
                return;
            } else {
                String line2Content = commondityNameStr.substring(line2Start, line2End);
                String line1Conent = commondityNameStr.substring(0, layout.getLineEnd(0));
                if (line2Content.length() > line1Conent.length() / 2) {
                    line2Content = line2Content.substring(0, line1Conent.length() / 2);
                    mCommondityNameTextView.setText(line1Conent + line2Content + "...");
                }
            }
        } else {//小于2行不处理
            return;
        }
    }
}
