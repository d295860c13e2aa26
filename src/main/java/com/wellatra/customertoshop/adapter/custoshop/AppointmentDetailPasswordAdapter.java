/*
 * Shows an appointment's password entries, collapsed to the first two until setExpanded(true)
 * swaps in the full list. The constructor keeps both the full list and a two-item view of it, and
 * passes the collapsed one to the base adapter. getItemView reuses rows through a tagged view
 * holder and fills in the masked password, its status, and one or two dates, depending on whether
 * a verification time exists.
 */
package com.wellatra.customertoshop.adapter.custoshop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.AbsAdapter;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.AppointmentRecordDetailPasswordVO;

import java.util.List;

public class AppointmentDetailPasswordAdapter extends AbsAdapter<AppointmentRecordDetailPasswordVO> {
	private BaseActivity activity;
	private List<AppointmentRecordDetailPasswordVO> visibleList = null;
	private List<AppointmentRecordDetailPasswordVO> fullList = null;

	public AppointmentDetailPasswordAdapter(List<AppointmentRecordDetailPasswordVO> ardpList, BaseActivity activity) {
		// The base adapter starts with the collapsed list; for example, 5 entries show 2. subList
		// returns a view backed by the full list, not a copy.
		super(ardpList.size() > 2 ? ardpList.subList(0, 2) : ardpList);

		this.fullList = ardpList;
		if (fullList.size() > 2) {
			this.visibleList = fullList.subList(0, 2);
		} else {
			this.visibleList = fullList;
		}
		this.activity = activity;
	}

	/**
	 * True only when both lists are non-empty and differ in size, which means the full list has
	 * more than two entries: 3 entries gives 2 vs 3 and true, 2 entries gives false, 0 gives
	 * false.
	 */
	public boolean hasHiddenItems() {

		return visibleList.size() == 0 ? false : (fullList.size() == 0 ? false : (visibleList.size() == fullList.size() ? false : true));
	}

	public void setExpanded(boolean v) {

		// Replaces the base class's dataList directly with whichever list matches the requested
		// state.
		dataList = v ? fullList : visibleList;
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(View view, int index) {
		AppointmentRecordDetailPasswordVO appointmentRecordDetailPasswordVO = (AppointmentRecordDetailPasswordVO) getItem(index);
		AppointmentDetailPwViewHolder appointmentDetailPwViewHolder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.activity_appointment_record_detail_password_item, null);
			appointmentDetailPwViewHolder = new AppointmentDetailPwViewHolder(view);
			view.setTag(appointmentDetailPwViewHolder);
		} else {
			appointmentDetailPwViewHolder = (AppointmentDetailPwViewHolder) view.getTag();
		}

		appointmentDetailPwViewHolder.passwordText.setText(activity.getResources().getString(R.string.text_verification_product_password,
				appointmentRecordDetailPasswordVO.getHideBookPassWord()));
		appointmentDetailPwViewHolder.statusText.setText(appointmentRecordDetailPasswordVO.getPassWordStateDesc());

		String verificationTime = appointmentRecordDetailPasswordVO.getVerificationTime();
		// Without a verification time, the appointment-date row is hidden and the booking date is
		// shown in the verification-date row with 32px bottom padding. Otherwise both rows show:
		// the booking date above with 30px padding, and the close date below with no padding.
		if (StringUtils.isEmpty(verificationTime)) {
			appointmentDetailPwViewHolder.appointmentDateText.setVisibility(View.GONE);
			appointmentDetailPwViewHolder.verificationDateText.setText(activity.getResources().getString(R.string.text_reservation_date_value,
					appointmentRecordDetailPasswordVO.getBookTime()));
			appointmentDetailPwViewHolder.verificationDateText.setPadding(0, 0, 0, 32);
		} else {
			appointmentDetailPwViewHolder.appointmentDateText.setVisibility(View.VISIBLE);
			appointmentDetailPwViewHolder.appointmentDateText.setText(activity.getResources().getString(R.string.text_reservation_date_value,
					appointmentRecordDetailPasswordVO.getBookTime()));
			appointmentDetailPwViewHolder.appointmentDateText.setPadding(0, 0, 0, 30);
			appointmentDetailPwViewHolder.verificationDateText.setPadding(0, 0, 0, 0);
			appointmentDetailPwViewHolder.verificationDateText.setText(activity.getResources().getString(R.string.text_close_date,
					appointmentRecordDetailPasswordVO.getVerificationTime()));
		}
		return view;
	}

	/**
	 * Caches the four text views of a row; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class AppointmentDetailPwViewHolder {
		TextView passwordText;
		TextView statusText;
		TextView verificationDateText;
		TextView appointmentDateText;

		public AppointmentDetailPwViewHolder(View view) {
			passwordText = (TextView) view.findViewById(R.id.textview_pw);
			statusText = (TextView) view.findViewById(R.id.textview_pw_status);
			verificationDateText = (TextView) view.findViewById(R.id.textview_verification_date);
			appointmentDateText = (TextView) view.findViewById(R.id.textview_appointment_date);
		}

	}
}
