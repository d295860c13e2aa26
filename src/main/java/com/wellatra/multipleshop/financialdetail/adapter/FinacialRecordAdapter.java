/*
 * Binds each FinacialVo to a row of the record item layout, showing its date, type, time and
 * amount. The base adapter sets up a row through createView, createViewHolder and findViews, then
 * calls bindData for each position. bindData compares a record's date with that of the previous
 * item in dataList, so consecutive records sharing a date appear under one date header.
 */
package com.wellatra.multipleshop.financialdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.financialdetail.vo.FinacialVo;

import java.util.ArrayList;

/**
 * 
 * @see 财务记录适配器
 */
public class FinacialRecordAdapter extends BaseListAdapter<FinacialVo, FinacialRecordAdapter.FinacialRecordViewHolder> {

	public FinacialRecordAdapter(Context c, ArrayList<FinacialVo> baseVOs, PullListView listview) {
		super(c, baseVOs, listview);
	}

	@Override
	protected void findViews(FinacialRecordViewHolder h, View convertView, FinacialVo d) {
		h.dateView = (TextView) convertView.findViewById(R.id.tv_record_date);
		h.typeView = (TextView) convertView.findViewById(R.id.tv_finacial_type);
		h.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
		h.amountView = (TextView) convertView.findViewById(R.id.tv_finacial_amount);
	}

	@Override
	protected View createView(Context c, FinacialVo item) {
		return LayoutInflater.from(context).inflate(R.layout.ms_finacial_record_item, null);
	}

	@Override
	protected void bindData(FinacialRecordViewHolder h, FinacialVo vo, int position) {
		h.dateView.setText(vo.dateString);
		h.typeView.setText(vo.dataSourceDesc);
		h.timeView.setText(vo.transactionTime);
		// The amount string is shown as received after a yen sign, e.g. "12.50" becomes "¥12.50".
		h.amountView.setText("¥"+vo.cashAmount);

		// only the first record of each date shows the date header
		if ((position > 0) && vo.dateString.equals(dataList.get(position - 1).dateString)) {
			h.dateView.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches so a reused row does not keep a header hidden for
			// an earlier position.
			h.dateView.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	protected FinacialRecordViewHolder createViewHolder(FinacialVo d) {
		return new FinacialRecordViewHolder();
	}

	/**
	 * Holds the four TextViews of a row so findViews looks them up once per row view.
	 */
	class FinacialRecordViewHolder {
		private TextView dateView;
		private TextView typeView;
		private TextView timeView;
		private TextView amountView;
	}

}
