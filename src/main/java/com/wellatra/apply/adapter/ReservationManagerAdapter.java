/*
 * Adapter for the reservation management list. Each row shows the order fields, hides the time and
 * name rows when they are empty, and turns the phone number into a tap-to-dial link behind a
 * confirm dialog. Rows with reserveState 1 show sure and refuse buttons unless unshowBtn is set.
 * Each button posts reserveCustomManage with state 2 or 3. On success the item's state is changed
 * in place, bindState is run, and the list is refreshed, so the next bind hides that row's
 * buttons.
 */
package com.wellatra.apply.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.apply.R;
import com.wellatra.apply.vo.ReservationManagerVO;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReservationManagerAdapter extends BaseListAdapter<ReservationManagerVO, ReservationManagerAdapter.MyViewHolder> {
	private BaseActivity activity;
	/**
	 * When true, every row hides its buttons whatever its state.
	 */
	public boolean unshowBtn;

	public ReservationManagerAdapter(Context context, ArrayList<ReservationManagerVO> baseVOs, PullListView listview, boolean isUnshowBtn) {
		super(context, baseVOs, listview);
		// The context is cast to BaseActivity here, so any other Context fails; the progress bar,
		// toasts and dialogs all go through this activity.
		this.activity = (BaseActivity) context;
		unshowBtn = isUnshowBtn;
	}

	@Override
	protected MyViewHolder createViewHolder(final ReservationManagerVO vo) {
		return new MyViewHolder();
	}

	@Override
	protected void initViewHolder(final MyViewHolder holder, View convertView, final ReservationManagerVO vo) {
		holder.orderDateView = (TextView) convertView.findViewById(R.id.tvOrderDate);
		holder.sureStatusView = (TextView) convertView.findViewById(R.id.tvSureStatus);
		holder.reservationTimeView = (TextView) convertView.findViewById(R.id.tvReservationTime);
		holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
		holder.mobileView = (TextView) convertView.findViewById(R.id.tvMobile);
		// The underline is set once when the holder is built and stays on the reused view.
		holder.mobileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.sureButton = (Button) convertView.findViewById(R.id.btnSure);
		holder.refuseButton = (Button) convertView.findViewById(R.id.btnRefuse);
		holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.llBtn);
		holder.dividerView = convertView.findViewById(R.id.vDivide);
		holder.orderTitleView = (TextView) convertView.findViewById(R.id.tvOrderTitle);
	}

	@Override
	protected View inflateView(Context ctx, ReservationManagerVO vo) {
		return View.inflate(ctx, R.layout.item_reservation_manager, null);
	}

	@Override
	protected void bindView(final MyViewHolder holder, final ReservationManagerVO vo, final int position) {
		holder.orderDateView.setText(vo.orderDate);
		holder.sureStatusView.setText(vo.sureStatus);
		// reservationTime is trimmed before the check, so a blank value hides its parent row; name
		// is not trimmed. Both branches set visibility because views are reused.
		if (CommonUtils.isNullOrEmpty(vo.reservationTime.trim())) {
			((View) holder.reservationTimeView.getParent()).setVisibility(View.GONE);
		} else {
			((View) holder.reservationTimeView.getParent()).setVisibility(View.VISIBLE);
			holder.reservationTimeView.setText(vo.reservationTime);
		}
		if (CommonUtils.isNullOrEmpty(vo.name)) {
			((View) holder.nameView.getParent()).setVisibility(View.GONE);
		} else {
			((View) holder.nameView.getParent()).setVisibility(View.VISIBLE);
			holder.nameView.setText(vo.name);
		}
		holder.mobileView.setText(vo.mobile);
		holder.orderTitleView.setText(vo.orderTilte);

		// The listener is replaced on each bind so it dials the number of the item now shown, not
		// an earlier one.
		holder.mobileView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showNoticeWithSure(activity, "确认拨打 " + vo.mobile, new DialogUtils.OnDialogSureClickListener() {

					@Override
					public void onSureClick() {
						IntentUtils.dialPhone((Activity) activity, vo.mobile);
					}

				});
			}
		});
		// Only state 1 is actionable; every other state, like unshowBtn, hides the buttons.
		if (unshowBtn || vo.reserveState != 1) {
			holder.buttonLayout.setVisibility(View.GONE);
		} else {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.sureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((BaseActivity) context).showProgressBar();
					// The sure button posts at once, with no dialog, sending state 2 for this
					// item's id and the user's bid.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", vo.id);
					map.put("bid", MCSApplication.getInstance().getUserInfo().bid);
					map.put("state", 2);
					RequestUtils.postRequest(context, "reserve/reserveCustomManage", (HashMap) map, new RequestUtils.OnRequestOverListener() {

						@Override
						public void onRequestOver(boolean isSuccess, String response) {
							activity.hideProgressBar();
							if (isSuccess) {
								// Updating the item locally lets notifyDataSetChanged redraw the
								// row with its new state without reloading the list.
								vo.reserveState = 2;
								ReservationManagerVO.bindState(vo);
								notifyDataSetChanged();
								DialogUtils.showCancelableSureDialog(context, "提示", "您的预约已确认成功！", "确定", null);

							} else {
								activity.showToast(response);
							}
						}
					});
				}
			});
			holder.refuseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Refusing asks for confirmation first and only then posts state 3.
					DialogUtils.showTitledSureDialog(context, "提示", "您是否确认要拒绝这次预约？", "确认拒绝", new DialogUtils.OnDialogSureClickListener() {

						@Override
						public void onSureClick() {
							activity.showProgressBar();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", vo.id);
							map.put("bid", MCSApplication.getInstance().getUserInfo().bid);
							map.put("state", 3);
							RequestUtils.postRequest(context, "reserve/reserveCustomManage", (HashMap) map, new RequestUtils.OnRequestOverListener() {

								@Override
								public void onRequestOver(boolean isSuccess, String response) {
									activity.hideProgressBar();
									if (isSuccess) {
										vo.reserveState = 3;
										ReservationManagerVO.bindState(vo);
										// On success and failure alike the server's response text
										// is shown as a toast.
										notifyDataSetChanged();
										((BaseActivity) context).showToast(response);
									} else {
										((BaseActivity) context).showToast(response);
									}
								}
							});
						}

					});

				}
			});
		}
	}

	/**
	 * Holds the row's views between binds; fields are filled once in initViewHolder and reused by
	 * every later bindView.
	 */
	static class MyViewHolder {
		private TextView orderDateView;
		private TextView sureStatusView;
		private TextView reservationTimeView;
		private TextView nameView;
		private TextView mobileView;
		private Button sureButton;
		private Button refuseButton;
		public LinearLayout buttonLayout;
		public View dividerView;
		public TextView orderTitleView;
	}
}
