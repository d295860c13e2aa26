/*
 * Binds appointment order records to list rows. newViewHolder inflates the order record item
 * layout, the holder's initViews looks up its cells once, and bindData fills them from dataList at
 * the given index: submit date, order state, product name with its count, amount, and a circular
 * picture.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.adapter.base.AbsListAdapter;
import com.wellatra.base.adapter.base.BaseViewHolder;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.WellatraUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordVO;
import com.wellatra.network.ImageLoaderProxy;

import java.util.List;

/**
 * 预约订单list Adapter
 *
 */
public class AppointmentRecordAdapter extends AbsListAdapter<AppointmentRecordVO> {

	public AppointmentRecordAdapter(Context context, List<AppointmentRecordVO> dataList) {
		super(context, dataList);
	}



	@Override
	protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		// Inflates against the parent for layout parameters but does not attach, as the recycling
		// base class requires.
		return new OrderRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_order_record_item, parent, false));
	}

	class OrderRecordViewHolder extends BaseViewHolder {
		CellLayout timeStatusLayout;
		TextView moneyText;
		ImageView iconView;
		TextView nameText;

		public OrderRecordViewHolder(View view) {
			super(view);
		}

		@Override
		protected void initViews(View view) {
			timeStatusLayout = (CellLayout) view.findViewById(R.id.celllayout_order_time_status);
			moneyText = (TextView) view.findViewById(R.id.textview_money);
			iconView = (ImageView) view.findViewById(R.id.imageview_icon);
			nameText = (TextView) view.findViewById(R.id.textview_name);
		}

		@Override
		protected void bindData(int index) {
			// An index out of range or a null record returns early, so the row keeps whatever it
			// showed before.
			if (!ListUtils.isValidIndex(dataList, index)) {
				return;
			}
			final AppointmentRecordVO appointmentRecordVO = dataList.get(index);
			if (appointmentRecordVO == null)
				return;
			timeStatusLayout.setLeftText(context.getResources().getString(R.string.text_submit_date, appointmentRecordVO.getOrderTime()));
			timeStatusLayout.setCenterText(appointmentRecordVO.getOrderStateDesc());
			// The product name is followed by two spaces, "x" and the time-split count, giving for
			// example "name  x3".
			nameText.setText(appointmentRecordVO.getProductName() + "  x" + appointmentRecordVO.getTimeDivideNum());//商品名，加上时间拆分份数
			moneyText.setText(context.getResources().getString(R.string.text_money, appointmentRecordVO.getOrderAmount()));
			// Loads the picture cropped to a circle, showing the default avatar until it arrives.
			ImageLoaderProxy.withContext(context).load(appointmentRecordVO.getPicUrl())
							.placeholder(WellatraUtils.getDrawable(context, R.drawable.defualt_avatar)).circle(true).into(iconView);

		}
	}

}
