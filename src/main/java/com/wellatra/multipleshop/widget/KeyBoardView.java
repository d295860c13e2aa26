/*
 * A numeric keypad with ten digit keys, a point/cancel key and a delete key that edits the text of
 * an attached TextView. The caller assigns mTvInput and may set a listener; each key click first
 * edits mTvInput through handleInputText, then passes the clicked view to the listener. Digit
 * input is limited to two decimal places, and integer parts are cut back when the value exceeds
 * 100000. dispatchDraw paints the grid lines between keys over the inflated keypad.
 */
package com.wellatra.multipleshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.R;

public class KeyBoardView extends LinearLayout implements View.OnClickListener {

    /**
     * Reused on every draw for the grid lines.
     */
    Paint mPaint = new Paint();

    private View keyBoard;

    private TextView zero;
    private TextView one;
    private TextView two;
    private TextView three;
    private TextView four;
    private TextView five;
    private TextView six;
    private TextView seven;
    private TextView eight;
    private TextView nine;
    /**
     * Public so callers can change its label; that label is what gets appended when the key is
     * pressed.
     */
    public TextView pointOrCancal;
    private LinearLayout delete;

    private OnItemClickListener myOnItemClick;

    // 所有点击事件传递给接口调用者
    public interface OnItemClickListener {
        public void onItemClick(View v);
    }

    /**
     * Editing target; while null, clicks only reach the listener. If it is an EditText, the cursor
     * is moved to the end after each edit.
     */
    public TextView mTvInput;

    public KeyBoardView(Context context) {
        super(context);
        init(context);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * 第一步：初始化控件
     */
    public void init(Context context) {
        // Inflates into this layout, so the keypad becomes child 0, which dispatchDraw measures.
        View.inflate(context, R.layout.ms_key_board_common, this);

        keyBoard = findViewById(R.id.keyboard_layout);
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

    /**
     * 第二步：对外提供的接口，设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.myOnItemClick = listener;
    }

    /**
     * 第三步：根据xml布局添加点击监听事件
     */
    @Override
    public void onClick(View v) {
        // 第一步：根据点击的item处理点击事件
        handleInputText(v);

        // 第二步：将点击的item事件传递给接口调用者
        if (myOnItemClick != null) {
            // Runs after the text has been edited, so the listener sees the new value.
            myOnItemClick.onItemClick(v);
        }
    }

    /**
     * 将键盘的操作集成在这里面
     */
    public void handleInputText(View v) {
        if (mTvInput != null) {

            int id = v.getId();
            // Removes the last character; empty text is left as is.
            if (id == R.id.delete) {
                String preDel = mTvInput.getText().toString();
                if (!TextUtils.isEmpty(preDel)) {
                    preDel = preDel.substring(0, preDel.length() - 1);
                    mTvInput.setText(preDel);
                    if (mTvInput instanceof EditText) {
                        ((EditText) mTvInput).setSelection(mTvInput.getText().length());
                    }
                }
            } else if (id == R.id.pointOrCancal) {
                // Appends the key's own label only while the text has no ".", so a second point
                // press is ignored.
                String preStrPoint = mTvInput.getText().toString();
                boolean contains = preStrPoint.contains(".");
                if (!contains) {
                    preStrPoint = preStrPoint + ((TextView) v).getText().toString();
                    mTvInput.setText(preStrPoint);
                    if (mTvInput instanceof EditText) {
                        ((EditText) mTvInput).setSelection(mTvInput.getText().length());
                    }

                }
            } else {
                String preStr = mTvInput.getText().toString();

                // Appends the digit's label, then parses the result as a double to apply the
                // limits below.
                String result = preStr + ((TextView) v).getText().toString();
                if (!StringUtils.isEmpty(result)) {
                    double doubleResult = Double.parseDouble(result);
                    Log.e("KeyBoardView", "当前的处理之前的double=====" + doubleResult);
                    if (result.contains(".")) {
                        // With a point and a value above 100000, the fraction is dropped:
                        // "100000.5" becomes "100000".
                        if (doubleResult > 100000) {
                            result = result.substring(0, result.indexOf("."));
                            Log.e("KeyBoardView", "包含点且大于10万处理之后=====" + result);
                        } else {
                            // Otherwise at most two decimals are kept: "12.345" has length 6 with
                            // the point at 2, and 4 > 2, so it becomes "12.34". "12.3" gives 2 and
                            // is left alone.
                            if (result.length() - result.indexOf(".") > 2) {
                                result = result.substring(0, result.indexOf(".") + 3);
                                Log.e("KeyBoardView", "包含点且小于10万处理之后=====" + result);
                            }
                        }
                    } else {
                        // Without a point, values above 100000 keep only the first six characters:
                        // "1234567" becomes "123456", while "999999" is already six and stays.
                        if (doubleResult > 100000) {
                            result = result.substring(0, 6);
                        }
                    }

                }
                Log.e("KeyBoardView", "综合处理之后的result=====" + result);
                // The text is always rewritten, even when the limits changed nothing.
                mTvInput.setText(result);
                if (mTvInput instanceof EditText) {
                    ((EditText) mTvInput).setSelection(mTvInput.getText().length());
                }
            }
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Light grey lines half a dp wide.
        mPaint.setColor(0xffdddddd);
        mPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 0.5));

        View keyboard = getChildAt(0);
        if (keyboard != null) {
            int widthKey = keyboard.getMeasuredWidth();
            int heightKey = keyboard.getMeasuredHeight();
            // Grid of four rows and three columns. Example: a 300 by 400 keypad gives horizontal
            // lines at y 0, 100, 200 and 300, and vertical lines at x 100 and 200.
            int heightOper = heightKey / 4;
            int widthOper = widthKey / 3;

            // Skips drawing before the keypad has been measured, while its height is still 0.
            if (heightKey > 0) {
                canvas.drawLine(0, 0, widthKey, 0, mPaint);
                canvas.drawLine(0, heightOper, widthKey, heightOper, mPaint);
                canvas.drawLine(0, heightOper + heightOper, widthKey, heightOper + heightOper, mPaint);
                canvas.drawLine(0, heightOper + heightOper + heightOper, widthKey, heightOper + heightOper + heightOper, mPaint);
                canvas.drawLine(widthOper, 0, widthOper, DisplayUtils.getScreenWidth(getContext()), mPaint);
                canvas.drawLine(widthOper + widthOper, 0, widthOper + widthOper, DisplayUtils.getScreenWidth(getContext()), mPaint);
            }

        }

    }

}
