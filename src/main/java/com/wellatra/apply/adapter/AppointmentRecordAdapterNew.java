/*
 * List adapter that mixes date title rows with record content rows. getRealItemViewType reads each
 * item's getItemType. createItemViewHolder inflates the content layout for TYPE_CONTENT and the
 * title layout for every other type. Each holder reads its item from dataList by position, fills
 * its text views and stores isPartLineFullScreen as the row's tag.
 */
package com.wellatra.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.apply.R;
import com.wellatra.apply.vo.BookVerListVO;
import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;

import java.util.List;

public class AppointmentRecordAdapterNew extends AbsListAdapter<BookVerListVO> {

	public AppointmentRecordAdapterNew(Context context, List<BookVerListVO> list) {
		super(context, list);
	}

	@Override
	public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder viewHolder = null;
		// Any view type other than TYPE_CONTENT, including the default from getRealItemViewType,
		// gets a title holder.
		if (viewType == BookVerListVO.TYPE_CONTENT) {
			viewHolder = new VerificationRecordContentViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.activity_product_verification_item_content, parent, false));
		} else {
			viewHolder = new VerificationRecordTitleViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.activity_product_verification_item_title, parent, false));
		}
		return viewHolder;
	}

	@Override
	public int getRealItemViewType(int position) {
		// Starts as TYPE_TITLE, so an invalid position or a null item is treated as a title row.
		int type = BookVerListVO.TYPE_TITLE;
		if (ListUtils.isValidIndex(this.dataList, position)) {
			BookVerListVO LVerificationRecordVO = this.dataList.get(position);
			if (LVerificationRecordVO != null) {
				type = LVerificationRecordVO.getItemType();
			}
		}
		return type;
	}

	// viewHolder
	class VerificationRecordContentViewHolder extends BaseViewHolder {
		TextView timeView, productNameView, storeNameView;

		public VerificationRecordContentViewHolder(View convertView) {
			super(convertView);
		}

		@Override
		protected void initView(View convertView) {
			this.timeView = (TextView) convertView.findViewById(R.id.textview_time);
			this.productNameView = (TextView) convertView.findViewById(R.id.textview_product_name);
			this.storeNameView = (TextView) convertView.findViewById(R.id.textview_store_name);
		}

		@Override
		protected void bind(final int position) {
			// When the index is invalid or the item null, nothing is written, so a reused view
			// keeps its earlier text and tag.
			if (ListUtils.isValidIndex(dataList, position)) {
				BookVerListVO LVerificationRecordVO = dataList.get(position);
				if (LVerificationRecordVO != null) {
					this.timeView.setText(LVerificationRecordVO.timeString);
					this.productNameView.setText(LVerificationRecordVO.serviceName);
					this.storeNameView.setText(LVerificationRecordVO.nickName);
					// The row's tag carries the Boolean from isPartLineFullScreen, set on every
					// bind so reused views follow the current item.
					itemView.setTag(LVerificationRecordVO.isPartLineFullScreen());
				}
			}
		}

	}

	// viewHolder
	class VerificationRecordTitleViewHolder extends BaseViewHolder {
		TextView dateView;

		public VerificationRecordTitleViewHolder(View convertView) {
			super(convertView);
		}

		@Override
		protected void initView(View convertView) {
			this.dateView = (TextView) convertView.findViewById(R.id.textview_date);
		}

		@Override
		protected void bind(final int position) {
			if (ListUtils.isValidIndex(dataList, position)) {
				BookVerListVO LVerificationRecordVO = dataList.get(position);
				if (LVerificationRecordVO != null) {
					this.dateView.setText(LVerificationRecordVO.dateString);
					// Title rows carry the same tag as content rows, so whatever reads it can
					// treat both kinds alike.
					itemView.setTag(LVerificationRecordVO.isPartLineFullScreen());
				}
			}
		}
	}
}
