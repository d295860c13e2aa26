/*
 * Lays out a two-line commodity name with an off-shelf label pinned to the bottom-right corner.
 * After each measure, the name is cut so that its second line holds at most half as many
 * characters as the first, followed by "...".
 */
package com.wellatra.mcs.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.mcs.R;

/**
 * 双行商品名称布局
 */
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
	public CommondityNameLayout(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	mOffTextView = (TextView) findViewById(R.id.textview_off_shelf);
    	mCommondityNameTextView = (TextView) findViewById(R.id.textview_commodity_name);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	// The label's right and bottom edges match the layout's own, so the label is drawn over
    	// whatever the normal layout put in that corner.
    	int mLeft = getMeasuredWidth() - mOffTextView.getMeasuredWidth() ;
    	int mTop  = getMeasuredHeight() - mOffTextView.getMeasuredHeight() ;
    	int mBottom = mTop + mOffTextView.getMeasuredHeight() ;
    	int mRight = mLeft + mOffTextView.getMeasuredWidth() ;
    	
    	mOffTextView.layout(mLeft, mTop, mRight, mBottom);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// Runs after super.onMeasure so the TextView's Layout reflects the measured text; a
    	// setText call in here can trigger another layout pass.
    	formatCommondiyName();
    }

	/**
	 * 获取TextView显示的第二行文本，其长度超过第一行一半的话，截取之，再拼接省略号"..."
	 */
    private void formatCommondiyName()  {
		String commondityNameStr = mCommondityNameTextView.getText().toString();
    	Layout layout = mCommondityNameTextView.getLayout();  
    	 
    	// With fewer than two lines nothing changes; when the name is cut, any text past the
    	// second line is dropped too.
    	if(layout.getLineCount() >= 2) {
    		int line2Start = layout.getLineStart(1);  	    	 
	    	int line2End = layout.getLineEnd(1);
	    	
	    	// Guards the substring calls against offsets that fall outside the current string.
	    	if(line2Start == 0 || line2End == 0 || line2End > commondityNameStr.length()) return;
	    	
	    	String line2Content = commondityNameStr.substring(line2Start, line2End);
	    	String line1Conent = commondityNameStr.substring(0, layout.getLineEnd(0));
	    	// Example: with a first line of 20 chars and a second of 14, 14 is greater than 10, so
	    	// the text becomes the 20 chars, then the first 10 of the second line, then "...". A
	    	// second line of 10 or fewer chars is left alone.
	    	if( line2Content.length() > (line1Conent.length() / 2)) {
				line2Content = line2Content.substring(0,
						line1Conent.length() / 2);
	    		mCommondityNameTextView.setText(line1Conent + line2Content + "...");
	    	}  	
    	}  	
   
	}
}
