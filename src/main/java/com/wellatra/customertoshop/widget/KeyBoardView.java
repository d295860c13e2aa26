/*
 * Acts as a numeric keypad that writes key presses into whatever TextView a caller assigns to
 * mTvInput. Each click first edits that text, then passes the clicked view to an optional
 * OnItemClickListener. dispatchDraw overlays grid lines on the inflated layout, sized from its
 * measured bounds.
 */
package com.wellatra.customertoshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;

public class KeyBoardView extends LinearLayout implements View.OnClickListener {
	private TextView one;
	private TextView two;
	private TextView three;
	private TextView four;
	private TextView five;
	private TextView six;
	private TextView seven;
	private TextView eight;
	private TextView nine;
	private TextView zero;
	public TextView pointOrCancal;
	/**
	 * Target for typed text; while it is null, key presses change nothing and only the listener is
	 * notified.
	 */
	public TextView mTvInput;
	private LinearLayout delete;
	Paint mPaint = new Paint();
	private View keyBoard;

	public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KeyBoardView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// Inflating with this as root attaches the layout as child 0, which dispatchDraw measures
		// for its grid.
		inflate(context, R.layout.key_board_common, this);
		// 找到自定义键盘的layout
		keyBoard = findViewById(R.id.keyboard_layout);
		// 初始化按钮并且绑定点击事件
		zero = (TextView) findViewById(R.id.zero);
		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		three = (TextView) findViewById(R.id.three);
		four = (TextView) findViewById(R.id.four);
		five = (TextView) findViewById(R.id.five);
		six = (TextView) findViewById(R.id.six);
		seven = (TextView) findViewById(R.id.seven);
		eight = (TextView) findViewById(R.id.eight);
		nine = (TextView) findViewById(R.id.nine);
		pointOrCancal = (TextView) findViewById(R.id.pointOrCancal);
		delete = (LinearLayout) findViewById(R.id.delete);

		zero.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		pointOrCancal.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	public interface OnItemClickListener {
		public void onItemClick(View view);
	}

	private OnItemClickListener myOnItemClick;

	public void setOnItemClickListener(OnItemClickListener onItemClick) {
		myOnItemClick = onItemClick;
	}

	@Override
	public void onClick(View v) {

		// Text is edited before the listener runs, so the listener already sees the updated input.
		handleInputText(v);
		if (myOnItemClick != null) {
			myOnItemClick.onItemClick(v);
		}
	}

	/**
	 * 处理输入框内容
	 * 
	 * @param v 被点击的按键
	 */
	public void handleInputText(View v) {

		if (mTvInput != null) {
			// 点击输入字符
			// 如果点击退格按钮，退格
			int id = v.getId();
			// Pressing pointOrCancal appends its current label exactly as a digit does; nothing
			// here acts as cancel.
			if (id == R.id.pointOrCancal) {

				String preTxt = mTvInput.getText().toString();

				mTvInput.setText(preTxt
						+ ((TextView) v).getText().toString());
				if (mTvInput instanceof EditText) {
					((EditText) mTvInput).setSelection((mTvInput.getText()
							.length()));
				}
                
				} else if (id == R.id.delete) {

				String preTxt = mTvInput.getText().toString();
				// Delete on empty text does nothing; otherwise it removes one trailing character,
				// so 125 becomes 12.
				if (!TextUtils.isEmpty(preTxt)) {
					mTvInput.setText(preTxt.substring(0, preTxt.length() - 1));
					if (mTvInput instanceof EditText) {
						((EditText) mTvInput).setSelection((mTvInput.getText()
								.length()));
					}
				}
			} else {
				// The digit keys append their own label; the cast assumes each clickable key other
				// than delete is a TextView.
				String preTxt = mTvInput.getText().toString();

				mTvInput.setText(preTxt
						+ ((TextView) v).getText().toString());
				if (mTvInput instanceof EditText) {
					((EditText) mTvInput).setSelection((mTvInput.getText()
							.length()));
				}
				
			}

		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Lines are drawn after the children so they appear over the key backgrounds.
		super.dispatchDraw(canvas);

		mPaint.setColor(0xffdddddd);
		mPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 0.5));

		View child = this.getChildAt(0);

		if (child != null) {
			int childw = child.getMeasuredWidth();
			int childh = child.getMeasuredHeight();

			// Cell size of a 4-row, 3-column grid: for a child 900 by 600 px, itemHei is 150 and
			// itemWid is 300.
			int itemHei = childh / 4;
			int itemWid = childw / 3;
			// Before the first layout the height is 0, so nothing is drawn.
			if (childh <= 0) {
				return;
			}

			// Four horizontal lines, at y = 0, 150, 300 and 450 in the example, span the full
			// screen width rather than the child width.
			canvas.drawLine(0, 0, DisplayUtils.getScreenWidth(getContext()), 0, mPaint);
			canvas.drawLine(0, itemHei, DisplayUtils.getScreenWidth(getContext()), itemHei,
					mPaint);
			canvas.drawLine(0, itemHei + itemHei,
					DisplayUtils.getScreenWidth(getContext()), itemHei + itemHei, mPaint);
			canvas.drawLine(0, itemHei + itemHei + itemHei,
					DisplayUtils.getScreenWidth(getContext()), itemHei + itemHei + itemHei,
					mPaint);

			// Two vertical column dividers, at x = 300 and 600 in the example, run the full screen
			// height.
			canvas.drawLine(itemWid, 0, itemWid, DisplayUtils.getScreenHeight(getContext()),
					mPaint);
			canvas.drawLine(itemWid + itemWid, 0, itemWid + itemWid,
					DisplayUtils.getScreenHeight(getContext()), mPaint);
		}
	}
}
