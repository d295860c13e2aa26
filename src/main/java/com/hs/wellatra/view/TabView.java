/*
 * A bottom bar of three text tabs with icons above them, inflated from a layout and added into
 * this LinearLayout. A click reaches onClick, which calls setTab: setTab first resets every tab to
 * the normal colour and unselected icon, then gives the matched tab the selected colour and icon
 * and stores its TAB_ constant in position. After that, the registered OnTabChangeListener, if
 * any, gets the matching callback. The second tab is refused for some member grades read from
 * UserCenter. The first tab also has a count badge, set through setTab1Count.
 */
package com.hs.wellatra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.user.UserCenter;

public class TabView extends LinearLayout implements View.OnClickListener {

	/**
	 * Values 1 to 3 are what position() returns; setTab and onClick take view ids instead, so
	 * these constants must not be passed to setTab.
	 */
	public static final int TAB_1 = 0x0001;
	public static final int TAB_2 = 0x0002;
	public static final int TAB_3 = 0x0003;

	/**
	 * Changes only when setTab receives one of the three tab ids.
	 */
	private int position = TAB_1;

	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab1_count;

	public TabView(Context context) {
		super(context);
		init(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tabview_layout, null);
		tab1 = (TextView) view.findViewById(R.id.tab_text_1);
		tab2 = (TextView) view.findViewById(R.id.tab_text_2);
		tab3 = (TextView) view.findViewById(R.id.tab_text_3);
		tab1_count = (TextView) view.findViewById(R.id.tab_count_text);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab1_OFF = getResources().getDrawable(R.drawable.main_icon_tab1);
		tab1_ON = getResources().getDrawable(R.drawable.main_icon_tab1_selected);
		tab2_OFF = getResources().getDrawable(R.drawable.main_icon_tab2);
		tab2_ON = getResources().getDrawable(R.drawable.main_icon_tab2_selected);
		tab3_OFF = getResources().getDrawable(R.drawable.main_icon_tab3);
		tab3_ON = getResources().getDrawable(R.drawable.main_icon_tab3_selected);
		setTab(tab1.getId());
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		addView(view, param);
	}

	/**
	 * 设置第一个标签的数量角标，超过99显示"N"，不大于0则隐藏
	 * 
	 * @param count
	 */
	public void setTab1Count(int count) {
		// The badge is shown first and hidden only in the last branch: 150 shows "N", 5 shows "5",
		// and 0 or any negative count hides it.
		tab1_count.setVisibility(View.VISIBLE);
		if (count > 99) {
			tab1_count.setText("N");
		} else if (count > 0) {
			tab1_count.setText(String.valueOf(count));
		} else {
			tab1_count.setVisibility(View.GONE);
		}
	}

	private Drawable tab1_OFF;
	private Drawable tab1_ON;
	private Drawable tab2_OFF;
	private Drawable tab2_ON;
	private Drawable tab3_OFF;
	private Drawable tab3_ON;

	/**
	 * setTab calls this before highlighting, so at most one tab ends up looking selected.
	 */
	public void reSetColorAndDrawable() {
		tab1.setTextColor(getResources().getColor(R.color.tab_normal));
		tab2.setTextColor(getResources().getColor(R.color.tab_normal));
		tab3.setTextColor(getResources().getColor(R.color.tab_normal));

		tab1_OFF.setBounds(0, 0, tab1_OFF.getMinimumWidth(),
				tab1_OFF.getMinimumHeight()); // 必须设置图片大小，否则不显示
		tab2_OFF.setBounds(0, 0, tab2_OFF.getMinimumWidth(),
				tab2_OFF.getMinimumHeight()); // 必须设置图片大小，否则不显示
		tab3_OFF.setBounds(0, 0, tab3_OFF.getMinimumWidth(),
				tab3_OFF.getMinimumHeight()); // 必须设置图片大小，否则不显示
		tab1.setCompoundDrawables(null, tab1_OFF, null, null); // 设置上方图标
		tab2.setCompoundDrawables(null, tab2_OFF, null, null); // 设置上方图标
		tab3.setCompoundDrawables(null, tab3_OFF, null, null); // 设置上方图标
	}

	/**
	 * Returns a TAB_ constant, not a view id.
	 */
	public int position() {
		return position;
	}

	/**
	 * 设置选中项
	 * 
	 * @param id
	 */

	public void setTab(int id) {
		// An id that matches no tab leaves all three tabs unselected, while position keeps its old
		// value.
		reSetColorAndDrawable();
		switch (id) {
		case (R.id.tab_text_1):
			position = TAB_1;
			tab1.setTextColor(getResources().getColor(R.color.tab_selected));
			tab1_ON.setBounds(0, 0, tab1_ON.getMinimumWidth(),
					tab1_ON.getMinimumHeight()); // 必须设置图片大小，否则不显示
			tab1.setCompoundDrawables(null, tab1_ON, null, null); // 设置上方图标
			break;
		case (R.id.tab_text_2):
			position = TAB_2;
			tab2.setTextColor(getResources().getColor(R.color.tab_selected));
			tab2_ON.setBounds(0, 0, tab2_ON.getMinimumWidth(),
					tab2_ON.getMinimumHeight()); // 必须设置图片大小，否则不显示
			tab2.setCompoundDrawables(null, tab2_ON, null, null); // 设置上方图标
			break;
		case (R.id.tab_text_3):
			position = TAB_3;
			tab3.setTextColor(getResources().getColor(R.color.tab_selected));
			tab3_ON.setBounds(0, 0, tab3_ON.getMinimumWidth(),
					tab3_ON.getMinimumHeight()); // 必须设置图片大小，否则不显示
			tab3.setCompoundDrawables(null, tab3_ON, null, null); // 设置上方图标
			break;
		default:
			break;
		}
	}

	/**
	 * Called only from onClick after the tab is repainted; calling setTab directly fires none of
	 * these.
	 */
	public interface OnTabChangeListener {
		void tab1();

		void tab2();

		void tab3();
	}

	private OnTabChangeListener onTabChangeListener;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tab_text_1:
			setTab(arg0.getId());
			if (onTabChangeListener != null) {
				onTabChangeListener.tab1();
			}
			break;
		case R.id.tab_text_2:
			// 会员等级为1、2、14时不能切换到第二个标签
			if (UserCenter.getInstance(getContext()).getUser().getMemGrade() == 1
					|| UserCenter.getInstance(getContext()).getUser()
							.getMemGrade() == 2
					|| UserCenter.getInstance(getContext()).getUser()
							.getMemGrade() == 14) {
				// Leaving here keeps the current selection and position as they are and notifies
				// no listener.
				break;
			}
			setTab(arg0.getId());
			if (onTabChangeListener != null) {
				onTabChangeListener.tab2();
			}
			break;
		case R.id.tab_text_3:
			setTab(arg0.getId());
			if (onTabChangeListener != null) {
				onTabChangeListener.tab3();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds a single listener that later calls replace; passing null turns the callbacks off.
	 */
	public void setOnTabChangeListener(OnTabChangeListener l) {
		onTabChangeListener = l;
	}

}
