/*
 * Two-sided toggle header driven by setPosition: positions 1–2 and 3–4 each show a fixed pair of
 * string resources with the left or right side highlighted, and position 5 hides the toggle to
 * show a single text view instead. Taps on either side only notify the OnLabelChangeListener; the
 * highlight changes only when the caller then calls setPosition.
 */
package com.hs.wellatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.wellatra.R;

public class LabelView extends RelativeLayout implements View.OnClickListener {
	public static final int POSITION_1 = 1;
	public static final int POSITION_2 = 2;
	public static final int POSITION_3 = 3;
	public static final int POSITION_4 = 4;
	public static final int POSITION_5 = 5;
	private int position=1;
	private TextView left,right,text;
	private OnLabelChangeListener onLabelChangeListener;
	private LinearLayout lr_layout;
	public LabelView(Context context) {
		super(context);
		init(context);
	}
	public LabelView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	 public LabelView(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);
	        init(context);
	    } 
	/**
	 * Inflated without a parent, so the layout root's own size attributes are not applied; the
	 * explicit params make it fill the width and wrap its height.
	 */
	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.labelview_layout,null);
		left = (TextView) view.findViewById(R.id.labelview_left);
		right = (TextView) view.findViewById(R.id.labelview_right);
		text= (TextView) view.findViewById(R.id.labelview_text);
		lr_layout = (LinearLayout)view.findViewById(R.id.labelview_lr_layout);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		this.addView(view,layoutParams);
	}
	public int getPosition() {
		return position;
	}

	/**
	 * Remember the last choice within each pair, starting at 1 and 3; only setPosition with 1–4
	 * updates them, and position 5 leaves both as they were.
	 */
	int position_1_2 = 1;
	public void set_position_1_2(int position_1_2) {
		this.position_1_2 = position_1_2;
	}
	public int get_position_1_2() {
		return position_1_2;
	}
	int position_3_4 = 3;
	public void set_position_3_4(int position_3_4) {
		this.position_3_4 = position_3_4;
	}
	public int get_position_3_4() {
		return position_3_4;
	}
	/**
	 * The toggle is shown and the single text hidden before the switch, so any value other than 5
	 * shows the toggle, and values outside 1–5 keep the previous labels and highlight. Example:
	 * setPosition(4) stores 4 in position_3_4, highlights the right side and loads the second pair
	 * of labels.
	 */
	public void setPosition(int position) {
		lr_layout.setVisibility(View.VISIBLE);
		text.setVisibility(View.GONE);
		switch (position) {
		case POSITION_1:
			set_position_1_2(1);
			setLeftStatus();
			setLabelText(getResources().getString(R.string.xiaoxi),getResources().getString(R.string.biaoji));
			break;
		case POSITION_2:
			set_position_1_2(2);
			setRightStatus();
			setLabelText(getResources().getString(R.string.xiaoxi),getResources().getString(R.string.biaoji));
			break;
		case POSITION_3:
			set_position_3_4(3);
			setLeftStatus();
			setLabelText(getResources().getString(R.string.fenzu),getResources().getString(R.string.zuijinlianxiren));
			break;
		case POSITION_4:
			set_position_3_4(4);
			setRightStatus();
			setLabelText(getResources().getString(R.string.fenzu),getResources().getString(R.string.zuijinlianxiren));
			break;
		case POSITION_5:
			lr_layout.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	public void setLabelText(String left,String right){
		this.left.setText(left);
		this.right.setText(right);
	}
	/**
	 * Selected color and pressed background go to the left side, normal ones to the right;
	 * setRightStatus is the mirror image.
	 */
	public void setLeftStatus(){
		left.setTextColor(getResources().getColor(R.color.label_selected));
		right.setTextColor(getResources().getColor(R.color.label_normal));
		left.setBackgroundResource(R.drawable.labelview_left_pressed);
		right.setBackgroundResource(R.drawable.labelview_right);
	}
	public void setRightStatus(){
		left.setTextColor(getResources().getColor(R.color.label_normal));
		right.setTextColor(getResources().getColor(R.color.label_selected));
		left.setBackgroundResource(R.drawable.labelview_left);
		right.setBackgroundResource(R.drawable.labelview_right_pressed);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.labelview_left:
			if(onLabelChangeListener!=null){
				onLabelChangeListener.left();
			}
			break;
		case R.id.labelview_right:
			if(onLabelChangeListener!=null){
				onLabelChangeListener.right();
			}
			break;
		}
	}
	public void setOnLabelChangeListener(OnLabelChangeListener l){
		this.onLabelChangeListener = l;
	}
	public interface OnLabelChangeListener{
		public void left();
		public void right();
	}
}
