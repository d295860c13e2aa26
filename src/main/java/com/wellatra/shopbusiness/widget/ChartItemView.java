/*
 * Builds a chart row by inflating chart_item_view into itself, filling two title texts and a left
 * icon from XML attributes, then exposing setters for the value text and for the click listener.
 * The constructors chain into the three-argument one, so init runs for each of them.
 */
package com.wellatra.shopbusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.shopbusiness.R;

public class ChartItemView extends RelativeLayout{

	private LinearLayout ll_civ;
	private TextView tv_queryMore;
	private TextView tv_chartValue;

	
	public ChartItemView(Context context) {
		this(context,null);
	}

	public ChartItemView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}

	public ChartItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChartItemView);
		
		String chartTypeTitle = typedArray.getString(R.styleable.ChartItemView_ChartItemView_chartTypeTitle);
		
		String chartTitle = typedArray.getString(R.styleable.ChartItemView_ChartItemView_chartTitle);
		
		// Falls back to block_chart_blue when the layout sets no leftDrawable attribute.
		int leftResId = typedArray.getResourceId(R.styleable.ChartItemView_ChartItemView_leftDrawable, R.drawable.block_chart_blue);
		
		// Recycled only after all three attributes have been read.
		typedArray.recycle();
		
		// Attaches the inflated children to this view, so the findViewById calls below must come
		// after it.
		View.inflate(getContext(), R.layout.chart_item_view, this);
		
		ll_civ = (LinearLayout) findViewById(R.id.ll_civ);
		TextView tv_chartTypeTitle = (TextView) findViewById(R.id.tv_chartTypeTitle);
		tv_queryMore = (TextView) findViewById(R.id.tv_queryMore);
		TextView tv_chartTitle = (TextView) findViewById(R.id.tv_chartTitle);
		tv_chartValue = (TextView) findViewById(R.id.tv_chartValue);
		
		tv_chartTypeTitle.setText(chartTypeTitle);
		tv_chartTitle.setText(chartTitle);
		
		Drawable leftDrawable = getResources().getDrawable(leftResId);
		// Intrinsic bounds size the icon at its own dimensions, left of the title.
		tv_chartTitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

	}
	
	/**
	 * 设置图表的值
	 * @param chartValue
	 */
	public void setChartValue(String chartValue){
		tv_chartValue.setText(chartValue);
	}
	
	/**
	 * 设置查看更多的监听器
	 * @param listener
	 */
	public void setOnQueryMoreListener(OnClickListener listener){
		// The listener goes on the ll_civ container, not on tv_queryMore.
		ll_civ.setOnClickListener(listener);
	}
}
