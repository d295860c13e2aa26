/*
 * Shows verification records as a mixed list of date title rows and content rows. getViewType
 * reads each record's item type, and newViewHolder picks the content or title layout from it. Each
 * holder's bindData fills its text and stores the record's isPartLineFullScreen flag as the row's
 * tag.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.AppointmentVerificationRecordVO;

import java.util.List;

public class AppointmentVerificationRecordAdapter extends AbsListAdapter<AppointmentVerificationRecordVO> {

	public AppointmentVerificationRecordAdapter(Context context, List<AppointmentVerificationRecordVO> dataList) {
		super(context, dataList);
	}

	@Override
	protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		// type 3 is a content row, every other type a date title
		switch (viewType) {
			case AppointmentVerificationRecordVO.TYPE_CONTENT:
				return new VerificationRecordContentViewHolder(
						LayoutInflater.from(context).inflate(R.layout.activity_product_verification_item_content, parent, false));
			default:
				return new VerificationRecordTitleViewHolder(
						LayoutInflater.from(context).inflate(R.layout.activity_product_verification_item_title, parent, false));
		}
	}

	@Override
	protected int getViewType(int index) {
		if (ListUtils.isValidIndex(dataList, index)) {
			AppointmentVerificationRecordVO productVerificationRecordVO = dataList.get(index);
			// A null record or an out-of-range index is treated as a title. Any non-null record
			// reports its own type unchanged, so every type other than TYPE_CONTENT gets the title
			// layout.
			return productVerificationRecordVO == null ? AppointmentVerificationRecordVO.TYPE_TITLE : productVerificationRecordVO.getItemType();
		}

		return AppointmentVerificationRecordVO.TYPE_TITLE;
	}

	class VerificationRecordContentViewHolder extends BaseViewHolder {
		TextView timeText;
		TextView productNameText;
		TextView storeNameText;

		public VerificationRecordContentViewHolder(View view) {
			super(view);
		}

		@Override
		protected void initViews(View view) {
			timeText = (TextView) view.findViewById(R.id.textview_time);
			productNameText = (TextView) view.findViewById(R.id.textview_product_name);
			storeNameText = (TextView) view.findViewById(R.id.textview_store_name);
		}

		@Override
		protected void bindData(int index) {
			if (!ListUtils.isValidIndex(dataList, index)) {
				return;
			}
			final AppointmentVerificationRecordVO productVerificationRecordVO = dataList.get(index);
			if (productVerificationRecordVO == null)
				return;

			timeText.setText(productVerificationRecordVO.getTimeString());
			productNameText.setText(productVerificationRecordVO.getServiceName());
			storeNameText.setText(productVerificationRecordVO.getVerifyStoreName());
			// The Boolean tag is set on each bind, so a recycled row always carries the flag of
			// the record it currently shows.
			itemView.setTag(productVerificationRecordVO.isPartLineFullScreen());

		}
	}


	class VerificationRecordTitleViewHolder extends BaseViewHolder {
		TextView dateText;

		public VerificationRecordTitleViewHolder(View view) {
			super(view);
		}

		@Override
		protected void initViews(View view) {
			dateText = (TextView) view.findViewById(R.id.textview_date);
		}

		@Override
		protected void bindData(int index) {
			if (!ListUtils.isValidIndex(dataList, index)) {
				return;
			}
			final AppointmentVerificationRecordVO productVerificationRecordVO = dataList.get(index);
			if (productVerificationRecordVO == null)
				return;

			dateText.setText(productVerificationRecordVO.getDateString());
			// Title rows set the same Boolean tag as content rows.
			itemView.setTag(productVerificationRecordVO.isPartLineFullScreen());

		}
	}
}
